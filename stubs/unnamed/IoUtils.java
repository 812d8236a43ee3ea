package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Stand-in for media3's closeQuietly: closes a source, ignoring an IOException. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable source) {
        try {
            if (source != null) {
                source.close();
            }
        } catch (IOException ignored) {
            // Nothing is left to do with a source that failed to close.
        }
    }
}
