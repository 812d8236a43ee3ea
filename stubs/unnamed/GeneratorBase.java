package unnamed;

/**
 * Stand-in for Jackson-core's base.GeneratorBase (R8 name GeneratorBase): the feature bits, the
 * codec, the write context and the error report of a generator.
 */
public abstract class GeneratorBase extends JsonGenerator {
    /** The features whose state JsonWriterBase also keeps in fields of its own. */
    public static final int DERIVED_FEATURES_MASK = GeneratorFeature.WRITE_NUMBERS_AS_STRINGS.mask
            | GeneratorFeature.ESCAPE_NON_ASCII.mask | GeneratorFeature.STRICT_DUPLICATE_DETECTION.mask;
    public int _features;
    public ObjectCodec _objectCodec;
    public WriteContext _writeContext;
    public boolean _cfgNumbersAsStrings;

    /** Always throws, with message. */
    public void _reportError(String message) {
        throw new IllegalStateException(message);
    }
}
