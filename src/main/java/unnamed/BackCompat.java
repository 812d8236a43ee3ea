/*
 * Static helpers for newer Android APIs: package-info flags that request permissions, a cast to a
 * back-invoked callback, and registration of a back callback at overlay priority.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCompat {
    public static PackageManager.PackageInfoFlags getPermissionsFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }

    public static OnBackInvokedCallback toBackCallback(Object callback) {
        // The cast throws ClassCastException when the object is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        // Overlay priority puts this callback ahead of callbacks registered at default priority in
        // the same dispatcher.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
