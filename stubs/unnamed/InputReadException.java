package unnamed;

import java.io.IOException;

/** Stand-in for an exception the decompiled code declares under the name InputReadException; nothing throws it. */
public final class InputReadException extends IOException {
}
