package unnamed;

/**
 * Stand-in for Jackson's SerializationFeature: the code names none of the features, only their bits
 * and which are on by default.
 */
public enum SerializationFeature {
    ;

    public final boolean enabledByDefault;
    public final int mask = 1 << ordinal();

    SerializationFeature(boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }
}
