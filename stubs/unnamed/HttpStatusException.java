package unnamed;

import java.io.IOException;

/**
 * Stand-in for media3's HttpDataSource.InvalidResponseCodeException (R8 name
 * HttpStatusException): an HTTP answer outside 2xx.
 */
public final class HttpStatusException extends IOException {
    public final int responseCode;

    public HttpStatusException(int responseCode) {
        super("Response code: " + responseCode);
        this.responseCode = responseCode;
    }
}
