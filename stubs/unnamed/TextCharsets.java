package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stand-in for kotlin.text.Charsets UTF_8, UTF_16LE and UTF_16BE under the name TextCharsets. */
public final class TextCharsets {
    public static final Charset UTF8 = CharsetDefaults.UTF_8;
    public static final Charset UTF16LE = StandardCharsets.UTF_16LE;
    public static final Charset UTF16BE = StandardCharsets.UTF_16BE;

    private TextCharsets() {
    }
}
