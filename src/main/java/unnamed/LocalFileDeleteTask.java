/*
 * Runnable that performs one of two steps of deleting a local media file for a plugin invoke.
 * Which step runs depends on the constructor used, and the two constructors differ only in
 * argument order. Mode 0 removes the already-deleted file from the media library and resolves with
 * the result. Mode 1 claims the plugin's single pending-operation slot, stores the request and
 * starts the system delete activity, or rejects if another operation is in progress.
 */
package unnamed;

import android.content.Intent;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.LocalFileDeleteActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalFileDeleteTask implements Runnable {
    /**
     * 0 from the (plugin, request, invoke) constructor and 1 from the (plugin, invoke, request)
     * one. Any other value makes run do nothing.
     */
    public final int mode;
    public final LorvazaMediaPlugin plugin;
    public final Invoke invoke;
    public final PendingFile request;

    public LocalFileDeleteTask(LorvazaMediaPlugin plugin, PendingFile request, Invoke invoke) {
        mode = 0;
        this.plugin = plugin;
        this.request = request;
        this.invoke = invoke;
    }

    // Launches the system delete authorization for the request
    public LocalFileDeleteTask(LorvazaMediaPlugin plugin, Invoke invoke, PendingFile request) {
        mode = 1;
        this.plugin = plugin;
        this.invoke = invoke;
        this.request = request;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                fileDelete(plugin, request, invoke);
                break;
            case 1:
                try {
                    fileDeleteResult(plugin, request, invoke);
                } catch (JSONException e) {
                    throw rethrow(e);
                }
                break;
        }
    }

    private static void fileDelete(LorvazaMediaPlugin plugin, PendingFile request, Invoke invoke) {
        try {
            // removeDeletedFile receives the plugin's removeFileQueue as a callback. Any
            // exception, including one from that callback, is resolved as ok=false with a rescan
            // message rather than rejected, because the file itself is already deleted.
            JSONObject result = plugin.mediaLibrary().removeDeletedFile(request, plugin::removeFileQueue);
            invoke.resolve(new JSObject().put("ok", true).put("data", result));
        } catch (Exception error) {
            invoke.resolve(new JSObject()
                .put("ok", false)
                .put("message", "源文件已删除，但媒体库未能刷新，请重新扫描"));
        }
    }

    private static void fileDeleteResult(LorvazaMediaPlugin plugin, PendingFile request, Invoke invoke)
            throws JSONException {
        var item = request.item;
        
        // The flag and the stored request are shared state on the plugin. While the flag is set,
        // every further request is rejected, so only one system file operation runs at a time.
        if (plugin.fileOperationPending) {
            invoke.reject("请先完成当前系统文件操作");
        } else {
            plugin.fileOperationPending = true;
            plugin.pendingDeleteRequest = request;
            
            try {
                // getString throws if uri or type is missing from the item. The catch below then
                // releases the pending slot.
                var intent = new Intent(plugin.context, LocalFileDeleteActivity.class)
                    .putExtra("uri", item.getString("uri"))
                    .putExtra("stamp", request.stamp)
                    .putExtra("type", item.getString("type"));
          
                // The activity's outcome is delivered to the plugin under the name
                // libraryFileDeleted.
                plugin.startActivityForResult(invoke, intent, "libraryFileDeleted");
            } catch (Exception e) {
                // Undo the pending state so a failed request or launch does not block later ones.
                plugin.fileOperationPending = false;
                plugin.pendingDeleteRequest = null;
                invoke.reject("无法打开系统删除授权，请重试");
            }
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // unwrapped. The return type only lets callers write throw at the call site.
        throw (T) thrown;
    }
}
