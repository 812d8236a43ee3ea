package unnamed;

import java.io.IOException;

/** Stand-in for an exception the decompiled code declares under the name SampleException; nothing throws it. */
public final class SampleException extends IOException {
}
