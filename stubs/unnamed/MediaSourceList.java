package unnamed;

/**
 * Stand-in for media3's MediaSourceList as its ForwardingEventListener reaches it: the listener
 * (the analytics collector) that the forwarded events go to.
 */
public final class MediaSourceList {
    public final MediaEventListener listener;

    public MediaSourceList(MediaEventListener listener) {
        this.listener = listener;
    }
}
