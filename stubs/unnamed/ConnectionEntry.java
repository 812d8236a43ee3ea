package unnamed;

/** Stand-in for media compat's MediaBrowserServiceCompat.ConnectionRecord under the R8 name ConnectionEntry; see BinderDeathWatcher. */
public final class ConnectionEntry {
}
