package unnamed;

/** Stand-in for media3's ConnectedControllersManager (R8 name LibraryStore), which owns each controller's TaskQueue. */
public final class LibraryStore {
}
