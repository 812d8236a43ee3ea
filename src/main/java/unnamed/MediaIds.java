package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local media ids: "local:&lt;type&gt;:&lt;media store id&gt;" and "document:&lt;type&gt;:&lt;hex digest&gt;". Ids
 * that pass typeOf contain only letters, digits and ':', so they may be inlined into SQL in quotes.
 */
public final class MediaIds {
    private static final Pattern LOCAL = Pattern.compile("(?:local:(audio|video):[0-9]+|document:(audio|video):[0-9a-f]+)");

    private MediaIds() {
    }

    /** "audio" or "video" for a well-formed local id, else null. */
    public static String typeOf(String id) {
        if (id == null) {
            return null;
        }
        Matcher matcher = LOCAL.matcher(id);
        if (!matcher.matches()) {
            return null;
        }
        return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    }

    /** The parts of a cloud track key, as TrackKeyParser reads them. */
    public static List parts(String id) {
        return TrackKeyParser.parse(id);
    }

    /** The parts of a local id or of a cloud track key; null for any other id. */
    public static List parse(String id) {
        return typeOf(id) != null ? Arrays.asList(id.split(":")) : TrackKeyParser.parse(id);
    }
}
