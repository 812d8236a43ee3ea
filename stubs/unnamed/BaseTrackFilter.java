package unnamed;

/**
 * Stand-in for Jackson's cfg.MapperConfigBase (R8 name BaseTrackFilter): made from its parts or
 * from another config; filter decides which descriptors it accepts.
 */
public abstract class BaseTrackFilter {
    public final PolicyFactory filter;

    public BaseTrackFilter(BaseSettings context, PolicyFactory filter, TypeMixins mixins, Codec codec,
            Dispatch dispatch, Handle handle) {
        this.filter = filter;
    }

    /** A copy of base with other features. */
    public BaseTrackFilter(BaseTrackFilter base, long features) {
        this.filter = base.filter;
    }

    public abstract boolean accepts(Descriptor descriptor);
}
