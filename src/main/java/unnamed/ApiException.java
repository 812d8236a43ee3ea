/*
 * Checked exception pairing an error code with a message; getMessage returns the stored message,
 * and a null message throws at construction.
 */
package unnamed;

public final class ApiException extends Exception {
    public final String code;
    public final String message;

    @Override
    public final String getMessage() {
        return this.message;
    }

    public ApiException(String code, String message) {
        super(message);
        message.getClass();
        this.code = code;
        this.message = message;
    }
}
