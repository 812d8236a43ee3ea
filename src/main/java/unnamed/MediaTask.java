/*
 * Runs one of three media callbacks for a plugin call and finishes it through invoke. Each
 * constructor fixes mode and stores its arguments in the generic holder, payload and target
 * fields, and run casts them back according to mode. Mode 0 attaches a directory grant to a
 * pending operation and stages it. Mode 1 queues uploads, then persists read access to the picked
 * URIs. Mode 2 persists read and write access to a chosen location, then queues a download. Mode 0
 * failures reject the invoke, while failures in the other two resolve it with ok set to false plus
 * a code and a message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public final class MediaTask implements Runnable {
    /**
     * Selects the branch in run and so decides which runtime types holder, payload and target must
     * have.
     */
    public final int mode;
    public final Object holder;
    public final LorvazaMediaPlugin plugin;
    public final Invoke invoke;
    public final Object payload;
    public final Comparable target;

    public MediaTask(ActivityResult pickerResult, LorvazaMediaPlugin plugin, Invoke invoke, DownloadItem downloadRequest, Uri uri) {
        this.mode = 2;
        this.holder = pickerResult;
        this.plugin = plugin;
        this.invoke = invoke;
        this.payload = downloadRequest;
        this.target = uri;
    }

    public MediaTask(LorvazaMediaPlugin plugin, ArrayList<Uri> uris, String folder, Invoke invoke, Intent intent) {
        this.mode = 1;
        this.plugin = plugin;
        this.payload = uris;
        this.target = folder;
        this.invoke = invoke;
        this.holder = intent;
    }

    public MediaTask(DirectoryOperation pendingOperation, LorvazaMediaPlugin plugin, Uri uri, ActivityResult pickerResult, Invoke invoke) {
        this.mode = 0;
        this.payload = pendingOperation;
        this.plugin = plugin;
        this.target = uri;
        this.holder = pickerResult;
        this.invoke = invoke;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                DirectoryOperation operation = (DirectoryOperation) payload;
                Uri uri = (Uri) target;
                ActivityResult result = (ActivityResult) holder;
                try {
                    // A missing operation becomes an ApiException with code LOCAL_DIRECTORY, which
                    // the catch below passes to rejectWithError.
                    if (operation == null) {
                        throw new ApiException("LOCAL_DIRECTORY",
                                "\u76ee\u5f55\u64cd\u4f5c\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u8bd5");
                    }
                    LocalMediaLibrary store = plugin.mediaLibrary();
                    Intent data = result.data;
                    // The grant flags come from the result's data intent; if that intent is null,
                    // getFlags throws and the invoke is rejected.
                    DirectoryOperation updated = store.attachGrant(operation, uri, data.getFlags());
                    invoke.resolve(new JSObject().put("ok", true).put("data", plugin.mediaLibrary().stageOperation(updated)));
                } catch (Exception e) {
                    LorvazaMediaPlugin.rejectWithError(invoke, e);
                }
                return;
            }
            case 1: {
                Context context = plugin.context;
                ArrayList<Uri> uris = (ArrayList<Uri>) payload;
                String folder = (String) target;
                Intent intent = (Intent) holder;
                try {
                    // Uploads are queued before any permission is persisted, so if enqueueUploads
                    // throws, nothing is persisted and the call resolves with ok false.
                    JSONObject imported = CloudTransferManager.uploadLock.get(context).enqueueUploads(folder, uris);
                    // Keep read access to at most 20 distinct content URIs
                    for (Uri uri : CollectionOps.take(20, CollectionOps.toList(new LinkedHashSet<>(uris)))) {
                        // URIs with any other scheme get no persisted permission but still count
                        // toward the 20.
                        if (Equality.areEqual(uri.getScheme(), "content")) {
                            try {
                                // Only the read-grant bit is kept; extra bits would
                                // make this call throw. Failures are swallowed.
                                context.getContentResolver().takePersistableUriPermission(uri, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (Throwable ignored) {
                                // persisting the permission is best effort
                            }
                        }
                    }
                    invoke.resolve(new JSObject().put("ok", true).put("data", imported));
                } catch (Exception e) {
                    // Errors resolve rather than reject: an ApiException supplies its own code and
                    // message, and any other exception falls back to code PERMISSION.
                    JSObject response = JsObjects.of("ok", false);
                    boolean known = e instanceof ApiException;
                    invoke.resolve(response.put("code", known ? ((ApiException) e).code : "PERMISSION")
                            .put("message",
                            known ? ((ApiException) e).message
                            : "\u65e0\u6cd5\u8bfb\u53d6\u6587\u4ef6\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9"));
                }
                return;
            }
            // Handles mode 2, the value set by the first constructor, as well as any other value.
            default: {
                ActivityResult result = (ActivityResult) holder;
                Context context = plugin.context;
                DownloadItem request = (DownloadItem) payload;
                Uri uri = (Uri) target;
                try {
                    Intent data = result.data;
                    // Only the read and write grant bits are kept.
                    int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        // If persisting fails, the download is still queued.
                        context.getContentResolver().takePersistableUriPermission(uri, flags);
                    } catch (Throwable ignored) {
                        // persisting the permission is best effort
                    }
                    invoke.resolve(new JSObject().put("ok", true).put("data", CloudTransferManager.downloadLock.get(context).enqueueDownload(request, uri)));
                } catch (Exception e) {
                    JSObject response = JsObjects.of("ok", false);
                    boolean known = e instanceof ApiException;
                    // Any non-ApiException failure is reported with code DOWNLOAD_SAVE.
                    invoke.resolve(response.put("code", known ? ((ApiException) e).code : "DOWNLOAD_SAVE")
                            .put("message",
                            known ? ((ApiException) e).message
                            : "\u65e0\u6cd5\u4fdd\u5b58\u5230\u6240\u9009\u4f4d\u7f6e\uff0c\u8bf7\u68c0\u67e5\u7a7a\u95f4\u548c\u6743\u9650"));
                }
                return;
            }
        }
    }
}
