package unnamed;

/**
 * Stand-in for androidx.lifecycle's LifecycleRegistry: only the member this app calls. It has no observers to tell, so handling an event records it.
 */
public final class LifecycleRegistry {
    public LifecycleEvent lastEvent;

    public void handleLifecycleEvent(LifecycleEvent event) {
        lastEvent = event;
    }
}
