package unnamed;

import java.io.Closeable;

/** Stand-in for media3's DataSource: open a request, read it, close. */
public interface ByteSource extends Closeable {
    /** Opens the request; the length to read, or -1 when unknown. */
    long open(DataRequest request) throws SourceException;

    /** Reads up to length bytes into buffer at offset; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws SourceException;
}
