/*
 * One Callback class selects its behaviour by kind, and target holds the object that behaviour
 * works on. Kind 0 formats a collection element. Kind 1 answers a plugin Invoke from a Result.
 * Kind 2 runs a UI task and waits for it. Kind 3 reads a string from a JSONArray. Kind 4 stores a
 * progress count. Kind 5 opens and checks an Equalizer session. Every other kind parses and saves
 * a hold playback speed. Any throwable from a branch, checked or not, is rethrown unchanged.
 */
package unnamed;

import android.media.audiofx.Equalizer;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.VideoActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PluginCallback implements Callback {
    /**
     * Values 0 to 5 have their own branch, and any other value runs the speed-setting default
     * branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The activity argument is not used. Kind 6 has no case, so this constructor always selects
     * the default branch.
     */
    public PluginCallback(VideoActivity videoActivity, VideoSettings target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        try {
            switch (this.kind) {
                case 0:
                    // The comparison is by identity, so a collection that contains itself prints a
                    // placeholder instead of its own string.
                    return result == ((BaseCollection) this.target) ? "(this Collection)" : String.valueOf(result);
                case 1:
                    Invoke invoke = (Invoke) this.target;
                    Object data = ((Result) result).value;
                    // exceptionOrNull returns the failure held in the Result, or null on success.
                    // Both outcomes resolve the Invoke, with an ok flag, so the caller never sees
                    // a rejection from this branch.
                    Throwable e = Result.exceptionOrNull(data);
                    if (e == null) {
                        JSONObject json = (JSONObject) data;
                        invoke.resolve(new JSObject().put("ok", true).put("data", json));
                    } else {
                        // Only an ApiException passes its own message to the caller. Every other
                        // failure gets the generic scan-failed text.
                        invoke.resolve(JsObjects.of("ok", false).put("message", e instanceof ApiException ? ((ApiException) e).message : "扫描失败，请稍后重试"));
                    }
                    return Unit.INSTANCE;
                case 2:
                    LorvazaMediaPlugin mediaPlugin = (LorvazaMediaPlugin) this.target;
                    Set ids = (Set) result;
                    CloudPlaylistResolver.playTickets.incrementAndGet();
                    CompletableFuture completableFuture = new CompletableFuture();
                    mediaPlugin.activity.runOnUiThread(new UiTask(ids, completableFuture, 1));
                    // get blocks the calling thread for at most five seconds. If the future is not
                    // completed in time, TimeoutException reaches the outer catch and is rethrown.
                    completableFuture.get(5L, TimeUnit.SECONDS);
                    return Unit.INSTANCE;
                case 3:
                    JSONArray values = (JSONArray) this.target;
                    int index = ((Integer) result).intValue();
                    // An index outside the array makes getString throw a JSONException, which is
                    // rethrown through sneakyThrow.
                    String text = values.getString(index);
                    return text;
                case 4:
                    LocalMediaLibrary library = (LocalMediaLibrary) this.target;
                    library.processed = (Integer) result;
                    return Unit.INSTANCE;
                case 5:
                    EqualizerController equalizerController = (EqualizerController) this.target;
                    int audioSessionId = ((Integer) result).intValue();
                    FunctionRef controlChanged = new FunctionRef(1, equalizerController, EqualizerController.class, "controlChanged", "controlChanged(Z)V", 3);
                    EqualizerSession session = new EqualizerSession();
                    // The effect is created before any check, so every failure, including a
                    // non-positive session id, goes through the catch below that releases it.
                    Equalizer equalizer = new Equalizer(0, audioSessionId);
                    session.equalizer = equalizer;
                    try {
                        if (audioSessionId <= 0) {
                            throw new IllegalStateException("Check failed.");
                        }
                        short numberOfBands = equalizer.getNumberOfBands();
                        // The band count must be between 1 and 64 inclusive.
                        if (1 > numberOfBands || numberOfBands >= 65) {
                            throw new IllegalStateException("Check failed.");
                        }
                        short[] bandLevelRange = equalizer.getBandLevelRange();
                        // The level range must be exactly a [minimum, maximum] pair. Elements 0
                        // and 1 are passed in that order below.
                        if (bandLevelRange.length != 2) {
                            throw new IllegalStateException("Check failed.");
                        }
                        // The preset count is clamped to 0..64 before the index range is built, so
                        // a device that reports more presets still yields at most 64 names.
                        IntRange presetIndices = IntRanges.until(0, IntRanges.coerceIn(equalizer.getNumberOfPresets(), 0, 64));
                        ArrayList presetNames = new ArrayList<>(IterableSizes.sizeOrDefault(presetIndices));
                        Iterator presetIterator = presetIndices.iterator();
                        while (((IntProgressionIterator) presetIterator).hasMore) {
                            int presetIndex = ((IntProgressionIterator) presetIterator).nextInt();
                            String presetName = ((Equalizer) session.equalizer).getPresetName((short) presetIndex);
                            presetNames.add(StringUtil.take(100, presetName));
                        }
                        // Preset names must be unique
                        if (CollectionOps.toList(new LinkedHashSet<>(presetNames)).size() != presetNames.size()) {
                            throw new IllegalStateException("Check failed.");
                        }
                        IntRange bandIndices = IntRanges.until(0, numberOfBands);
                        ArrayList centerFrequencies = new ArrayList<>(IterableSizes.sizeOrDefault(bandIndices));
                        Iterator bandIterator = bandIndices.iterator();
                        while (((IntProgressionIterator) bandIterator).hasMore) {
                            int bandIndex = ((IntProgressionIterator) bandIterator).nextInt();
                            centerFrequencies.add(Integer.valueOf(((Equalizer) session.equalizer).getCenterFreq((short) bandIndex)));
                        }
                        EqualizerInfo info = new EqualizerInfo(bandLevelRange[0], bandLevelRange[1], centerFrequencies, presetNames);
                        session.info = info;
                        // info is attached to the session before validate runs. If validation
                        // fails, the catch still releases the equalizer.
                        info.validate();
                        ((Equalizer) session.equalizer).setControlStatusListener(new ControlStatusAdapter(controlChanged));
                        // The control-status listener is installed only after every check has
                        // passed, so a rejected session never reports changes.
                        return session;
                    } catch (Exception failure) {
                        ((Equalizer) session.equalizer).release();
                        // The equalizer is released first, and then the original failure is
                        // rethrown to the caller.
                        throw failure;
                    }
                default:
                    VideoSettings playbackSettings = (VideoSettings) this.target;
                    String speed = (String) result;
                    // The pattern accepts one digit with an optional one- or two-digit fraction:
                    // "1.25", "2.5" and "4" match, while "10", ".5" and "1.250" do not.
                    Pattern pattern = Pattern.compile("[0-9](\\.[0-9]{1,2})?");
                    Object saved = null;
                    Integer percent;
                    if (pattern.matcher(TextOps.trim(speed).toString()).matches()) {
                        String trimmed = TextOps.trim(speed).toString();
                        BigDecimal number;
                        try {
                            if (NumberFormats.isValidNumber(trimmed)) {
                                number = new BigDecimal(trimmed);
                            } else {
                                number = null;
                            }
                        } catch (NumberFormatException notNumber) {
                            number = null;
                        }
                        if (number != null) {
                            // Scaling by 100 turns the multiplier into a percent, so "1.25"
                            // becomes 125.
                            BigDecimal scaled = number.multiply(new BigDecimal(100));
                            if (scaled != null) {
                                Object exact;
                                try {
                                    // If an exact int cannot be produced, the thrown error is
                                    // wrapped, and percent becomes null below.
                                    exact = scaled.intValueExact();
                                } catch (Throwable failure) {
                                    exact = new ErrorResult(failure);
                                }
                                percent = (Integer) (exact instanceof ErrorResult ? null : exact);
                                if (percent != null) {
                                    int value = percent.intValue();
                                    // Only 100 to 400 in steps of 25 are kept. For example, 125
                                    // passes, while 130, 75 and 425 are rejected.
                                    if (100 > value || value >= 401 || value % 25 != 0) {
                                        percent = null;
                                    }
                                }
                            } else {
                                percent = null;
                            }
                        } else {
                            percent = null;
                        }
                    } else {
                        percent = null;
                    }
                    if (percent == null) {
                        // Every rejected input, whether unmatched, unparseable or out of range,
                        // returns the same hint text instead of saving.
                        return "请输入1～4倍，步长0.25";
                    }
                    try {
                        int value = percent;
                        // Checked again before saving. Requirements.fail is caught below and becomes
                        // an ErrorResult.
                        if (100 <= value && value < 401 && value % 25 == 0) {
                            playbackSettings.ensureLoaded();
                            // A false commit fails like a bad value, so it is not answered as saved.
                            if (!playbackSettings.prefs.edit().putInt("holdPercent", value).commit()) {
                                Requirements.fail("长按倍速保存失败");
                            }
                        } else {
                            Requirements.fail("Failed requirement.");
                        }
                    } catch (Throwable failure) {
                        // saved stays null unless the save threw, and then it holds the failure.
                        saved = new ErrorResult(failure);
                    }
                    // null means the value was saved
                    return Result.exceptionOrNull(saved) != null ? "设置保存失败，请重试" : saved;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as those from the five-second wait, leave invoke without
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used for kinds 0 to 5, where the caller supplies both the branch and the object it works on.
     */
    public PluginCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and erased at run time, so the cast
        // has no effect and the original throwable propagates. The return type exists only so
        // callers can write throw.
        throw (T) thrown;
    }
}
