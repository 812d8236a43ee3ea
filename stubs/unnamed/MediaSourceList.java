package unnamed;

/**
 * Stand-in for media3's MediaSourceList as its ForwardingEventListener reaches it: the listener
 * (the analytics collector) that the forwarded events go to, which the callers read as listener,
 * dispatcher or service.
 */
public final class MediaSourceList {
    public final MediaEventListener listener;
    public final MediaEventListener dispatcher;
    public final MediaEventListener service;

    public MediaSourceList(MediaEventListener listener) {
        this.listener = listener;
        this.dispatcher = listener;
        this.service = listener;
    }
}
