package unnamed;

import java.io.IOException;

/** Stand-in for the I/O failure of a data source as the decompiled code declares it (name SourceException). */
public final class SourceException extends IOException {
}
