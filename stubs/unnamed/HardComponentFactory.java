package unnamed;

/** Stand-in for media3's ListenerSet.Event (R8 name HardComponentFactory): one call on a listener. */
public interface HardComponentFactory {
    void notifyOne(Object listener);
}
