package unnamed;

/** Stand-in for the R8 name SessionResult as ServiceCleanupRunnable uses it: how a ServiceClient session ended. */
public enum SessionResult {
    DISCONNECTED
}
