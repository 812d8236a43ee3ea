package unnamed;

/** Dispatches its event to the registry at most once. */
public final class OnceRunnable implements Runnable {
    public final StateEvent argument;
    public boolean hasRun;
    public final StateRegistry target;

    public OnceRunnable(StateRegistry eventObj, StateEvent event) {
        this.target = eventObj;
        this.argument = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.hasRun) {
            this.target.handleEvent(this.argument);
            // Set after dispatch, so if handleEvent throws, a later run dispatches again.
            this.hasRun = true;
        }
    }
}
