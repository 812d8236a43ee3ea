package unnamed;

/** Stand-in for media compat's MediaBrowserServiceCompat.ServiceBinderImpl (R8 name BrowserBinder): the service it serves. */
public final class BrowserBinder {
    public final BrowserServiceCore owner;

    public BrowserBinder(BrowserServiceCore owner) {
        this.owner = owner;
    }
}
