package unnamed;

/** Stand-in for androidx.lifecycle's Lifecycle.Event under the name ComponentStateProvider uses; the events are StateEvent's. */
public final class LifecycleEvent {
    public static final StateEvent ON_STOP = StateEvent.ON_STOP;
}
