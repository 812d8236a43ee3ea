package unnamed;

import java.nio.charset.Charset;

/** Stand-in for kotlin.text.Charsets.UTF_8 under the name TextEncoding.charset. */
public final class TextEncoding {
    public static final Charset charset = CharsetDefaults.UTF_8;

    private TextEncoding() {
    }
}
