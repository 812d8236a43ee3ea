/*
 * Runs one upload or download record and keeps its state in step with the manager. Record changes
 * happen under the manager's lock, and requireActive is checked before starting, on every 64 KiB
 * chunk and before marking complete, so a cancel stops the work.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The transfer workers of CloudTransferManager, one record each, on the manager's single thread.
 * Kind 9 uploads: reads the picked document whole and posts it with the session fields and the
 * record's upload_key (so the server stores a retried upload once). Kind 8 downloads: asks the
 * server for the original's address again, writes it into the chosen document and reads the
 * document back to check its length. A record that was cancelled or interrupted meanwhile keeps
 * that state; any other failure marks it failed with the error's message.
 */
public final class TransferRunnable implements Runnable {
    public final int kind;
    public final CloudTransferManager manager;
    public final JSONObject item;

    public TransferRunnable(int kind, CloudTransferManager manager, JSONObject item) {
        this.kind = kind;
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        boolean upload = kind == 9;
        ContentResolver resolver = manager.context.getContentResolver();
        Uri document = Uri.parse(item.optString("uri"));
        try {
            // The record is checked and marked running under the lock, so a cancel cannot slip in
            // between.
            synchronized (manager) {
                manager.requireActive(item);
                manager.activeTaskId = item.optString("id");
                manager.updateState(item, "running", "");
            }
            if (upload) upload(resolver, document);
            else download(resolver, document);
        } catch (Exception e) {
            boolean stopped;
            synchronized (manager) {
                // A state other than running or queued means it was changed meanwhile, e.g.
                // cancelled, so it is left as it is; otherwise the record fails with the
                // ApiException's message or a generic message.
                stopped = !"running".equals(item.optString("state")) && !"queued".equals(item.optString("state"));
                if (!stopped) manager.updateState(item, "failed", e instanceof ApiException api ? api.message : upload ? "上传失败，请重试" : "下载失败，请重试");
            }
            // A cancelled download leaves no partial file behind.
            if (!upload && stopped && "cancelled".equals(item.optString("state")))
                try {
                    DocumentsContract.deleteDocument(resolver, document);
                } catch (Throwable ignored) {
                }
        } finally {
            // Cleared on every exit, success or failure.
            manager.activeTaskId = "";
        }
    }

    private void upload(ContentResolver resolver, Uri document) throws Exception {
        // The session fields come first, then upload_key, in insertion order.
        LinkedHashMap<String, String> parts = new LinkedHashMap<>(manager.buildAuthParams(item));
        parts.put("upload_key", item.optString("uploadKey"));
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream input = resolver.openInputStream(document)) {
            if (input == null) throw new ApiException("UPLOAD", "无法读取所选文件，请重新选择");
            byte[] buffer = new byte[65536];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                // Checked per chunk, so a cancel stops reading a large file early.
                manager.requireActive(item);
                content.write(buffer, 0, read);
            }
        }
        JSONObject data = manager.uploadMultipart(item, parts, content.toByteArray()).optJSONObject("data");
        synchronized (manager) {
            // Checked again after the post, so a record cancelled during it is not marked
            // completed.
            manager.requireActive(item);
            // done and size are both the byte count read; missing response data leaves media id
            // and type empty.
            item.put("done", content.size()).put("size", content.size())
                    .put("mediaId", data == null ? "" : data.optString("media_id")).put("mediaType", data == null ? "" : data.optString("type"));
            manager.updateState(item, "completed", "");
        }
    }

    private void download(ContentResolver resolver, Uri document) throws Exception {
        JSONObject session = manager.requireLogin();
        // A record made under another login or save window is refused before any request.
        if (!CloudTransferManager.sessionMatches(item, session)) throw new ApiException("CANCELLED", "登录或保存窗口已变化，请重新下载");
        Object reply = new CloudPlaylistResolver(manager.context).callApi("download",
                Map.of("type", item.optString("mediaType"), "media_id", item.optString("mediaId")), item.optString("uid"));
        String url = reply instanceof JSONObject meta ? meta.optString("url") : "";
        // The address is checked before connecting; an address that fails throws
        // DOWNLOAD_RESPONSE.
        TrackKeyParser.checkUrl(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The open connection is published on the manager while it runs and cleared in the finally
        // below.
        manager.activeConnection = connection;
        long done = 0;
        try {
            manager.requireActive(item);
            // With redirects off, a redirect answer is not 200 and fails, so only the checked
            // address is fetched.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new ApiException("NETWORK", "下载服务暂不可用，请稍后重试");
            // -1 when the server gives no length, which skips the length check below.
            long length = connection.getContentLengthLong();
            try (InputStream input = connection.getInputStream(); OutputStream output = resolver.openOutputStream(document, "w")) {
                if (output == null) throw new ApiException("DOWNLOAD_VERIFY", "所选位置不能写入，请选择其他保存位置");
                byte[] buffer = new byte[65536];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    manager.requireActive(item);
                    output.write(buffer, 0, read);
                    done += read;
                    synchronized (manager) {
                        // done is updated under the lock after each chunk, so readers of the
                        // record see the progress.
                        item.put("done", done);
                    }
                }
            }
            // E.g. length 1000 with 900 bytes received throws; a matching count passes.
            if (length >= 0 && done != length) throw new ApiException("DOWNLOAD", "下载未完成，请重试");
        } finally {
            connection.disconnect();
            manager.activeConnection = null;
        }
        // The document is read back, so a provider that dropped bytes is caught.
        long stored = 0;
        // A null stream counts as 0 stored bytes, which passes only for an empty download.
        try (InputStream check = resolver.openInputStream(document)) {
            byte[] buffer = new byte[65536];
            int read;
            while (check != null && (read = check.read(buffer)) >= 0) stored += read;
        }
        // E.g. 1000 bytes written but 990 read back fails the record.
        if (stored != done) throw new ApiException("DOWNLOAD_VERIFY", "所选位置不能读回校验，请选择其他保存位置");
        synchronized (manager) {
            manager.requireActive(item);
            item.put("size", done);
            manager.updateState(item, "completed", "");
        }
    }
}
