package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Stand-in for media3's ParsableByteArray under the name ByteScanBuffer; see ParsableByteArray. */
public final class ByteScanBuffer extends ParsableByteArray {
    public ByteScanBuffer(int limit) {
        super(limit);
    }

    /** The two bytes at index in the given order, without moving the position. */
    public char readChar(int index, ByteOrder order) {
        return ByteBuffer.wrap(data, 0, limit).order(order).getChar(index);
    }
}
