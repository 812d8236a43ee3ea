/*
 * Base for JSON writers. The constructor derives cached settings from the feature bitmask, and
 * disableFeature keeps them in step. The cached settings are numbers-as-strings, the non-ASCII
 * escape limit, duplicate detection, hex letter case and field-name quoting. Writing starts in a
 * root context with the default root value separator.
 */
package unnamed;

public abstract class JsonWriterBase extends GeneratorBase {
    public static final int[] DEFAULT_ESCAPES = EscapeTables.standardEscapes;
    public final IoContext ioContext;
    /**
     * Every instance starts with the standard escape table.
     */
    public final int[] outputEscapes = DEFAULT_ESCAPES;
    public int maximumNonEscapedChar;
    public SerializableString rootValueSeparator;
    public boolean unquotedFieldNames;
    public boolean upperHexEnabled;

    public JsonWriterBase(IoContext ioContext, int features, ObjectCodec objectCodec) {
        this._features = features;
        this._objectCodec = objectCodec;
        // A duplicate detector exists only when strict duplicate detection is enabled; otherwise
        // the context holds null.
        DuplicateDetector detector = GeneratorFeature.STRICT_DUPLICATE_DETECTION.isEnabledIn(features)
                ? new DuplicateDetector(this) : null;
        this._writeContext = new WriteContext(0, null, detector);
        this._cfgNumbersAsStrings = GeneratorFeature.WRITE_NUMBERS_AS_STRINGS.isEnabledIn(features);
        this.rootValueSeparator = DefaultPrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR;
        this.ioContext = ioContext;
        // maximumNonEscapedChar stays 0 unless ESCAPE_NON_ASCII is set, and disabling that feature resets
        // it to 0.
        if (GeneratorFeature.ESCAPE_NON_ASCII.isEnabledIn(features)) {
            // A limit of 127 means every character above the ASCII range is escaped.
            this.maximumNonEscapedChar = 127;
        }
        this.upperHexEnabled = GeneratorFeature.WRITE_HEX_UPPER_CASE.isEnabledIn(features);
        // unquotedFieldNames holds the inverse of the QUOTE_FIELD_NAMES bit, which is why
        // disableFeature sets it to true.
        this.unquotedFieldNames = !GeneratorFeature.QUOTE_FIELD_NAMES.isEnabledIn(features);
    }

    public final JsonGenerator disableFeature(GeneratorFeature feature) {
        int mask = feature.mask;
        // Only this feature's bit is cleared.
        this._features &= ~mask;
        // Only features in the derived mask have cached fields that must be reset here.
        if ((mask & GeneratorBase.DERIVED_FEATURES_MASK) != 0) {
            if (feature == GeneratorFeature.WRITE_NUMBERS_AS_STRINGS) {
                this._cfgNumbersAsStrings = false;
            } else if (feature == GeneratorFeature.ESCAPE_NON_ASCII) {
                this.maximumNonEscapedChar = 0;
            } else if (feature == GeneratorFeature.STRICT_DUPLICATE_DETECTION) {
                WriteContext writeContext = this._writeContext;
                // The detector is dropped from the current context object, which stays in place.
                writeContext.duplicateDetector = null;
                this._writeContext = writeContext;
            }
        }
        // These two features are handled outside the derived-mask check, so their fields change
        // whenever they are disabled.
        if (feature == GeneratorFeature.QUOTE_FIELD_NAMES) {
            this.unquotedFieldNames = true;
        } else if (feature == GeneratorFeature.WRITE_HEX_UPPER_CASE) {
            this.upperHexEnabled = false;
        }
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * The message includes the current context's type description. The method never returns
     * normally: if _reportError returns, throw null raises a NullPointerException.
     */
    public final void reportFieldNameExpected(String action) {
        _reportError(Logs.concat("Can not ", action, ", expecting field name (context: ",
                this._writeContext.typeDescription(), ")"));
        throw null;
    }
}
