package unnamed;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCompat {
    /**
     * Uses API 33 types, so it must only be called where they exist.
     */
    public static PackageManager.PackageInfoFlags getAllPackageFlags() {
        return PackageManager.PackageInfoFlags.of(4096L);
    }

    public static OnBackInvokedCallback toBackCallback(Object service) {
        // Unchecked cast; an argument of another type throws ClassCastException.
        return (OnBackInvokedCallback) service;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher connection, BackCallback callback) {
        connection.registerOnBackInvokedCallback(1000000, callback);
    }
}
