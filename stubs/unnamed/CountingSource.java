package unnamed;

import java.io.IOException;

/** Stand-in for media3's StatsDataSource: a source that counts the bytes read. */
public final class CountingSource implements ByteSource {
    private final ByteSource source;
    public long bytesRead;

    public CountingSource(ByteSource source) {
        this.source = source;
    }

    @Override
    public long open(DataRequest request) throws SourceException {
        // Unlike StatsDataSource, this stub records no last opened address or response headers.
        return source.open(request);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws SourceException {
        int read = source.read(buffer, offset, length);
        if (read != -1) {
            bytesRead += read;
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
