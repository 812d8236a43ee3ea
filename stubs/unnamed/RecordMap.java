package unnamed;

import java.util.HashMap;

/** Stand-in for the ArrayMap of media3's ConnectedControllersManager (R8 name RecordMap): each controller's record. */
public final class RecordMap extends HashMap<ConnectedController, ControllerRecord> {
}
