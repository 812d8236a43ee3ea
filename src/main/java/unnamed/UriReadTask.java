/*
 * Runs one of two background jobs for a plugin call, chosen by mode. Mode 0 takes a persistable
 * read grant on a picked tree, adds it to the plugin's media library and resolves with ok and
 * data, or resolves with ok false and code LOCAL_DIRECTORY on any exception. Every other mode
 * streams the URI's content into a SHA-256 digest, capped at 16 MB, then hands the counter and
 * digest to a DigestResultTask on the UI thread, or rejects the call on failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;

import java.io.InputStream;
import java.security.MessageDigest;

public final class UriReadTask implements Runnable {
    // Only the first 16 MB of a file are hashed.
    private static final long MAX_READ_BYTES = 16777216L;

    public final int mode;
    public final LorvazaMediaPlugin plugin;
    public final Uri uri;
    public final Invoke invoke;

    public UriReadTask(LorvazaMediaPlugin plugin, Uri uri, Invoke invoke, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.uri = uri;
        this.invoke = invoke;
    }

    @Override
    public final void run() {
        // Any mode other than 0 takes the hashing branch, so mode 1 and mode 5 behave alike.
        switch (mode) {
            case 0:
                try {
                    // The read grant keeps read access to the picked tree after the app restarts.
                    plugin.activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    invoke.resolve(new JSObject().put("ok", true).put("data", plugin.mediaLibrary().addTree(uri)));
                } catch (Exception e) {
                    // Failure here is reported through resolve, not reject, so the caller must
                    // check ok; an ApiException keeps its own message, and any other exception
                    // gets a fixed text.
                    invoke.resolve(new JSObject().put("ok", false).put("code", "LOCAL_DIRECTORY").put("message",
                            e instanceof ApiException ? ((ApiException) e).message
                            : "无法读取所选文件夹，请检查授权"));
                }
                return;
            default:
                final Activity activity = plugin.activity;
                try {
                    final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    final ReadCounter counter = new ReadCounter();
                    final InputStream stream = activity.getContentResolver().openInputStream(uri);
                    // openInputStream can return null, and throwing sends that case to the reject
                    // path below.
                    if (stream == null) {
                        throw new NullPointerException();
                    }
                    try {
                        byte[] buffer = new byte[65536];
                        while (true) {
                            long hashed = counter.count;
                            if (hashed >= MAX_READ_BYTES) {
                                break;
                            }
                            // Each read asks for no more than the bytes left under the cap: with
                            // 16,760,000 already hashed it requests min(65536, 17216) = 17216, so
                            // the count ends exactly at 16,777,216 and the loop stops.
                            int read = stream.read(buffer, 0, (int) Math.min(65536L, MAX_READ_BYTES - hashed));
                            // A negative read means end of stream, so files under 16 MB are hashed
                            // whole.
                            if (read < 0) {
                                break;
                            }
                            digest.update(buffer, 0, read);
                            counter.count += read;
                        }
                    } catch (Throwable t) {
                        // Close the stream while keeping the original failure as the primary cause.
                        CloseableOps.closeFinally(stream, t);
                        throw t;
                    }
                    stream.close();
                    // The digest is passed on without being finalized here, together with the byte
                    // count.
                    activity.runOnUiThread(new DigestResultTask(plugin, counter, digest, invoke, 1));
                } catch (Exception e) {
                    // Any failure to open, read or close the stream rejects the call with one
                    // fixed message, whatever the cause.
                    invoke.reject("读取失败，请重新授权文件；读取验证最多检查前 16MB");
                }
                return;
        }
    }
}
