/*
 * Undoes one callback's registration with a back-press dispatcher. cancel removes the callback
 * from the dispatcher's list and clears it if it is the in-progress callback. It then detaches
 * this registration from the callback, and runs and drops the callback's enabled-changed action.
 */
package unnamed;

public final class CancellableRegistration implements Cancellable {
    public final OnBackPressedDispatcher dispatcher;
    public final OnBackPressedCallback onBackPressedCallback;

    public CancellableRegistration(OnBackPressedDispatcher dispatcher, OnBackPressedCallback onBackPressedCallback) {
        // getClass() throws NullPointerException on a null callback before any field is set.
        onBackPressedCallback.getClass();
        this.dispatcher = dispatcher;
        this.onBackPressedCallback = onBackPressedCallback;
    }

    @Override
    public final void cancel() {
        dispatcher.onBackPressedCallbacks.remove(onBackPressedCallback);
        if (Equality.areEqual(dispatcher.inProgressCallback, onBackPressedCallback)) {
            dispatcher.inProgressCallback = null;
        }
        onBackPressedCallback.cancellables.remove(this);
        // The action runs before it is cleared, so it fires once per cancel; a second cancel finds
        // it null.
        DeferredAction action = onBackPressedCallback.enabledChangedCallback;
        if (action != null) {
            action.execute();
        }
        onBackPressedCallback.enabledChangedCallback = null;
    }
}
