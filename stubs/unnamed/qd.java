package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for media3's BaseAudioProcessor (R8 name qd): the input format b, onConfigure as a,
 * queueInput as h, replaceOutputBuffer as m.
 */
public abstract class qd {
    public rb b = rb.e;
    private ByteBuffer buffer = ByteBuffer.allocate(0);

    /** The output format for inputFormat, or rb.e when the input passes through unchanged. */
    public abstract rb a(rb inputFormat) throws ub;

    public abstract void h(ByteBuffer input);

    /** A cleared native-order buffer of at least size bytes for the output. */
    public final ByteBuffer m(int size) {
        if (buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }
        return buffer;
    }
}
