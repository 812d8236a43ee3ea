package unnamed;

/** Stand-in for media3's ListenerSet.Event (R8 name ListenerEvent): one call on a listener. */
public interface ListenerEvent {
    void applyValue(Object listener);
}
