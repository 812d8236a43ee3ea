package unnamed;

import java.io.IOException;

/** Stand-in for the I/O failure of a data source. */
public final class SourceException extends IOException {
}
