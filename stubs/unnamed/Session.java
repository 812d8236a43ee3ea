package unnamed;

/** Stand-in for the R8 name Session as ServiceCleanupRunnable uses it: a ServiceClient's call in progress, and how it ended. */
public final class Session {
    public SessionResult result;
}
