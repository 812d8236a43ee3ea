package unnamed;

import android.app.Activity;
import android.net.Uri;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Runs one URI job chosen by mode and always answers the invoke exactly once, either in this
 * method or from the UI thread.
 */
public final class UriReadTask implements Runnable {
    // Only the first 16 MB of a file are hashed.
    private static final long MAX_READ_BYTES = 16777216L;

    public final int mode;
    public final LorvazaMediaPlugin plugin;
    public final Uri uri;
    public final Invoke invoke;

    public UriReadTask(LorvazaMediaPlugin lorvazaMediaPlugin, Uri uri, Invoke invoke, int i) {
        this.mode = i;
        this.plugin = lorvazaMediaPlugin;
        this.uri = uri;
        this.invoke = invoke;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        Invoke invoke = this.invoke;
        Uri uri = this.uri;
        final LorvazaMediaPlugin lorvazaMediaPlugin = this.plugin;
        switch (i) {
            case 0:
                try {
                    // Flag 1 keeps read access to the picked tree after the app restarts.
                    lorvazaMediaPlugin.activity.getContentResolver().takePersistableUriPermission(uri, 1);
                    invoke.resolve(new JSObject().put("ok", true).put("data", lorvazaMediaPlugin.mediaLibrary().addTree(uri)));
                } catch (Exception e) {
                    // Failures resolve with ok false instead of rejecting, so the caller can
                    // branch on the code.
                    invoke.resolve(new JSObject().put("ok", false).put("code", "LOCAL_DIRECTORY").put("message",
                            e instanceof ApiException ? ((ApiException) e).message
                            : "无法读取所选文件夹，请检查授权"));
                }
                return;
            default:
                final Activity activity = lorvazaMediaPlugin.activity;
                try {
                    final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    final ReadCounter readCounter = new ReadCounter();
                    final InputStream localOpenInputStream = activity.getContentResolver().openInputStream(uri);
                    // A null stream goes through the catch below and becomes a reject.
                    if (localOpenInputStream == null) {
                        throw new NullPointerException();
                    }
                    try {
                        byte[] bArr = new byte[65536];
                        while (true) {
                            long j = readCounter.count;
                            if (j >= MAX_READ_BYTES) {
                                break;
                            }
                            // Each read is capped by the bytes left, so hashing stops exactly at
                            // 16 MB. At count 16,750,000 only 27,216 bytes are requested.
                            int read = localOpenInputStream.read(bArr, 0, (int) Math.min(65536L, MAX_READ_BYTES - j));
                            if (read < 0) {
                                break;
                            }
                            messageDigest.update(bArr, 0, read);
                            readCounter.count += (long) read;
                        }
                    } catch (Throwable t) {
                        // Close the stream while keeping the original failure as the primary cause.
                        CloseableOps.closeFinally(localOpenInputStream, t);
                        throw t;
                    }
                    localOpenInputStream.close();
                    // The count is passed along so the result can report how many bytes were
                    // hashed.
                    activity.runOnUiThread(new SignatureResultTask(lorvazaMediaPlugin, readCounter, messageDigest, invoke, 1));
                } catch (Exception unused) {
                    invoke.reject("读取失败，请重新授权文件；读取验证最多检查前 16MB");
                }
                return;
        }
    }
}
