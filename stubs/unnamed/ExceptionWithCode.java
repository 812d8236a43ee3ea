package unnamed;

import java.io.IOException;

/** Stand-in for media3's DataSourceException: an I/O failure with a reason code. */
public class ExceptionWithCode extends IOException {
    public final int reason;

    public ExceptionWithCode(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }
}
