package unnamed;

/**
 * Stand-in for Jackson-core's JsonGenerator.Feature (R8 name GeneratorFeature): the features the
 * code names, one bit each.
 */
public enum GeneratorFeature {
    QUOTE_FIELD_NAMES,
    ESCAPE_NON_ASCII,
    WRITE_NUMBERS_AS_STRINGS,
    STRICT_DUPLICATE_DETECTION,
    WRITE_HEX_UPPER_CASE;

    public final int mask = 1 << ordinal();

    public boolean isEnabledIn(int features) {
        return (features & mask) != 0;
    }
}
