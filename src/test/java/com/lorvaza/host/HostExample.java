package com.lorvaza.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginManager;

import com.lorvaza.host.AndroidKeyStoreProvider;

import com.lorvaza.host.cloud.CloudServer;
import com.lorvaza.host.device.DeviceStorage;
import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.PlaybackService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The host example: Robolectric is the Android host. It creates an Activity and the plugin as Tauri
 * would, reads host calls from the file named by -Dhost.calls (one JSON object a line), and prints
 * each answer as one JSON line.
 * <ul>
 * <li>{"command": name, "args": {...}}: calls the plugin's @Command method on the IPC thread</li>
 * <li>{"host": "activityResult", "resultCode": -1, "uri": "content://..."} (or "uris": [...] for a multiple
 * pick): answers the pending activity result with the grant flags the request asked for</li>
 * <li>{"host": "permissions", "grant": true}: grants or denies the pending permissions</li>
 * <li>{"host": "screenshot", "file": "top.png"}: saves a PNG of the top activity's window and its open dialogs</li>
 * <li>{"host": "media", "folder": "...", "tags": {"Music/a.mp3": {"title": "A", "duration": 300000}}}: installs
 * the device's media store and storage over that folder; tags are what the decoder reports for a file</li>
 * <li>{"host": "write", "file": "Music/a.mp3", "text": "..."}: changes a file of that folder, as another app would</li>
 * <li>{"host": "cloud", "folder": "examples/cloud"}: starts the local cloud server on a loopback port</li>
 * <li>{"host": "tap", "view": "播放设置"}: taps the top activity's view with that text or description</li>
 * </ul>
 * In any line, {code} stands for the code the local cloud server issued last, and {key} for the value of that key
 * in the latest answer that holds one. As Android would, it creates the playback service when the app binds or
 * starts it, and the app's own activities when the app starts them; a request an app activity makes goes to
 * the host and its answer back to that activity; a finished activity's result goes back to the plugin.
 * Run it with {@code mvn -q test -Dtest=HostExample -Dhost.calls=examples/host-calls.jsonl}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealFileStat.class, DeviceEqualizer.Effect.class, DeviceEqualizer.Bands.class})
public class HostExample {
    private static final Map<String, Integer> TAGS = Map.of("title", MediaMetadataRetriever.METADATA_KEY_TITLE,
            "artist", MediaMetadataRetriever.METADATA_KEY_ARTIST, "album", MediaMetadataRetriever.METADATA_KEY_ALBUM,
            "duration", MediaMetadataRetriever.METADATA_KEY_DURATION,
            "width", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
            "height", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    private static final int GRANTS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;
    private Activity hostActivity;
    public Activity top;
    private Activity forResult;
    private CloudServer cloud;
    private ServiceController<PlaybackService> service;
    private PluginManager manager;
    private Invoke pending;
    private DeviceStorage storage;
    /** The pending system request, and the app activity that made it (null when the plugin did). */
    private ShadowActivity.IntentForResult request;
    private Activity asker;
    private final List<JSONObject> answers = new ArrayList<>();

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("host.calls")), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                System.out.println(step(new JSONObject(line)));
            }
        }
        stop();
    }

    /** Creates the host activity and the plugin, as Tauri does when the app starts. */
    public void start() {
        AndroidKeyStoreProvider.install();
        ActivityController<Activity> created = Robolectric.buildActivity(Activity.class).create();
        hostActivity = created.get();
        top = hostActivity;
        manager = new PluginManager(new LorvazaMediaPlugin(hostActivity), hostActivity);
        created.start().postCreate(null).resume().visible();
    }

    /** Runs one host call and returns it with its answer, as the example prints it. */
    public JSONObject step(JSONObject call) throws Exception {
        call = fill(call);
        String host = call.optString("host");
        if (host.isEmpty()) {
            JSONObject args = call.optJSONObject("args");
            return await(manager.run(call.getString("command"), args == null ? "{}" : args.toString()), call);
        }
        if (host.equals("activityResult")) {
            String uri = call.optString("uri");
            JSONArray uris = call.optJSONArray("uris");
            Intent data = uri.isEmpty() ? null : new Intent().setData(Uri.parse(uri));
            if (uris != null) {
                ClipData clip = ClipData.newRawUri(null, Uri.parse(uris.getString(0)));
                for (int i = 1; i < uris.length(); i++) {
                    clip.addItem(new ClipData.Item(Uri.parse(uris.getString(i))));
                }
                data = new Intent();
                data.setClipData(clip);
            }
            int resultCode = call.getInt("resultCode");
            if (data != null && request != null) {
                data.addFlags(request.intent.getFlags() & GRANTS);
            }
            if (asker != null) {
                // The system's delete dialog deletes when the user approves it.
                if (storage != null && shadowOf(asker).getLastIntentSenderRequest() != null) {
                    storage.media.answerDeleteRequests(resultCode == Activity.RESULT_OK);
                }
                shadowOf(asker).callOnActivityResult(request.requestCode, resultCode, data);
                asker = null;
            } else if (!manager.onActivityResult(resultCode, data)) {
                return call.put("error", "no activity result is pending");
            }
            request = null;
        } else if (host.equals("permissions")) {
            String[] permissions = manager.pendingPermissions();
            if (permissions == null) {
                return call.put("error", "no permission request is pending");
            }
            ShadowApplication application = shadowOf(hostActivity.getApplication());
            if (call.optBoolean("grant")) {
                application.grantPermissions(permissions);
            } else {
                application.denyPermissions(permissions);
            }
            manager.onPermissionResult();
        } else if (host.equals("media")) {
            File folder = new File(call.getString("folder"));
            JSONObject tags = call.optJSONObject("tags");
            for (String file : tags == null ? List.<String>of() : iterable(tags)) {
                for (String tag : iterable(tags.getJSONObject(file))) {
                    ShadowMediaMetadataRetriever.addMetadata(new File(folder, file).getPath(), TAGS.get(tag),
                            tags.getJSONObject(file).getString(tag));
                }
            }
            storage = DeviceStorage.install(hostActivity.getApplicationContext(), folder);
        } else if (host.equals("write")) {
            Files.writeString(new File(storage.media.root, call.getString("file")).toPath(), call.getString("text"));
        } else if (host.equals("cloud")) {
            cloud = CloudServer.start(0, new File(call.getString("folder")));
            System.setProperty("lorvaza.server", cloud.base());
            return call.put("server", cloud.base());
        } else if (host.equals("tap")) {
            ArrayList<View> views = new ArrayList<>();
            top.getWindow().getDecorView().findViewsWithText(views, call.getString("view"),
                    View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            if (views.isEmpty()) {
                return call.put("error", "no view shows that");
            }
            views.get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (host.equals("screenshot")) {
            shadowOf(Looper.getMainLooper()).idle();
            startComponents();
            shadowOf(Looper.getMainLooper()).idle();
            View view = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // An open dialog has its own window, drawn over the activity where its gravity puts it.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View panel = dialog.getWindow().getDecorView();
                    boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
                    canvas.save();
                    canvas.translate((bitmap.getWidth() - panel.getWidth()) / 2f,
                            bottom ? bitmap.getHeight() - panel.getHeight() : (bitmap.getHeight() - panel.getHeight()) / 2f);
                    panel.draw(canvas);
                    canvas.restore();
                }
            }
            try (FileOutputStream out = new FileOutputStream(call.getString("file"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return call.put("saved", true);
        }
        return pending == null ? call.put("done", true) : await(pending, call);
    }

    /** Runs the main looper until the call is answered, waits on the host, or ten seconds pass. */
    private JSONObject await(Invoke invoke, JSONObject call) throws Exception {
        pending = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (invoke.answer() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent picker = startComponents();
            if (picker != null || manager.pendingPermissions() != null) {
                pending = invoke;
                return call.put("pending", picker == null ? "permissions"
                        : "activity " + (picker.getAction() != null ? picker.getAction() : "system request"));
            }
            Thread.sleep(5);
        }
        startComponents();
        String answer = invoke.answer();
        if (answer == null) {
            return call.put("pending", "timeout");
        }
        answers.add(new JSONObject(answer));
        return call.put("answer", new JSONObject(answer));
    }

    /** The line with {code} and each {key} replaced, as the class comment says. */
    private JSONObject fill(JSONObject call) throws Exception {
        Matcher matcher = Pattern.compile("\\{(\\w+)\\}").matcher(call.toString());
        StringBuilder line = new StringBuilder();
        while (matcher.find()) {
            String value = matcher.group(1).equals("code") && cloud != null ? cloud.lastCode : null;
            for (int i = answers.size() - 1; value == null && i >= 0; i--) {
                value = find(answers.get(i), matcher.group(1));
            }
            String quoted = JSONObject.quote(value == null ? matcher.group() : value);
            matcher.appendReplacement(line, Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1)));
        }
        return new JSONObject(matcher.appendTail(line).toString());
    }

    /** The first value of key in an answer, depth first, or null. */
    private static String find(Object node, String key) throws Exception {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                String value = find(((JSONArray) node).get(i), key);
                if (value != null) {
                    return value;
                }
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has(key) && !(object.get(key) instanceof JSONObject || object.get(key) instanceof JSONArray)) {
                return object.getString(key);
            }
            for (String name : iterable(object)) {
                String value = find(object.get(name), key);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }

    private static Iterable<String> iterable(JSONObject object) {
        return object::keys;
    }

    /**
     * Starts what the app asked Android for: the playback service once it is bound or started, the
     * app's own activities, and hands a finished activity's result back to the plugin. Returns an
     * activity-for-result intent that only the host's user can answer (a system picker), or null.
     */
    private Intent startComponents() throws Exception {
        ShadowApplication application = shadowOf(hostActivity.getApplication());
        Intent service = application.getNextStartedService();
        if (PlaybackService.instance == null && (service != null || !application.getBoundServiceConnections().isEmpty())) {
            this.service = Robolectric.buildService(PlaybackService.class, service).create().startCommand(0, 1);
        }
        ShadowActivity.IntentForResult request = shadowOf(hostActivity).getNextStartedActivityForResult();
        // A permission request is answered through the plugin manager's pending permissions.
        Intent forResultIntent = request == null || request.requestCode < 0
                || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()) ? null : request.intent;
        if (forResultIntent != null) {
            this.request = request;
            // An open app activity waiting to finish is the one on top: the request is its own.
            asker = forResult != null && !forResult.isFinishing() ? forResult : null;
        }
        Intent started = shadowOf(hostActivity).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            if (forResultIntent != null && forResultIntent.filterEquals(started)) {
                forResult = activity;
                forResultIntent = null;
                this.request = null;
            } else {
                top = activity;
            }
        }
        if (forResult != null && forResult.isFinishing()) {
            manager.onActivityResult(shadowOf(forResult).getResultCode(), shadowOf(forResult).getResultIntent());
            forResult = null;
        }
        return forResultIntent;
    }

    /** Stops what the host started: the playback service and the cloud server. */
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }
}
