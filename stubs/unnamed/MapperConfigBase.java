package unnamed;

/**
 * Stand-in for Jackson's cfg.MapperConfigBase: made from its parts or from another config; filter decides which descriptors it accepts.
 */
public abstract class MapperConfigBase {
    public final PolicyFactory filter;

    public MapperConfigBase(BaseSettings baseSettings, PolicyFactory filter, SimpleMixInResolver mixins, RootNameLookup rootNames,
            ConfigOverrides configOverrides, DatatypeFeatures datatypeFeatures) {
        this.filter = filter;
    }

    /** A copy of base with other mapper features. */
    public MapperConfigBase(MapperConfigBase base, long mapperFeatures) {
        this.filter = base.filter;
    }

    public abstract boolean accepts(Descriptor descriptor);
}
