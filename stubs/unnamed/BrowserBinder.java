package unnamed;

/** Stand-in for media compat's MediaBrowserServiceCompat.ServiceBinderImpl (R8 name BrowserBinder): the service it serves. */
public final class BrowserBinder {
    public final BrowserService owner;

    public BrowserBinder(BrowserService owner) {
        this.owner = owner;
    }
}
