package unnamed;

/** Stand-in for media3's ParsableByteArray under the name PacketBuffer; see ParsableByteArray. */
public final class PacketBuffer extends ParsableByteArray {
    public PacketBuffer() {
    }

    public PacketBuffer(byte[] data, int limit) {
        super(data, limit);
    }

    /** reset(limit) under this name. */
    public void ensureCapacity(int limit) {
        reset(limit);
    }

    public int bytesAvailable() {
        return bytesLeft();
    }

    /** reset(data, limit): reads data from 0 up to limit. */
    public void setData(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }
}
