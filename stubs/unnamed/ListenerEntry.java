package unnamed;

/** Stand-in for media3's EventDispatcher.HandlerAndListener (R8 name ListenerEntry). */
public final class ListenerEntry {
    public Object owner;
    public boolean removed;
}
