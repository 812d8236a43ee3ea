package unnamed;

import android.os.IBinder;

import java.util.HashMap;

/**
 * Stand-in for media compat's MediaBrowserServiceCompat under the R8 name BrowserServiceCore (see
 * BrowserService): the connected clients by binder, and the one being served during a call.
 */
public final class BrowserServiceCore {
    public final HashMap<IBinder, ConnectionEntry> connections = new HashMap<>();
    public ConnectionEntry currentConnection;
}
