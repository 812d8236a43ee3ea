package unnamed;

/** Stand-in for androidx.lifecycle's Lifecycle.Event: only the event this app sends. */
public enum LifecycleEvent {
    ON_STOP
}
