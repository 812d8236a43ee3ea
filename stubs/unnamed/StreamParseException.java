package unnamed;

/** Stand-in for media3's ParserException under the name StreamParseException; see ParserException. */
public final class StreamParseException extends ParserException {
    private StreamParseException(String message, Throwable cause) {
        super(message, cause, true, 1);
    }

    /** createForMalformedContainer. */
    public static StreamParseException createForMalformed(String message, Throwable cause) {
        return new StreamParseException(message, cause);
    }
}
