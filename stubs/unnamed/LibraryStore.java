package unnamed;

/** Stand-in for media3's ConnectedControllersManager (R8 name LibraryStore), which owns each controller's ConnectedControllerRecord. */
public final class LibraryStore {
}
