package unnamed;

/** Stand-in for androidx.lifecycle's Lifecycle.Event (R8 name StateEvent): only the event this app sends. */
public enum StateEvent {
    ON_STOP
}
