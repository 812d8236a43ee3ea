/*
 * Static helpers over the platform back-invocation API. They find a view's dispatcher, adapt a
 * Runnable into a callback, and register or remove that callback at overlay priority.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackNavigationCompat {

    public static OnBackInvokedDispatcher findBackDispatcher(View view) {
        return view.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback wrapBackCallback(Runnable runnable) {
        Objects.requireNonNull(runnable);
        // The cast gives the method reference the callback interface, so the Runnable's run method
        // is called on each back event.
        return (OnBackInvokedCallback) runnable::run;
    }

    /**
     * Both parameters are Object and are cast, so callers pass the values from findBackDispatcher
     * and wrapBackCallback. Unregistering needs that same callback instance.
     */
    public static void registerBackCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher)
            .registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, (OnBackInvokedCallback) callback);
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
