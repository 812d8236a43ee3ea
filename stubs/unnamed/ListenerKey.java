package unnamed;

/**
 * Stand-in for media3's analytics collector (R8 name ListenerKey) as PlaybackService's inlined
 * release uses it: the queue its release runs on.
 */
public final class ListenerKey {
    public final MessageQueue queue;

    ListenerKey(MessageQueue queue) {
        this.queue = queue;
    }
}
