package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for media compat's MediaBrowserServiceCompat (R8 name BrowserService): the connected
 * clients by binder, the one being served during a call and the handler their work runs on;
 * loadFlag is the static flag that EqualizerStore reads.
 */
public final class BrowserService {
    public static int loadFlag;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConnectionMap connections = new ConnectionMap();
    public BinderDeathWatcher currentConnection;
}
