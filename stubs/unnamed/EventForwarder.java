package unnamed;

/** Stand-in for media3's MediaSourceList.ForwardingEventListener (R8 name EventForwarder). */
public final class EventForwarder {
    public final MediaSourceList owner;

    public EventForwarder(MediaSourceList owner) {
        this.owner = owner;
    }
}
