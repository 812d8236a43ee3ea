package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watch history in one preferences file: one JSON entry per mode, account and item, keyed
 * "&lt;mode&gt;|&lt;uid&gt;|&lt;itemId&gt;", holding what the web app recorded (query) and when (updated). At most
 * 100 entries are kept; the least recently updated go first.
 */
public class ProgressStore {
    public SharedPreferences prefs;

    public ProgressStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void record(String mode, String uid, String query, String itemId) throws JSONException, ApiException {
        if (TextOps.isBlank(itemId)) {
            throw new ApiException("WATCH", "观看记录暂不可用");
        }
        JSONObject entry = new JSONObject().put("mode", mode).put("uid", uid).put("itemId", itemId).put("query", query)
                .put("updated", System.currentTimeMillis());
        SharedPreferences.Editor editor = prefs.edit().putString(mode + "|" + uid + "|" + itemId, entry.toString());
        List<String> keys = new ArrayList<>(prefs.getAll().keySet());
        keys.remove(mode + "|" + uid + "|" + itemId);
        // oldest first, by the stored "updated"
        keys.sort(new KeyedComparator(0, new ValueHolder(prefs)));
        for (int i = 0; i < keys.size() - 99; i++) {
            editor.remove(keys.get(i));
        }
        if (!editor.commit()) {
            throw new ApiException("WATCH", "观看记录暂不可用");
        }
    }

    /** Newest first; a local entry carries the item's summary and is left out once the library lost the item. */
    public JSONArray list(String mode, String uid, LocalMediaLibrary library) throws JSONException {
        List<String> keys = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(mode + "|" + uid + "|")) {
                keys.add(key);
            }
        }
        keys.sort(Collections.reverseOrder(new KeyedComparator(0, new ValueHolder(prefs))));
        JSONArray list = new JSONArray();
        for (String key : keys) {
            JSONObject entry = new JSONObject(prefs.getString(key, "{}"));
            if (mode.equals("local")) {
                try {
                    entry.put("item", library.toSummary(library.findItem(entry.optString("itemId"))));
                } catch (Exception e) {
                    continue;
                }
            }
            list.put(entry);
        }
        return list;
    }

    /** The music store of PlaybackResumeController, which sets prefs (audio_progress_v1) itself. */
    public ProgressStore() {
    }

    /**
     * Saves where a song stopped as {"position":ms,"duration":ms} under keyFor(item). Only songs
     * of 10 minutes or more are ever resumed, so a shorter one's entry is dropped instead.
     */
    public void save(MediaItem item, long positionMs, long durationMs) {
        String key = keyFor(item);
        if (key != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (durationMs >= 600000L) {
                editor.putString(key, "{\"position\":" + positionMs + ",\"duration\":" + durationMs + "}");
            } else {
                editor.remove(key);
            }
            editor.apply();
        }
    }

    /** A song's id; null for anything else and for the picked file, whose id names no file. */
    public static String keyFor(MediaItem item) {
        String id = item != null ? SongIds.normalize(item.mediaId) : null;
        return id == null || id.equals("local-audio") ? null : id;
    }
}
