/*
 * Turns async results into UI and plugin work: invoke runs one of four actions chosen by kind,
 * using the two stored objects and the incoming argument. Kind 0 answers a plugin Invoke with one
 * page of the player's media items as JSON. Kind 1 passes the stored URI to a ValueCallback, kind
 * 2 grants or denies a WebView permission request, and any other kind adds a volume label and
 * slider to a layout. Every action returns Unit.INSTANCE, and anything thrown inside is rethrown
 * unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.MediaArgs;
import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of four UI callbacks chosen by kind. The classes of first, second and the argument
 * depend on kind, and each case casts them without a check.
 */
public final class WebTaskCallback implements Callback {
    public final int kind;
    public final Object first;
    public final Object second;

    public WebTaskCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object argument) {
        try {
            switch (this.kind) {
                case 0: {
                    MediaArgs args = (MediaArgs) this.first;
                    Invoke invoke = (Invoke) this.second;
                    PlayerState player = (PlayerState) argument;
                    // pages of 20 items, page number clamped to 1..500
                    int index = (MathUtils.clamp(args.getPage(), 1, 500) - 1) * 20;
                    JSONArray items = new JSONArray();
                    int end = Math.min(index + 20, player.getMediaItemCount());
                    while (index < end) {
                        MediaItem entry = player.getMediaItemAt(index);
                        JSONObject item = new JSONObject().put("index", index).put("id", entry.mediaId);
                        CharSequence title = entry.mediaMetadata.title;
                        String titleText;
                        // A missing title falls back to a fixed placeholder string, and a missing
                        // artist or artwork gives an empty string.
                        if (title == null || (titleText = title.toString()) == null) {
                            titleText = "\u672a\u547d\u540d";
                        }
                        item = item.put("title", titleText);
                        CharSequence artist = entry.mediaMetadata.artist;
                        String artistText;
                        if (artist == null || (artistText = artist.toString()) == null) {
                            artistText = "";
                        }
                        item = item.put("artist", artistText);
                        String coverText = "";
                        Uri artworkUri = entry.mediaMetadata.artworkUri;
                        if (artworkUri != null) {
                            String uriText = artworkUri.toString();
                            if (uriText != null) {
                                coverText = uriText;
                            }
                        }
                        item = item.put("cover", coverText);
                        long durationMs = 0L;
                        BaseBundle extras = entry.mediaMetadata.extras;
                        if (extras != null) {
                            // Bundle.getLong returns 0 when the key is absent, so durationMs is 0
                            // with or without extras in that case.
                            durationMs = extras.getLong("durationMs");
                        }
                        items.put(item.put("durationMs", durationMs));
                        index++;
                    }
                    // count is the full list size, not the page size, so the caller can work out
                    // how many pages exist.
                    JSObject result = new JSObject().put("items", items).put("count", player.getMediaItemCount());
                    PlaybackService service = PlaybackService.instance;
                    // revision is 0 when no PlaybackService instance exists.
                    invoke.resolve(result.put("revision", service != null ? service.instanceId : 0L));
                    return Unit.INSTANCE;
                }
                case 1: {
                    Uri uri = (Uri) this.first;
                    ValueCallback callback = (ValueCallback) this.second;
                    ActivityResult result = (ActivityResult) argument;
                    // Only Activity.RESULT_OK delivers the chosen URI. A cancelled or missing
                    // result passes null, which the WebView reads as no selection.
                    callback.onReceiveValue(result != null && result.resultCode == Activity.RESULT_OK ? new Uri[]{uri} : null);
                    return Unit.INSTANCE;
                }
                case 2: {
                    PermissionRequest permissionRequest = (PermissionRequest) this.first;
                    String[] resources = (String[]) this.second;
                    Boolean granted = (Boolean) argument;
                    // Only a result equal to Boolean.TRUE grants the stored resources, and only as
                    // a whole; any other result denies the request.
                    if (Equality.areEqual(granted, Boolean.TRUE)) {
                        permissionRequest.grant(resources);
                    } else {
                        permissionRequest.deny();
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    VideoActivity activity = (VideoActivity) this.first;
                    PlayerState player = (PlayerState) this.second;
                    ViewGroup linearLayout = (LinearLayout) argument;
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // e.g. a volume of 0.75 gives the label "75%" and a progress of 75, with
                    // fractions truncated.
                    String volumeText = (int) (player.getVolume() * 100.0f) + "%";
                    int accentColor = activity.accentColor;
                    TextView textView = activity.createText(volumeText, 16.0f, accentColor);
                    linearLayout.addView(textView, activity.dpLayoutParams(width, 32));
                    SeekBar seekBar = new SeekBar(activity);
                    seekBar.setMax(100);
                    seekBar.setProgress((int) (player.getVolume() * 100.0f));
                    seekBar.setContentDescription("\u5e94\u7528\u97f3\u91cf");
                    seekBar.setProgressTintList(ColorStateList.valueOf(accentColor));
                    seekBar.setThumbTintList(ColorStateList.valueOf(accentColor));
                    // The listener gets both the player and the label, so slider moves can reach
                    // both.
                    seekBar.setOnSeekBarChangeListener(new VolumeSeekListener((PlayerController) player, textView));
                    linearLayout.addView(seekBar, activity.dpLayoutParams(width, 56));
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException from JSONObject.put leave invoke unwrapped,
            // because the generic throw in rethrow hides them from the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
