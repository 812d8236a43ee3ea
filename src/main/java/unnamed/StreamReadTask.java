/*
 * Reads an entire byte source for one request into an in-memory buffer that grows as needed. load
 * opens a byte-counting wrapper around the source, reads until end of stream, and closes the
 * wrapper even when opening or reading fails.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class StreamReadTask implements LoadTask {
    public byte[] buffer;
    public final DataRequest request;
    public final CountingSource wrapper;
    /**
     * Taken from a shared counter when the task is created, so each task gets its own id.
     */
    public final long uniqueId = LoadEventInfo.idSource.getAndIncrement();

    public StreamReadTask(ByteSource extDataReader, DataRequest request) {
        this.request = request;
        this.wrapper = new CountingSource(extDataReader);
    }

    @Override
    public final void load() throws UnsupportedEncodingException, SourceException {
        int read;
        CountingSource source = this.wrapper;
        // Resetting the counter makes the write offset start at 0 on each load.
        source.bytesRead = 0L;
        try {
            source.open(this.request);
            // Reads the whole stream, doubling the buffer whenever it fills up
            do {
                // The wrapper's byte count is the write position. The buffer starts at 1024 bytes
                // and doubles only when full, so after 1024 bytes it becomes 2048; space past
                // bytesRead holds no data.
                int offset = (int) source.bytesRead;
                byte[] current = this.buffer;
                if (current == null) {
                    this.buffer = new byte[1024];
                } else if (offset == current.length) {
                    this.buffer = Arrays.copyOf(current, current.length * 2);
                }
                byte[] target = this.buffer;
                read = source.read(target, offset, target.length - offset);
            } while (read != -1);
        } finally {
            IoUtils.closeQuietly(source);
        }
    }

    @Override
    public final void cancelLoad() {
    }
}
