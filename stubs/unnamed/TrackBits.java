package unnamed;

/**
 * Stand-in for Jackson's SerializationFeature (R8 name TrackBits): the code names none of the
 * features, only their bits and which are on by default.
 */
public enum TrackBits {
    ;

    public final boolean enabledByDefault;
    public final int mask = 1 << ordinal();

    TrackBits(boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }
}
