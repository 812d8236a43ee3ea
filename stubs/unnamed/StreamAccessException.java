package unnamed;

import java.io.IOException;

/** Stand-in for an exception the decompiled code declares under the name StreamAccessException; nothing throws it. */
public final class StreamAccessException extends IOException {
}
