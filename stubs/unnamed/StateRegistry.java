package unnamed;

/**
 * Stand-in for androidx.lifecycle's LifecycleRegistry (R8 name StateRegistry): only the member
 * this app calls. It has no observers to tell, so handling an event records it.
 */
public final class StateRegistry {
    public StateEvent lastEvent;

    public void handleEvent(StateEvent event) {
        lastEvent = event;
    }
}
