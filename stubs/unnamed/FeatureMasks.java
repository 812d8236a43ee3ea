package unnamed;

/** Stand-in for Jackson's cfg.MapperConfig.collectFeatureDefaults (R8 name FeatureMasks). */
public final class FeatureMasks {
    private FeatureMasks() {
    }

    /** The bits of the features that are on by default. */
    public static int collectDefaults(Class<SerializationFeature> type) {
        int flags = 0;
        for (SerializationFeature feature : type.getEnumConstants()) {
            if (feature.enabledByDefault) {
                flags |= feature.mask;
            }
        }
        return flags;
    }
}
