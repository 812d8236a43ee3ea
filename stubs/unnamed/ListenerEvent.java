package unnamed;

/** Stand-in for media3's ListenerSet.Event: one call on a listener. */
public interface ListenerEvent {
    void applyValue(Object listener);
}
