package unnamed;

import android.os.IBinder;

import java.util.HashMap;

/** Stand-in for the ArrayMap of media compat's MediaBrowserServiceCompat (R8 name ConnectionMap): each client binder's connection. */
public final class ConnectionMap extends HashMap<IBinder, BinderDeathWatcher> {
}
