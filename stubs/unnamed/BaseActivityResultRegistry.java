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
    public final HashMap<Integer, String> requestCodeKeys = new HashMap<>();
    public final HashMap<String, ResultCallbackHolder> callbacks = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    /** Raw results waiting for a launcher, by key. */
    public final Bundle pendingRawResults = new Bundle();
    /** Results waiting for a launcher, by key. */
    public final HashMap<String, Object> pendingResults = new HashMap<>();

    /**
     * Hands the result to the launcher of requestCode's key if it is still waiting for one, and
     * otherwise keeps it until a launcher is registered. Returns false for an unknown code.
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeKeys.get(requestCode);
        if (key == null) {
            return false;
        }
        ActivityResult result = new ActivityResult(resultCode, data);
        ResultCallbackHolder holder = callbacks.get(key);
        if (holder != null && holder.callback != null && launchedKeys.remove(key)) {
            holder.callback.dispatch(result);
        } else {
            pendingRawResults.remove(key);
            pendingResults.put(key, result);
        }
        return true;
    }
}
