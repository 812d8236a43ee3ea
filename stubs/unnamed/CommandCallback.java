package unnamed;

import android.util.Log;

/**
 * Stand-in for the Guava FutureCallback (R8 name CommandCallback) that media3's notification
 * manager attaches to a custom command it sends: a failure is logged with the command's action.
 */
public final class CommandCallback {
    public final String action;

    /** The flag is the merged callback class's second capture; this kind does not read it. */
    public CommandCallback(String action, boolean flag) {
        this.action = action;
    }

    public void onSuccess(Object result) {
        if (((CommandResult) result).resultCode != 0) {
            Log.w("MediaNotificationManager", action);
        }
    }

    public void onFailure(Throwable failure) {
        Log.w("MediaNotificationManager", action, failure);
    }
}
