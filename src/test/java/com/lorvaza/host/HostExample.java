package com.lorvaza.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginManager;

import com.lorvaza.media.LorvazaMediaPlugin;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
 * </ul>
 * Run it with {@code mvn -q test -Dtest=HostExample -Dhost.calls=examples/host-calls.jsonl}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private Activity top;
    private PluginManager manager;
    private Invoke pending;

    @Test
    public void run() throws Exception {
        top = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new PluginManager(new LorvazaMediaPlugin(top), top);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("host.calls")), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                System.out.println(step(new JSONObject(line)));
            }
        }
    }

    private JSONObject step(JSONObject call) throws Exception {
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
            ShadowApplication application = shadowOf(top.getApplication());
            if (call.optBoolean("grant")) {
                application.grantPermissions(permissions);
            } else {
                application.denyPermissions(permissions);
            }
            manager.onPermissionResult();
        } else if (host.equals("screenshot")) {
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
            Intent started = shadowOf(top).peekNextStartedActivityForResult() == null
                    ? null : shadowOf(top).getNextStartedActivityForResult().intent;
            if (started != null || manager.pendingPermissions() != null) {
                pending = invoke;
                return call.put("pending", started != null ? "activity " + started.getAction() : "permissions");
            }
            Thread.sleep(5);
        }
        String answer = invoke.answer();
        return answer == null ? call.put("pending", "timeout") : call.put("answer", new JSONObject(answer));
    }
}
