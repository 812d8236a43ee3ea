package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Tauri's Plugin base class: the host activity, the two requests that answer later
 * through a method named by a string (handed to the plugin's {@link PluginManager}), and the
 * activity's resume and pause.
 */
public abstract class Plugin {
    private final Activity activity;
    PluginManager manager;

    public Plugin(Activity activity) {
        this.activity = activity;
    }

    public void startActivityForResult(Invoke invoke, Intent intent, String callbackName) {
        manager.startActivityForResult(invoke, intent, callbackName);
    }

    public void requestPermissionForAliases(String[] aliases, Invoke invoke, String callbackName) {
        manager.requestPermissionForAliases(aliases, invoke, callbackName);
    }

    /** The host activity resumed. */
    public void onResume() {
    }

    /** The host activity paused. */
    public void onPause() {
    }
}
