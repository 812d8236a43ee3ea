package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for kotlin.text.Charsets (R8 name gi): a is UTF-8; d decodes a GIF signature, so it is taken
 * to be US-ASCII.
 */
public final class gi {
    public static final Charset a = CharsetDefaults.UTF_8;
    public static final Charset d = StandardCharsets.US_ASCII;

    private gi() {
    }
}
