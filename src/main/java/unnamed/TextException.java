/*
 * Parser exception built from a message alone, with no cause.
 */
package unnamed;

public final class TextException extends ParserException {
    public TextException(String message) {
        super(message, (Throwable)null, false, 1);
    }
}
