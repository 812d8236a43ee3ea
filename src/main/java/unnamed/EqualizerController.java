/*
 * Keeps the player's audio equalizer in step with a saved setting and with user commands. The
 * constructor reads the setting from shared preferences and checks it, falling back to defaults.
 * It then builds an EqualizerStore that is given a reference to save and an effect factory,
 * registers for audio device changes and applies the setting once. Player events and each command
 * call refreshEqualizer first, which hands the current audio session and whether the equalizer
 * should be active to the store. Commands build a changed copy of the stored setting for
 * store.update, keeping at most 8 curves keyed by band layout signature, in insertion order.
 */
package unnamed;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.lorvaza.media.PlaybackService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EqualizerController implements PlayerListener {
    public final DeviceChangeCallback audioDeviceCallback;
    public final AudioManager audioManager;
    public final Handler mainHandler;
    public final Player player;
    public final SharedPreferences preferences;
    public final RetryDispatcher reapplyTask;
    public final EqualizerStore store;
    /**
     * Once true, handleCommand does nothing but report an error.
     */
    public boolean released;

    public EqualizerController(Player player, PlaybackService service) {
        this.player = player;
        mainHandler = new Handler(Looper.getMainLooper());
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = service.getSharedPreferences("music_eq_v1", 0);
        EqConfig config;
        // Load the saved configuration; malformed data falls back to the defaults.
        load: {
            Object result;
            try {
                String configJson = preferences.getString("config", null);
                if (configJson == null) {
                    config = new EqConfig();
                    break load;
                }
                // Input over 65536 characters, or a version other than 1 (a missing version reads
                // as 0 through optInt), throws here, so the whole setting falls back to the
                // defaults rather than to a partial read.
                if (configJson.length() > 65536) {
                    throw new IllegalStateException("Check failed.");
                }
                JSONObject root = new JSONObject(configJson);
                if (root.optInt("version") != 1) {
                    throw new IllegalStateException("Check failed.");
                }
                Map curves = new LinkedHashMap<>();
                JSONArray curvesArray = root.optJSONArray("curves");
                if (curvesArray == null) {
                    curvesArray = new JSONArray();
                }
                // Only the first 8 curves are read. A curve is dropped silently unless its
                // signature has at most 1024 characters and it has 1 to 64 levels, but an entry
                // lacking a signature or levels throws and discards the whole setting.
                int count = Math.min(curvesArray.length(), 8);
                curveLoop: for (int index = 0; index < count; index++) {
                    JSONObject curve = curvesArray.getJSONObject(index);
                    String signature = curve.getString("signature");
                    JSONArray levelsArray = curve.getJSONArray("levels");
                    if (signature.length() <= 1024) {
                        int length = levelsArray.length();
                        if (1 <= length && length < 65) {
                            IndexRange range = IntRanges.until(0, levelsArray.length());
                            int capacity = IterableSizes.sizeOrDefault(range);
                            ArrayList levels = new ArrayList<>(capacity);
                            Iterator iterator = range.iterator();
                            while (((IndexRangeIterator) iterator).hasNext) {
                                levels.add(Integer.valueOf(levelsArray.getInt(((IndexRangeIterator) iterator).nextInt())));
                            }
                            // A curve with any level outside the 16-bit range is skipped.
                            if (!levels.isEmpty()) {
                                int size = levels.size();
                                int position = 0;
                                while (position < size) {
                                    Object level = levels.get(position);
                                    position++;
                                    int intValue = ((Number) level).intValue();
                                    // For example levels [0, 40000] drop the curve because 40000
                                    // >= 32768, while [-32768, 32767] are kept.
                                    if (-32768 > intValue || intValue >= 32768) {
                                        continue curveLoop;
                                    }
                                }
                            }
                            // A later curve with the same signature overwrites the earlier levels
                            // but keeps the earlier insertion position in the map.
                            curves.put(signature, levels);
                        }
                    }
                }
                boolean enabled = root.optBoolean("enabled", false);
                String preset = root.optString("preset", "flat");
                // A preset name longer than 120 characters becomes "flat", as does a missing one
                // through the optString default.
                if (preset.length() > 120) {
                    preset = null;
                }
                String presetName = preset != null ? preset : "flat";
                result = new EqConfig(enabled, presetName, curves);
            } catch (Throwable e) {
                // Any failure in the block, including a JSONException from getJSONObject,
                // getString or getInt, ends here and selects the default EqConfig.
                result = new ErrorResult(e);
            }
            EqConfig fallback = new EqConfig();
            config = (EqConfig) (result instanceof ErrorResult ? fallback : result);
        }
        // The store is handed a reference to the save method below, which writes the same form
        // that this constructor reads.
        FunctionRef saveReference = new FunctionRef(1, this, EqualizerController.class, "save", "save(Lcom/lorvaza/media/EqConfig;)V", 2);
        EffectSessionFactory effectFactory = new EffectSessionFactory(5, this);
        store = new EqualizerStore(config, saveReference, effectFactory);
        audioManager = service.getSystemService(AudioManager.class);
        this.reapplyTask = new RetryDispatcher(25, this);
        audioDeviceCallback = new DeviceChangeCallback(1, this);
        try {
            // Device callbacks arrive on the main looper through mainHandler; if registration
            // throws, the controller works without them.
            audioManager.registerAudioDeviceCallback(audioDeviceCallback, mainHandler);
        } catch (Throwable e) {
            // Device change notifications are optional.
        }
        // Applies the loaded setting to the current session once at startup.
        refreshEqualizer(false);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Any playback state change or batch of player events re-evaluates the session and active
        // state, with force false.
        refreshEqualizer(false);
    }

    @Override
    public final void onEvents(PlayerState playerState, PlayerEvents playerEvents) {
        refreshEqualizer(false);
    }

    /**
     * band is the band index, level the level, command the command, preset the preset, signature
     * the curve signature and enabled the enabled flag. After release, every command only reports an
     * error.
     */
    public final void handleCommand(final int band, final int level, final String command, final String preset, final String signature, final boolean enabled) {
        if (!this.released) {
            // Refreshing first makes the snapshot below reflect the current audio session before
            // the command is checked against it.
            refreshEqualizer(false);
            switch (command) {
                case "eqReset": {
                    EqSnapshot snapshot = store.snapshot();
                    LinkedHashMap curves = new LinkedHashMap<>(((EqConfig) store.settings).curves);
                    EqBandLayout capabilities = snapshot.capabilities;
                    String layoutSignature = capabilities.levelKey();
                    int size = capabilities.bands.size();
                    ArrayList levels = new ArrayList<>(size);
                    for (int index = 0; index < size; index++) {
                        levels.add(Integer.valueOf(0));
                    }
                    // Sets the current layout's curve to all zeros, for example [0, 0, 0] for
                    // three bands. Unlike eqBand, the key is not removed first, so an existing
                    // curve keeps its place in the eviction order.
                    curves.put(layoutSignature, levels);
                    // Keep at most 8 curves, dropping the oldest first.
                    while (curves.size() > 8) {
                        Set keys = curves.keySet();
                        // For example, 8 stored curves plus a new signature make 9, so the
                        // first-inserted key is removed once.
                        curves.remove(CollectionOps.first(keys));
                    }
                    // Hands the store a copy of the current settings built with false, "flat" and
                    // the new curves.
                    store.update(EqConfig.copy((EqConfig) store.settings, false, "flat", curves, 1));
                    return;
                }
                case "eqRetry":
                    // Reapplies the store's current session and enabled state with force true, the
                    // only call in this class that passes true.
                    store.setSession(store.audioSessionId, store.enabled, true);
                    return;
                case "eqBand": {
                    EqSnapshot snapshot = store.snapshot();
                    EqBandLayout capabilities = snapshot.capabilities;
                    String layoutSignature = capabilities.levelKey();
                    ArrayList bands = capabilities.bands;
                    // The change is accepted only if the caller's signature still matches the
                    // device layout, the band index is in range and the level lies within
                    // [minLevel, maxLevel]. For example, with 5 bands and limits -1500..1500, band
                    // 2 at 300 passes, while band 5 or level 2000 reports that the bands or gain
                    // changed.
                    if (signature.equals(layoutSignature) && band >= 0 && band < bands.size()) {
                        int minLevel = capabilities.minLevel;
                        if (level <= capabilities.maxLevel && minLevel <= level) {
                            ArrayList current = snapshot.currentLevels();
                            ArrayList levels = new ArrayList<>(current);
                            // A current-level list whose length differs from the band list is an
                            // inconsistent snapshot and only reports "Check failed.".
                            if (levels.size() == bands.size()) {
                                levels.set(band, level);
                                LinkedHashMap curves = new LinkedHashMap<>(((EqConfig) store.settings).curves);
                                // Removing before putting moves this signature to the end, so the
                                // curve just edited is the last to be evicted.
                                curves.remove(signature);
                                curves.put(signature, CollectionOps.copyOf(levels));
                                // Keep at most 8 curves, dropping the oldest first.
                                while (curves.size() > 8) {
                                    Set keys = curves.keySet();
                                    curves.remove(CollectionOps.first(keys));
                                }
                                // The edited curve is stored with the preset "custom".
                                store.update(EqConfig.copy((EqConfig) store.settings, false, "custom", curves, 1));
                                return;
                            }
                            ErrorReports.report("Check failed.");
                            return;
                        }
                    }
                    ErrorReports.report("频段或增益已变化，请重试");
                    return;
                }
                case "eqPreset": {
                    EqSnapshot snapshot = store.snapshot();
                    if (!ListFactory.listOf(new String[]{"flat", "custom"}).contains(preset)) {
                        // Other presets must name one of the device's "system:" presets.
                        ArrayList presets = snapshot.capabilities.presets;
                        if (!presets.isEmpty()) {
                            int size = presets.size();
                            int index = 0;
                            Object devicePreset;
                            do {
                                if (index >= size) {
                                    ErrorReports.report("均衡器预设已变化，请重新选择");
                                    return;
                                }
                                devicePreset = presets.get(index);
                                index++;
                            } while (!("system:" + (String) devicePreset).equals(preset));
                            // The curves argument is null here, so this command supplies no new
                            // curves.
                            store.update(EqConfig.copy((EqConfig) store.settings, false, preset, null, 5));
                            return;
                        }
                        ErrorReports.report("均衡器预设已变化，请重新选择");
                        return;
                    }
                    store.update(EqConfig.copy((EqConfig) store.settings, false, preset, null, 5));
                    return;
                }
                case "eqEnabled":
                    // Only the enabled flag comes from the command here.
                    store.update(EqConfig.copy((EqConfig) store.settings, enabled, null, null, 6));
                    return;
                default:
                    break;
            }
            // Unknown command names fall through to this error report.
            ErrorReports.report("均衡器操作无效");
            return;
        }
        ErrorReports.report("播放服务已关闭");
    }

    /** Another owner took or gave back the equalizer: apply the setting again. */
    public final void controlChanged(boolean controlGranted) {
        // The flag is not read; the reapply task always runs later on the main looper rather than
        // inside this callback.
        mainHandler.post(reapplyTask);
    }

    /** Saves the setting in the form the constructor reads back. */
    public final void save(EqConfig config) throws JSONException {
        JSONArray curves = new JSONArray();
        // Curves are written in map order, so the oldest-first order that eviction in
        // handleCommand relies on survives a reload.
        for (Object entry : config.curves.entrySet()) {
            Map.Entry curve = (Map.Entry) entry;
            curves.put(new JSONObject().put("signature", curve.getKey()).put("levels", new JSONArray((List) curve.getValue())));
        }
        JSONObject root = new JSONObject().put("version", 1).put("enabled", config.enabled).put("preset", config.preset);
        // apply() updates the in-memory preferences at once, writes to disk in the background and
        // reports no failure.
        preferences.edit().putString("config", root.put("curves", curves).toString()).apply();
    }

    public final void refreshEqualizer(boolean force) {
        player.checkThread();
        int audioSessionId = (Integer) player.audioSessionId.getValue();
        MediaItem currentItem = player.getCurrentMediaItem();
        String id = currentItem != null ? currentItem.mediaId : null;
        // The equalizer is active only when the current item's media id parses, with an absent
        // item counting as the empty id, and the repeat mode is not 1. The force flag is passed
        // through to the store.
        boolean active = MediaIds.parse(id == null ? "" : id) != null && player.getRepeatMode() != 1;
        store.setSession(audioSessionId, active, force);
    }
}
