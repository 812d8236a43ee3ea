package unnamed;

/** Stand-in for media3's PlaybackException (R8 name PlaybackError): a code and a cause. */
public class PlaybackError extends Exception {
    public final int errorCode;

    public PlaybackError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
