package unnamed;

import java.io.IOException;

/** Stand-in for an exception the decompiled code declares under the name DecodeException; nothing throws it. */
public final class DecodeException extends IOException {
}
