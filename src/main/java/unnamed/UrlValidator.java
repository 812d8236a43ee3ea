package unnamed;

import java.io.IOException;
import java.net.URL;

/**
 * Checks each hop of the update download before it is opened: https, or http to this device itself,
 * with a host and no user info (the rule of TrackKeyParser.allowed).
 */
public final class UrlValidator {
    private UrlValidator() {
    }

    public static void validate(URL url) throws IOException {
        if (!TrackKeyParser.allowed(url.getProtocol(), url.getHost()) || url.getUserInfo() != null) throw new IOException("Address not allowed: " + url);
    }
}
