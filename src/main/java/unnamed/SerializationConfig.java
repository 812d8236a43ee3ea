package unnamed;

public final class SerializationConfig extends MapperConfigBase {
    public static final DefaultPrettyPrinter DEFAULT_PRETTY_PRINTER = new DefaultPrettyPrinter();
    /**
     * Computed once from the defaults in SerializationFeature. It is the feature set for instances
     * built by the main constructor.
     */
    public static final int SER_FEATURE_DEFAULTS = FeatureMasks.collectDefaults(SerializationFeature.class);
    public final int serFeatures;
    public final PrettyPrinter defaultPrettyPrinter;

    public SerializationConfig(BaseSettings baseSettings, PolicyFactory policyFactory, SimpleMixInResolver mixins, RootNameLookup rootNames,
            ConfigOverrides configOverrides, DatatypeFeatures datatypeFeatures) {
        super(baseSettings, policyFactory, mixins, rootNames, configOverrides, datatypeFeatures);
        this.serFeatures = SER_FEATURE_DEFAULTS;
        this.defaultPrettyPrinter = DEFAULT_PRETTY_PRINTER;
    }

    @Override
    public final boolean accepts(Descriptor descriptor) {
        return filter.accepts(descriptor);
    }

    /**
     * Keeps the base's settings but replaces its serialization features.
     */
    public SerializationConfig(SerializationConfig base, long mapperFeatures, int serFeatures) {
        super(base, mapperFeatures);
        this.serFeatures = serFeatures;
        this.defaultPrettyPrinter = base.defaultPrettyPrinter;
    }

    public final boolean isEnabled(SerializationFeature feature) {
        return (this.serFeatures & feature.mask) != 0;
    }

    /**
     * Standard lookup runs first, then collection lookup, and the first non-null result wins. The
     * last step always returns a new BasicBeanDescription, so this never returns null.
     */
    public final BasicBeanDescription introspect(JavaType type) {
        BasicBeanDescription description = BasicClassIntrospector.findStandard(this, type);
        if (description != null) {
            return description;
        }
        description = BasicClassIntrospector.findCollection(this, type);
        if (description != null) {
            return description;
        }
        return new BasicBeanDescription(BasicClassIntrospector.collectProperties(this, type, this, true));
    }
}
