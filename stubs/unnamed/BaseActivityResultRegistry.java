package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for androidx.activity's ActivityResultRegistry as ResultDispatcher names it
 * (BaseActivityResultRegistry): request codes, launchers and pending results, and the dispatch of
 * a raw result.
 */
public final class BaseActivityResultRegistry {
    /** Request code to launcher key. */
    public final HashMap<Integer, String> readerCache = new HashMap<>();
    public final HashMap<String, ActivityResultLauncherHolder> launchers = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    /** Raw results waiting for a launcher, by key. */
    public final Bundle pendingLaunchers = new Bundle();
    /** Results waiting for a launcher, by key. */
    public final HashMap<String, Object> pendingResults = new HashMap<>();

    /**
     * Hands the result to the launcher of requestCode's key if it is still waiting for one, and
     * otherwise keeps it until a launcher is registered. Returns false for an unknown code.
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = readerCache.get(requestCode);
        if (key == null) {
            return false;
        }
        PickerResult result = new PickerResult(resultCode, data);
        ActivityResultLauncherHolder holder = launchers.get(key);
        if (holder != null && holder.launcher != null && launchedKeys.remove(key)) {
            holder.launcher.dispatch(result);
        } else {
            pendingLaunchers.remove(key);
            pendingResults.put(key, result);
        }
        return true;
    }
}
