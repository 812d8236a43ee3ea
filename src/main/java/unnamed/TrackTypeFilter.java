package unnamed;

public final class TrackTypeFilter extends BaseTrackFilter {
    public static final DefaultPrettyPrinter DEFAULT_INSTANCE = new DefaultPrettyPrinter();
    /**
     * Computed once from the defaults in TrackBits. It is the flag set for instances built by the
     * main constructor.
     */
    public static final int TYPE_ID = FeatureMasks.collectDefaults(TrackBits.class);
    public final int flags;
    public final PrettyPrinter settings;

    public TrackTypeFilter(BaseSettings context, PolicyFactory policyFactory, TypeMixins mixins, Codec codec,
            Dispatch dispatch, Handle handle) {
        super(context, policyFactory, mixins, codec, dispatch, handle);
        this.flags = TYPE_ID;
        this.settings = DEFAULT_INSTANCE;
    }

    @Override
    public final boolean accepts(Descriptor descriptor) {
        return filter.accepts(descriptor);
    }

    /**
     * Keeps the base's settings but replaces its flags.
     */
    public TrackTypeFilter(TrackTypeFilter base, long features, int flags) {
        super(base, features);
        this.flags = flags;
        this.settings = base.settings;
    }

    public final boolean hasFlag(TrackBits bits) {
        return (this.flags & bits.mask) != 0;
    }

    /**
     * Standard lookup runs first, then collection lookup, and the first non-null result wins. The
     * last step always returns a new Decision, so this never returns null.
     */
    public final Decision resolveDescriptor(TrackDescriptor descriptor) {
        Decision decision = Engine.findStandard(this, descriptor);
        if (decision != null) {
            return decision;
        }
        decision = Engine.findCollection(this, descriptor);
        if (decision != null) {
            return decision;
        }
        return new Decision(Engine.collectProperties(this, descriptor, this, true));
    }
}
