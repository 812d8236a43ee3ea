package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for media3's ReorderingSeiMessageQueue: SEI messages kept in presentation order, at most
 * maxSize of them. Captions are not decoded here, so a message that leaves the queue is dropped.
 */
public final class ReorderingSeiMessageQueue {
    private record Message(long presentationTimeUs, byte[] data) {
    }

    private final List<Message> messages = new ArrayList<>();
    private int maxSize;

    /** add: a copy of the rest of data, in time order. */
    public void add(long presentationTimeUs, ParsableByteArray data) {
        int index = 0;
        while (index < messages.size() && messages.get(index).presentationTimeUs() <= presentationTimeUs) {
            index++;
        }
        messages.add(index, new Message(presentationTimeUs, Arrays.copyOfRange(data.data, data.position, data.limit)));
        pollToMaxSize(maxSize);
    }

    /** pollToMaxSize: removes the earliest messages until at most maxSize are left. */
    public void pollToMaxSize(int maxSize) {
        while (messages.size() > maxSize) {
            messages.remove(0);
        }
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        pollToMaxSize(maxSize);
    }
}
