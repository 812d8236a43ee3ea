package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for media3's BaseAudioProcessor: the input format, onConfigure, queueInput and
 * replaceOutputBuffer.
 */
public abstract class BaseAudioProcessor {
    public AudioFormat inputAudioFormat = AudioFormat.NOT_SET;
    private ByteBuffer buffer = ByteBuffer.allocate(0);

    /** The output format for inputFormat, or AudioFormat.NOT_SET when the input passes through unchanged. */
    public abstract AudioFormat onConfigure(AudioFormat inputFormat) throws UnhandledAudioFormatException;

    public abstract void queueInput(ByteBuffer input);

    /** A cleared native-order buffer of at least size bytes for the output. */
    public final ByteBuffer replaceOutputBuffer(int size) {
        if (buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }
        return buffer;
    }
}
