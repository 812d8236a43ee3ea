package unnamed;

/** Stand-in for media3's ConnectedControllersManager, which owns each controller's TaskQueue. */
public final class ConnectedControllersManager {
}
