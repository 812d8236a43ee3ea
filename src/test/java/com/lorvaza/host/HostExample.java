package com.lorvaza.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host example: Robolectric is the Android host. It creates an Activity and the plugin as Tauri
 * would, reads host calls from the file named by -Dhost.calls (one JSON object a line), and prints
 * each answer as one JSON line.
 * <ul>
 * <li>{"command": name, "args": {...}}: calls the plugin's @Command method on the IPC thread</li>
 * <li>{"host": "activityResult", "resultCode": -1, "uri": "content://..."}: answers the pending activity result</li>
 * <li>{"host": "permissions", "grant": true}: grants or denies the pending permissions</li>
 * <li>{"host": "screenshot", "file": "top.png"}: saves a PNG of the top activity's window</li>
 * <li>{"host": "media", "folder": "..."}: installs the device's media store and storage over that folder</li>
 * <li>{"host": "cloud", "folder": "examples/cloud"}: starts the local cloud server on a loopback port</li>
 * </ul>
 * As Android would, it creates the playback service when the app binds or starts it, and the app's
 * own activities when the app starts them; a finished activity's result goes back to the plugin.
 * Run it with {@code mvn -q test -Dtest=HostExample -Dhost.calls=examples/host-calls.jsonl}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    private Activity hostActivity;
    public Activity top;
    private Activity forResult;
    private CloudServer cloud;
    private ServiceController<PlaybackService> service;
    private PluginManager manager;
    private Invoke pending;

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
        String host = call.optString("host");
        if (host.isEmpty()) {
            JSONObject args = call.optJSONObject("args");
            return await(manager.run(call.getString("command"), args == null ? "{}" : args.toString()), call);
        }
        if (host.equals("activityResult")) {
            String uri = call.optString("uri");
            Intent data = uri.isEmpty() ? null : new Intent().setData(Uri.parse(uri));
            if (!manager.onActivityResult(call.getInt("resultCode"), data)) {
                return call.put("error", "no activity result is pending");
            }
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
            DeviceStorage.install(hostActivity.getApplicationContext(), new File(call.getString("folder")));
        } else if (host.equals("cloud")) {
            cloud = CloudServer.start(0, new File(call.getString("folder")));
            System.setProperty("lorvaza.server", cloud.base());
            return call.put("server", cloud.base());
        } else if (host.equals("screenshot")) {
            shadowOf(Looper.getMainLooper()).idle();
            startComponents();
            shadowOf(Looper.getMainLooper()).idle();
            View view = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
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
                return call.put("pending", picker != null ? "activity " + picker.getAction() : "permissions");
            }
            Thread.sleep(5);
        }
        startComponents();
        String answer = invoke.answer();
        return answer == null ? call.put("pending", "timeout") : call.put("answer", new JSONObject(answer));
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
        Intent started = shadowOf(hostActivity).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            if (forResultIntent != null && forResultIntent.filterEquals(started)) {
                forResult = activity;
                forResultIntent = null;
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
