package unnamed;

/**
 * Stand-in for media3's ConnectedControllersManager record of one controller (R8 name
 * ControllerRecord): who it is and the callback that takes its results.
 */
public final class ControllerRecord {
    public final ControllerIdentity identity;
    public final ControllerCallback callback;

    public ControllerRecord(ControllerIdentity identity, ControllerCallback callback) {
        this.identity = identity;
        this.callback = callback;
    }
}
