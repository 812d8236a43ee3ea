package unnamed;

/** Dispatches its event to the registry at most once. */
public final class OnceRunnable implements Runnable {
    public final LifecycleEvent event;
    public boolean hasRun;
    public final LifecycleRegistry registry;

    public OnceRunnable(LifecycleRegistry registry, LifecycleEvent event) {
        this.registry = registry;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.hasRun) {
            this.registry.handleLifecycleEvent(this.event);
            // Set after dispatch, so if handleLifecycleEvent throws, a later run dispatches again.
            this.hasRun = true;
        }
    }
}
