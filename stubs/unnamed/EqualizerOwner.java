package unnamed;

/**
 * Stand-in for media3's MediaSourceList.ForwardingEventListener under the R8 name EqualizerOwner
 * (see EventForwarder); the callers read its source list as host or controller.
 */
public final class EqualizerOwner {
    public final MediaSourceList host;
    public final MediaSourceList controller;

    public EqualizerOwner(MediaSourceList owner) {
        this.host = owner;
        this.controller = owner;
    }
}
