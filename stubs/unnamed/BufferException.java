package unnamed;

import java.io.IOException;

/** Stand-in for an exception the decompiled code declares under the name BufferException; nothing throws it. */
public final class BufferException extends IOException {
}
