package unnamed;

/** Stand-in for media3's ConnectedControllersManager, which owns each controller's ConnectedControllerRecord. */
public final class ConnectedControllersManager {
}
