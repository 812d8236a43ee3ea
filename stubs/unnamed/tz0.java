package unnamed;

import java.io.IOException;

/** Stand-in for an exception the decompiled code declares under the name tz0; nothing throws it. */
public final class tz0 extends IOException {
}
