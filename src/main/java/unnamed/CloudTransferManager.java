/*
 * Keeps a stored list of cloud transfer records for one direction: uploads of content URIs the
 * user picked, or downloads of cloud media into documents the user picked. Records are JSONObjects
 * in one in-memory list, guarded by the manager's monitor and written whole to SharedPreferences
 * after changes; callers get a per-uid snapshot instead of the records. Most operations first load
 * the login session and compare its uid and a SHA-256 hash of its token with the values on each
 * record, so records from another account or an older login are not acted on. Queued work goes to
 * a single-thread executor, and the one live HTTP connection is kept in a field so cancel and
 * interrupt can disconnect it from another thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudTransferManager {
    /**
     * Chooses the direction. The constructor treats 1 as uploads and any other value as downloads,
     * while the other methods treat 0 as downloads and any other value as uploads, so only 0
     * (downloads) and 1 (uploads) pick matching branches in both places.
     */
    public final int mode;

    public final Context context;
    /**
     * Holds the "tasks" key with the JSON array of every record of every uid; the file name
     * depends on the mode.
     */
    public final SharedPreferences prefs;
    public final AccountStore accountSession;
    public final ExecutorService executor;
    /**
     * Every record of every account, in insertion order, guarded by this object's monitor. Adds
     * stop at 50, and only the first 50 stored records are read at startup. States tested in this
     * class: selected, queued, running, completed, failed, interrupted and cancelled.
     */
    public final ArrayList<JSONObject> tasks;
    /**
     * Non-blank after the stored history failed to load. It blocks enqueueing uploads, retries,
     * createDownload and interruptActive until clearFinished resets it to empty.
     */
    public String storageError;
    /**
     * cancelTasks compares this with a record's id to decide whether cancelling that record must
     * also disconnect the live connection; it starts empty.
     */
    public volatile String activeTaskId;
    /**
     * The HTTP connection in progress, or null. uploadMultipart sets it before sending and clears
     * it when done, so cancel and interrupt can call disconnect from another thread to abort
     * blocking I/O.
     */
    public volatile HttpURLConnection activeConnection;

    /**
     * Static slots for one upload manager and one download manager, each paired with its own lock
     * object below.
     */
    public static volatile CloudTransferManager uploadInstance;
    public static volatile CloudTransferManager downloadInstance;
    public static final InstanceLock uploadLock = new InstanceLock(13);
    public static final InstanceLock downloadLock = new InstanceLock(14);

    /**
     * Loads stored records for the chosen direction. A record left queued or running by an earlier
     * process can no longer be in progress, so it is turned into interrupted before any caller
     * sees it.
     */
    public CloudTransferManager(Context appContext, int mode) {
        this.mode = mode;
        switch (mode) {
            default:
                this.context = appContext;
                prefs = context.getSharedPreferences("cloud-downloads-v1", Context.MODE_PRIVATE);
                accountSession = new AccountStore(context, 8);
                executor = Executors.newSingleThreadExecutor();
                tasks = new ArrayList<>();
                activeTaskId = "";
                storageError = "";
                try {
                    // A missing key yields an empty array, so a first start has no records and no
                    // error.
                    JSONArray old = new JSONArray(prefs.getString("tasks", "[]"));
                    // Only the first 50 stored records are read; for example, 60 stored entries
                    // load as 50, and the next save writes just those 50.
                    for (int i = 0; i < Math.min(50, old.length()); i++) {
                        JSONObject item = old.getJSONObject(i);
                        // Download records also get a message saying the save location must be
                        // chosen again.
                        if (SetFactory.setOf(new String[]{"running", "queued"}).contains(item.optString("state"))) {
                            item
                                    .put("state", "interrupted")
                                    .put("message", "下载已中断，请重新选择保存位置后重试");
                        }
                        tasks.add(item);
                    }
                } catch (Exception e) {
                    // Records read before the failure stay in the list, unlike the upload branch,
                    // which clears them.
                    storageError = "本机下载记录无法读取，请清除本机记录后重试";
                }
                return;
            case 1:
                this.context = appContext;
                prefs = context.getSharedPreferences("cloud-uploads-v1", Context.MODE_PRIVATE);
                accountSession = new AccountStore(context, 8);
                executor = Executors.newSingleThreadExecutor();
                tasks = new ArrayList<>();
                storageError = "";
                activeTaskId = "";
                try {
                    JSONArray old = new JSONArray(prefs.getString("tasks", "[]"));
                    // A non-empty prefs file without the key means the stored history could not be read.
                    File taskFile = new File(context.getApplicationInfo().dataDir, "shared_prefs/cloud-uploads-v1.xml");
                    // Example: a file of some kilobytes on disk with no readable "tasks" entry
                    // takes this branch. A fresh install has no file and starts with an empty
                    // history and no error.
                    if (taskFile.exists() && taskFile.length() > 0 && !prefs.contains("tasks")) {
                        throw new IllegalStateException("Unreadable upload history");
                    }
                    for (int i = 0; i < Math.min(old.length(), 50); i++) {
                        JSONObject item = old.getJSONObject(i);
                        String state = item.optString("state");
                        if (SetFactory.setOf(new String[]{"running", "queued"}).contains(state)) {
                            state = "interrupted";
                        }
                        // Only the state is rewritten; the stored message is kept as it was.
                        item.put("state", state);
                        tasks.add(item);
                    }
                } catch (Exception e) {
                    // On failure the upload list is left empty, and the error blocks new uploads
                    // and retries; the message says nothing is sent again automatically.
                    tasks.clear();
                    storageError = "本机上传记录无法读取，请先在云端核对文件，再清除本机损坏记录；不会自动重传";
                }
                return;
        }
    }

    /**
     * Builds a readable label for a saved document. For the external-storage provider the document
     * id holds a volume and a path: "primary:Music/a.mp3" becomes "内部存储/Music/a.mp3", and any
     * other volume id becomes "存储卡/" plus the path.
     */
    public static String describeLocation(Uri uri, String fileName) {
        Object documentId;
        try {
            // getDocumentId throws for URIs that are not document URIs. The failure is kept as an
            // ErrorResult, so such URIs fall through to the generic label.
            documentId = DocumentsContract.getDocumentId(uri);
        } catch (Throwable error) {
            documentId = new ErrorResult(error);
        }
        String value = documentId instanceof ErrorResult ? null : (String) documentId;
        if (Equality.equal(uri.getAuthority(), "com.android.externalstorage.documents")
                && value != null && TextOps.indexOf(value, ':', 2) >= 0) {
            String volume = TextOps.substringBefore(value, ':').equals("primary") ? "内部存储" : "存储卡";
            return volume + '/' + TextOps.substringAfter(value, ':', value);
        }
        // "raw:" ids carry a file path; for example, "raw:/storage/emulated/0/Download/a.mp3"
        // gives "内部存储/Download/a.mp3".
        if (value != null && value.startsWith("raw:")) {
            return StringUtils.removePrefix(value, "raw:").replace("/storage/emulated/0/", "内部存储/");
        }
        // Otherwise only the provider kind and the file name are shown, since the document id
        // gives no usable path.
        String source = Equality.equal(uri.getAuthority(), "com.android.providers.downloads.documents")
                ? "系统下载（所选文件夹）" : "系统文件（所选位置）";
        return source + " / " + fileName;
    }
    /**
     * Adds each distinct content URI as a "selected" upload record for the given uid without
     * starting it; retryTasks with a blank id later queues every selected record. Returns the
     * uid's snapshot.
     */
    public JSONObject enqueueUploads(String selectedUid, ArrayList<Uri> uris) throws IOException, IllegalAccessException, InvocationTargetException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        switch (this.mode) {
            default:
                // Null check: a null uid throws NullPointerException here.
                selectedUid.getClass();
                if (!StringUtils.isBlank(storageError)) {
                    throw new ApiException("STORAGE", storageError);
                }
                JSONObject session = requireLogin();
                // The uid the files were picked for must still be the logged-in uid; otherwise the
                // picks are reported as cancelled.
                if (!Equality.equal(String.valueOf(session.optLong("uid")), selectedUid)) {
                    ErrorLog.fail("CANCELLED", "账号已改变，请重新选择文件");
                    return null;
                }
                // Duplicates are removed in first-seen order, then at most 21 are kept, which is
                // enough to detect more than 20 picks. For example, 25 picks become 21 and hit the
                // limit.
                List<Uri> unique = CollectionOps.take(21, CollectionOps.toList(new LinkedHashSet<Uri>(uris)));
                if (unique.size() > 20) {
                    ErrorLog.fail("LIMIT", "每次最多选择 20 个文件");
                    return null;
                }
                synchronized (this) {
                    // The count uses every pick, including ones later skipped as non-content or
                    // already pending. For example, 45 records plus 6 picks is refused.
                    if (tasks.size() + unique.size() > 50)
                        throw new ApiException("LIMIT", "最多保留 50 条上传记录，请先清除已结束记录");
                }
                for (Uri uri : unique) {
                    // Only content URIs are accepted; others are skipped and add no record.
                    if (!Equality.equal(uri.getScheme(), "content")) continue;
                    String name = "";
                    long size = -1;
                    // Display name and size come from the provider. When the row or a column is
                    // missing, the name stays blank and the size stays -1.
                    Cursor cursor = context.getContentResolver()
                            .query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                name = cursor.getString(0);
                                if (name == null) name = "";
                                String baseName = TextOps.substringAfterLast(name, '/', name);
                                // Keeps the part after the last '/' or '\\', deletes double quotes
                                // and control characters (0x00-0x1f and 0x7f), and keeps at most
                                // 180 characters; "dir/a\"b.mp3" becomes "ab.mp3". With no quotes
                                // left, the name cannot end the quoted filename in the multipart
                                // header.
                                name = StringUtil.take(180, TextOps.substringAfterLast(baseName, '\\', baseName).replaceAll("[\"[\\x00-\\x1f\\x7f]]", ""));
                                if (!cursor.isNull(1)) size = cursor.getLong(1);
                            }
                        } catch (Throwable e) {
                            // The cursor is closed with the error attached and the original error
                            // is rethrown; on success it is closed below.
                            CloseableOps.closeFinally(cursor, e);
                            throw e;
                        }
                        cursor.close();
                    }
                    synchronized (this) {
                        boolean exists = false;
                        for (JSONObject item : tasks) {
                            if (Equality.equal(item.optString("uid"), selectedUid) && Equality.equal(item.optString("uri"), uri.toString())
                                    && SetFactory.setOf(new String[]{"selected", "queued", "running"}).contains(item.optString("state"))) {
                                exists = true;
                                break;
                            }
                        }
                        // A URI that already has a selected, queued or running record for this uid
                        // is not added again. Finished, failed or cancelled records do not block a
                        // new one.
                        if (exists) continue;
                        // Each record gets a random 32-hex-character id and a separate uploadKey,
                        // plus the current token hash so later steps can tell whether the login
                        // changed.
                        JSONObject item = new JSONObject()
                                .put("id", UUID.randomUUID().toString().replace("-", ""))
                                .put("uploadKey", UUID.randomUUID().toString().replace("-", ""))
                                .put("uid", selectedUid).put("session", sessionHash(session))
                                .put("uri", uri.toString()).put("name", StringUtils.isBlank(name) ? "未命名文件" : name)
                                .put("size", size).put("done", 0).put("state", "selected").put("message", "")
                                .put("mediaId", "").put("mediaType", "");
                        tasks.add(item);
                        // Saved after each added record, so if a later commit fails, the earlier
                        // additions are already stored.
                        saveTasks();
                    }
                }
                return snapshot();
        }
    }

    /**
     * Marks every queued and running record interrupted and disconnects the live connection so the
     * blocked transfer fails. Selected and finished records are left alone.
     */
    public final void interruptActive() {
        try {
            switch (this.mode) {
                case 0:
                    synchronized (this) {
                        // With a load error the list is not written back, so the stored history
                        // stays as it was.
                        if (!StringUtils.isBlank(storageError)) return;
                        for (JSONObject item : tasks) if (SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state")))
                            item.put("state", "interrupted").put("message", "登录状态改变，下载已停止");
                        HttpURLConnection connection = activeConnection;
                        // Disconnect runs under the lock after the states change, so the transfer
                        // thread's next requireActive check sees interrupted.
                        if (connection != null) connection.disconnect();
                        saveTasks();
                    }
                    return;
                default:
                    synchronized (this) {
                        if (!StringUtils.isBlank(storageError)) return;
                        for (JSONObject item : tasks) if (SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state")))
                            item.put("state", "interrupted").put("message", "登录状态已改变，传输已停止");
                        HttpURLConnection connection = activeConnection;
                        if (connection != null) connection.disconnect();
                        saveTasks();
                    }
            }
        } catch (Throwable undeclared) {
            // Checked exceptions from JSON or saving pass through unchecked, so this method
            // declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Checks a DownloadItem from createDownload against the current login and a chosen output
     * document, then records it as queued and hands it to the executor.
     */
    public JSONObject enqueueDownload(DownloadItem download, Uri output) throws IOException, IllegalAccessException, InvocationTargetException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        switch (this.mode) {
            default:
                download.getClass();
                // Only content URIs, such as those from the document picker, are accepted.
                if (!Equality.equal(output.getScheme(), "content")) {
                    Requirements.fail("Failed requirement.");
                    return null;
                }
                JSONObject session = requireLogin();
                // The item must have the same uid and token hash and be at most 600000 ms (10
                // minutes) old. An item created at t and enqueued at t plus 11 minutes is refused.
                if (!Equality.equal(download.uid, String.valueOf(session.getLong("uid")))
                        || !download.session.equals(sessionHash(session))
                        || System.currentTimeMillis() - download.createdAt > 600000) {
                    ErrorLog.fail("CANCELLED", "登录或保存窗口已变化，请重新下载");
                    return null;
                }
                String name = download.fileName;
                Cursor cursor = context.getContentResolver()
                        .query(output, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            // The provider's display name replaces the suggested file name when
                            // present.
                            if (cursor.getString(0) != null) name = cursor.getString(0);
                            // A reported size above zero means the document already has content;
                            // refusing keeps an existing file from being overwritten.
                            if (!cursor.isNull(1) && cursor.getLong(1) > 0)
                                throw new ApiException("DOWNLOAD_EXISTS", "所选文件已存在内容，为避免覆盖请重新另存");
                        }
                    } catch (Throwable e) {
                        CloseableOps.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
                // Reading one byte is a second check for providers whose size column is missing or
                // zero. A null stream means the location cannot be read back, so it is refused.
                InputStream probe = context.getContentResolver().openInputStream(output);
                if (probe != null) {
                    try {
                        if (probe.read() != -1)
                            throw new ApiException("DOWNLOAD_EXISTS", "所选文件并非空文件，为避免覆盖请重新另存");
                    } catch (Throwable e) {
                        CloseableOps.closeFinally(probe, e);
                        throw e;
                    }
                    probe.close();
                } else {
                    ErrorLog.fail("DOWNLOAD_VERIFY", "所选位置不能读回校验，请选择其他保存位置");
                    return null;
                }
                // The record keeps the item's own id, so the id made in createDownload identifies
                // the task.
                JSONObject item = new JSONObject()
                        .put("id", download.id).put("uid", download.uid).put("session", download.session)
                        .put("mediaType", download.mediaType).put("mediaId", download.mediaId).put("uri", output.toString())
                        .put("name", name).put("size", download.size).put("done", 0)
                        .put("state", "queued").put("message", "").put("location", describeLocation(output, name));
                synchronized (this) {
                    // The limit is checked again under the lock, because other records may have
                    // been added since createDownload checked it.
                    if (tasks.size() >= 50)
                        throw new ApiException("DOWNLOAD_LIMIT", "下载记录已满");
                    tasks.add(item);
                    saveTasks();
                }
                // The single-thread executor runs one transfer at a time, in the order submitted.
                executor.execute(new TransferRunnable(8, this, item));
                return snapshot();
        }
    }

    /**
     * Queues upload records of the logged-in uid. A blank id takes every selected record; a
     * non-blank id takes that one record if it is selected, failed, interrupted or cancelled.
     */
    public synchronized JSONObject retryTasks(String taskId) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        switch (this.mode) {
            default:
                taskId.getClass();
                if (!StringUtils.isBlank(storageError)) {
                    throw new ApiException("STORAGE", storageError);
                }
                JSONObject session = requireLogin();
                ArrayList<JSONObject> selected = new ArrayList<>();
                for (JSONObject item : tasks) {
                    if (Equality.equal(item.optString("uid"), String.valueOf(session.optLong("uid")))
                            && (StringUtils.isBlank(taskId) ? Equality.equal(item.optString("state"), "selected")
                            : Equality.equal(item.optString("id"), taskId) && SetFactory.setOf(new String[]{"selected", "failed", "interrupted", "cancelled"}).contains(item.optString("state"))))
                        selected.add(item);
                }
                for (JSONObject item : selected) {
                    // Records made under an older login are not sent with the new token; they are
                    // marked interrupted, and the user must remove the record and pick the file
                    // again.
                    if (!sessionMatches(item, session)) {
                        item
                                .put("state", "interrupted")
                                .put("message", "登录会话已改变，请移除记录后重新选择文件");
                    } else {
                        item
                                .put("state", "queued")
                                .put("message", "");
                        // Each queued record is submitted on its own, and the executor runs them
                        // one after another.
                        executor.execute(new TransferRunnable(9, this, item));
                    }
                }
                // One save covers all state changes of this call.
                saveTasks();
                return snapshot();
        }
    }

    /**
     * Removes every record of the logged-in uid that is not queued or running, and resets
     * storageError so the store can be written again.
     */
    public final JSONObject clearFinished() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    JSONObject session = requireLogin();
                    String uid = String.valueOf(session.getLong("uid"));
                    // Resetting the error lets the save below replace the unreadable history with
                    // the current list.
                    storageError = "";
                    ArrayList<JSONObject> remove = new ArrayList<>();
                    for (JSONObject item : tasks) {
                        if (Equality.equal(item.optString("uid"), uid) && !SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state")))
                            remove.add(item);
                    }
                    tasks.removeAll(remove);
                    saveTasks();
                    return snapshot();
                }
            default:
                synchronized (this) {
                    storageError = "";
                    JSONObject session = requireLogin();
                    String uid = String.valueOf(session.optLong("uid"));
                    ArrayList<JSONObject> remove = new ArrayList<>();
                    for (JSONObject item : tasks) {
                        if (Equality.equal(item.optString("uid"), uid) && !SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state")))
                            remove.add(item);
                    }
                    tasks.removeAll(CollectionOps.toSet(remove));
                    saveTasks();
                    // The "uri" entry in "m0-files" is another user of read grants. A removed
                    // record's URI keeps its grant while that entry or any remaining record still
                    // names it.
                    SharedPreferences selectionPrefs = context.getSharedPreferences("m0-files", Context.MODE_PRIVATE);
                    String selectedUri = selectionPrefs.getString("uri", "");
                    for (JSONObject record : remove) {
                        String recordUri = record.optString("uri");
                        boolean stillReferenced = Equality.equal(recordUri, selectedUri);
                        if (!stillReferenced) {
                            for (JSONObject item : tasks) {
                                if (Equality.equal(item.optString("uri"), recordUri)) {
                                    stillReferenced = true;
                                    break;
                                }
                            }
                        }
                        if (!stillReferenced)
                            try {
                                // Releasing throws when no grant is held for the URI; such
                                // failures are ignored because the record is already gone.
                                context.getContentResolver()
                                        .releasePersistableUriPermission(Uri.parse(recordUri), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (Throwable ignored) {
                            }
                    }
                    return snapshot();
                }
        }
    }

    /**
     * Opens a completed download of the logged-in uid through LocalMediaLibrary, after checking
     * that the saved document can still be opened for reading.
     */
    public JSONObject openCompleted(String taskId) throws IOException, IllegalAccessException, InvocationTargetException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        taskId.getClass();
        JSONObject session = requireLogin();
        String uid = String.valueOf(session.getLong("uid"));
        JSONObject item;
        // Only the lookup holds the lock; the provider probe below runs without it.
        synchronized (this) {
            item = null;
            for (JSONObject current : tasks) {
                if (Equality.equal(current.optString("uid"), uid) && Equality.equal(current.optString("id"), taskId)
                        && Equality.equal(current.optString("state"), "completed")) {
                    item = current;
                    break;
                }
            }
        }
        if (item == null) {
            ErrorLog.fail("DOWNLOAD_MISSING", "没有找到已保存的文件");
            return null;
        }
        Uri saved = Uri.parse(item.getString("uri"));
        try {
            // Opening a read descriptor is the check; a null result is treated like an error.
            Closeable probe = this.context.getContentResolver()
                    .openAssetFileDescriptor(saved, "r");
            if (probe == null) throw new IllegalStateException();
            probe.close();
        } catch (Exception e) {
            synchronized (this) {
                // The record becomes failed so the list shows the problem. A failed save is
                // ignored, so the user still gets the DOWNLOAD_MISSING error.
                item
                        .put("state", "failed")
                        .put("message", "已保存文件已移动、删除或授权失效，请在系统文件中检查");
                try {
                    saveTasks();
                } catch (Throwable ignored) {
                }
            }
            ErrorLog.fail("DOWNLOAD_MISSING", "已保存文件已移动、删除或授权失效，请在系统文件中检查");
            return null;
        }
        // The stored mediaType is passed along with the URI.
        return new LocalMediaLibrary(this.context)
                .openDocument(saved, item.getString("mediaType"));
    }

    /**
     * Removes a completed download record of the logged-in uid; an id that matches nothing just
     * returns the snapshot.
     */
    public final JSONObject removeCompleted(String taskId) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        synchronized (this) {
            taskId.getClass();
            JSONObject session = requireLogin();
            String uid = String.valueOf(session.optLong("uid"));
            JSONObject item = null;
            for (JSONObject current : tasks) {
                if (Equality.equal(current.optString("id"), taskId) && Equality.equal(current.optString("uid"), uid)
                        && Equality.equal(current.optString("state"), "completed")) {
                    item = current;
                    break;
                }
            }
            if (item == null) return snapshot();
            int index = tasks.indexOf(item);
            // If the save fails, the record is put back at its old index and the error rethrown,
            // so memory and storage hold the same list.
            tasks.remove(index);
            try {
                saveTasks();
            } catch (Exception e) {
                tasks.add(index, item);
                throw e;
            }
            Uri saved = Uri.parse(item.optString("uri"));
            SharedPreferences selectionPrefs = context.getSharedPreferences("m0-files", Context.MODE_PRIVATE);
            boolean stillReferenced = Equality.equal(saved.toString(), selectionPrefs.getString("uri", ""));
            if (!stillReferenced) {
                for (JSONObject candidate : tasks) {
                    if (Equality.equal(candidate.optString("uri"), saved.toString())) {
                        stillReferenced = true;
                        break;
                    }
                }
            }
            // The grant is kept while "m0-files", another record or LocalMediaLibrary.isDocument
            // still refers to the URI.
            if (!stillReferenced && !new LocalMediaLibrary(context).isDocument(saved))
                try {
                    context
                            .getContentResolver().releasePersistableUriPermission(saved, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Throwable ignored) {
                }
            return snapshot();
        }
    }

    /**
     * True when any record, of any uid and any state, names the URI.
     */
    public synchronized boolean containsUri(Uri uri) {
        for (JSONObject item : tasks)
            if (Equality.equal(item.optString("uri"), uri.toString())) return true;
        return false;
    }

    /**
     * A null state or message leaves that field unchanged; each call saves the whole list.
     */
    public final void updateState(JSONObject item, String state, String message) {
        synchronized (this) {
            try {
                if (state != null) item.put("state", state);
                if (message != null) item.put("message", message);
                saveTasks();
            } catch (Throwable undeclared) {
                // Checked exceptions are rethrown unchecked, so callers on the transfer thread
                // need no throws clause.
                throw rethrow(undeclared);
            }
        }
    }

    /**
     * Writes the whole list, all uids included, with commit, so the outcome is known before
     * returning. A false result from commit becomes an error whose type depends on the direction.
     */
    public final void saveTasks() throws ApiException {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    // Callers often already hold the lock; the monitor is reentrant, so this
                    // nested lock does not block.
                    if (!this.prefs.edit().putString("tasks", new JSONArray(this.tasks).toString()).commit())
                        throw new ApiException("DOWNLOAD_STORAGE", "无法保存下载记录，请检查手机空间");
                }
                return;
            default:
                synchronized (this) {
                    if (!this.prefs.edit().putString("tasks", new JSONArray(this.tasks).toString()).commit())
                        throw new IllegalStateException("无法保存上传任务，请检查手机空间");
                }
        }
    }

    /**
     * Returns the stored session; a missing session is reported through ErrorLog.fail with a
     * message that depends on the direction.
     */
    public final JSONObject requireLogin() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (this.mode) {
            default: {
                JSONObject session = this.accountSession.load();
                if (session == null) ErrorLog.fail("NO_LOGIN", "请先登录");
                return session;
            }
            case 0: {
                JSONObject session = this.accountSession.load();
                if (session == null) ErrorLog.fail("NO_LOGIN", "请先登录后下载原文件");
                return session;
            }
        }
    }

    /**
     * Builds the client view for the logged-in uid: storageError plus that uid's records. Each
     * record is copied key by key, so uri, uid, the token hash and uploadKey stay out of the
     * result.
     */
    public final JSONObject snapshot() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        synchronized (this) {
            switch (this.mode) {
                case 0: {
                    String uid = String.valueOf(requireLogin().getLong("uid"));
                    JSONObject state = new JSONObject()
                            .put("storageError", this.storageError);
                    ArrayList<JSONObject> mine = new ArrayList<>();
                    for (JSONObject item : this.tasks)
                        if (Equality.equal(item.optString("uid"), uid))
                            mine.add(item);
                    ArrayList<JSONObject> itemArray = new ArrayList<>(IterableSizes.sizeOrDefault(mine));
                    for (JSONObject item : mine) {
                        JSONObject view = new JSONObject();
                        for (String key : (List<String>) ListFactory.listOf(new String[]{"id", "mediaId", "mediaType", "name", "size", "done", "state", "message", "location"}))
                            view.put(key, item.opt(key));
                        String saveUri = item.getString("uri");
                        // location is recomputed from the uri and name instead of taken from the
                        // stored value.
                        view.put("location", describeLocation(Uri.parse(saveUri), item.getString("name")));
                        itemArray.add(view);
                    }
                    state.put("tasks", new JSONArray(itemArray));
                    return state;
                }
                default: {
                    JSONObject session = requireLogin();
                    JSONObject state = new JSONObject()
                            .put("storageError", this.storageError);
                    ArrayList<JSONObject> mine = new ArrayList<>();
                    for (JSONObject item : this.tasks)
                        if (Equality.equal(item.optString("uid"), String.valueOf(session.optLong("uid"))))
                            mine.add(item);
                    ArrayList<JSONObject> itemArray = new ArrayList<>(IterableSizes.sizeOrDefault(mine));
                    for (JSONObject item : mine) {
                        JSONObject view = new JSONObject();
                        for (String key : (List<String>) ListFactory.listOf(new String[]{"id", "name", "size", "done", "state", "message", "mediaId", "mediaType"}))
                            view.put(key, item.opt(key));
                        itemArray.add(view);
                    }
                    state.put("tasks", new JSONArray(itemArray));
                    return state;
                }
            }
        }
    }

    /**
     * Both uid and token hash must match, so a new login of the same uid with a different token
     * does not match.
     */
    public static boolean sessionMatches(JSONObject item, JSONObject session) throws IOException, NoSuchAlgorithmException, JSONException {
        return Equality.equal(item.optString("uid"), String.valueOf(session.optLong("uid")))
                && Equality.equal(item.optString("session"), sessionHash(session));
    }

    // Lowercase hex SHA-256 of the login token.
    public static String sessionHash(JSONObject session) throws IOException, NoSuchAlgorithmException, JSONException {
        StringBuilder builder = new StringBuilder();
        // %02x on a byte gives two lowercase hex digits, with negatives shown as their unsigned
        // value: -1 gives "ff" and 10 gives "0a". The 32-byte digest yields 64 characters.
        for (byte item : MessageDigest.getInstance("SHA-256").digest(session.getString("token").getBytes(StandardCharsets.UTF_8)))
            builder.append(String.format("%02x", item));
        return builder.toString();
    }
    /**
     * Marks matching active records cancelled and, when one of them is the active task,
     * disconnects the live connection so its transfer stops; then saves and returns the snapshot.
     */
    public final JSONObject cancelTasks(String taskId) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        synchronized (this) {
            switch (this.mode) {
                case 0: {
                    taskId.getClass();
                    JSONObject session = requireLogin();
                    String uid = String.valueOf(session.getLong("uid"));
                    ArrayList<JSONObject> active = new ArrayList<>();
                    // Downloads cancel one queued or running record by exact id.
                    for (JSONObject item : tasks)
                        if (Equality.equal(item.optString("uid"), uid) && Equality.equal(item.optString("id"), taskId)
                                && SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state")))
                            active.add(item);
                    for (JSONObject item : active) {
                        item
                                .put("state", "cancelled")
                                .put("message", "已取消下载；未完成的文件会尝试移除");
                        if (Equality.equal(activeTaskId, taskId)) {
                            HttpURLConnection connection = activeConnection;
                            if (connection != null) connection.disconnect();
                        }
                    }
                    saveTasks();
                    return snapshot();
                }
                default: {
                    taskId.getClass();
                    JSONObject session = requireLogin();
                    ArrayList<JSONObject> active = new ArrayList<>();
                    // For uploads, a blank id cancels every selected, queued or running record of
                    // the uid; a non-blank id cancels only that one.
                    for (JSONObject item : tasks)
                        if (Equality.equal(item.optString("uid"), String.valueOf(session.optLong("uid")))
                                && (StringUtils.isBlank(taskId) || Equality.equal(item.optString("id"), taskId))
                                && SetFactory.setOf(new String[]{"selected", "queued", "running"}).contains(item.optString("state")))
                            active.add(item);
                    for (JSONObject item : active) {
                        item
                                .put("state", "cancelled")
                                .put("message", "已停止本机传输；服务器若已接收完整文件，仍可能继续处理");
                        // Only the record in progress has a connection. The others stop through
                        // the state change, since requireActive rejects cancelled records.
                        if (Equality.equal(activeTaskId, item.optString("id"))) {
                            HttpURLConnection connection = activeConnection;
                            if (connection != null) connection.disconnect();
                        }
                    }
                    saveTasks();
                    return snapshot();
                }
            }
        }
    }

    /**
     * Posts the parts and the content as one fixed-length multipart/form-data request, checking
     * between chunks that the task is still active. Returns the parsed JSON when its code is "0".
     */
    public JSONObject uploadMultipart(JSONObject task, LinkedHashMap<String, String> parts, byte[] content) throws IOException, IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        // The random boundary is "ExampleApp" plus 32 hex characters, 42 characters in all.
        String boundary = "ExampleApp" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder header = new StringBuilder();
        // Each part becomes a boundary line, a Content-Disposition header with its name, a blank
        // line and its value.
        for (Map.Entry<String, String> item : parts.entrySet())
            header.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(item.getKey()).append("\"\r\n\r\n").append(item.getValue()).append("\r\n");
        header.append("--").append(boundary)
                .append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(task.getString("name")).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        byte[] top = header.toString().getBytes(StandardCharsets.UTF_8);
        // The closing boundary is 50 bytes: 4 for "\r\n--", 42 for the boundary and 4 for
        // "--\r\n".
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(CloudHosts.at("https://www.exampleapp.example/api.php?ac=desk_upload")).openConnection();
        // Published before sending, so cancel and interrupt can disconnect it mid-transfer.
        activeConnection = connection;
        try {
            requireActive(task);
            connection.setRequestMethod("POST");
            // Redirects are not followed, so the body is not sent again to another location.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(180000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setRequestProperty("Accept", "application/json");
            // The exact length must be known before writing. A 300-byte header, 1,000,000 content
            // bytes and the 50-byte tail give 1,000,350.
            connection.setFixedLengthStreamingMode((long) top.length + content.length + tail.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(top);
                int offset = 0;
                // Writes 64 KiB chunks and checks the state before each one. For example, 150,000
                // bytes go out as 65,536, 65,536 and 18,928, so a cancel takes effect within one
                // chunk.
                while (offset < content.length) {
                    requireActive(task);
                    int size = Math.min(65536, content.length - offset);
                    output.write(content, offset, size);
                    offset += size;
                }
                output.write(tail);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300)
                throw new ApiException("NETWORK", "上传服务暂不可用，请稍后重试");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    // The check runs before writing, so the collected body never exceeds 1,048,576
                    // bytes.
                    if (body.size() + read > 1048576)
                        throw new ApiException("RESPONSE", "上传响应过大，请稍后核对云端任务");
                    body.write(buffer, 0, read);
                }
            }
            JSONObject response;
            try {
                // A leading byte order mark is removed before parsing. A parse failure becomes a
                // RESPONSE error, since the upload's outcome is unknown.
                response = new JSONObject(StringExt.trimStart(body.toString("UTF-8"), '\ufeff'));
            } catch (Exception e) {
                throw new ApiException("RESPONSE", "未能确认上传结果，请查看处理中或重试原任务");
            }
            // "0" is success, "-1" maps to NO_LOGIN, and any other code maps to UPLOAD with the
            // server message cut to 160 characters.
            if (!Equality.equal(response.optString("code"), "0"))
                throw new ApiException(Equality.equal(response.optString("code"), "-1") ? "NO_LOGIN" : "UPLOAD",
                        StringUtil.take(160, response.optString("msg", "上传失败，请重试")));
            return response;
        } finally {
            // The header bytes, which hold the part values, are zeroed; on every path the
            // connection is closed and the field cleared.
            Arrays.fill(top, (byte) 0);
            connection.disconnect();
            activeConnection = null;
        }
    }

    /**
     * Throws CANCELLED unless the record is queued or running. The state is read under the lock,
     * so a state set by cancel or interrupt on another thread is seen.
     */
    public final void requireActive(JSONObject item) throws ApiException {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    if (!SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state")))
                        throw new ApiException("CANCELLED", "下载已取消或中断");
                }
                return;
            default:
                synchronized (this) {
                    if (!SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state")))
                        throw new ApiException("CANCELLED", "上传已中断，请重新登录或确认后重试");
                }
        }
    }

    /**
     * Returns uid, token and client "android" for the upload form, but only while the task is
     * active and was created under the current login.
     */
    public Map<String, String> buildAuthParams(JSONObject task) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        requireActive(task);
        JSONObject session = requireLogin();
        if (!sessionMatches(task, session)) {
            ErrorLog.fail("CANCELLED", "登录会话已改变，上传已中断");
            return null;
        }
        return MapUtil.of(
                new Pair("uid", String.valueOf(session.getLong("uid"))),
                new Pair("token", session.getString("token")),
                new Pair("client", "android")
        );
    }

    /**
     * Asks the server for a media item's download metadata and returns a DownloadItem tied to the
     * current uid and token hash. It is stamped with the current time for the 10-minute window in
     * enqueueDownload.
     */
    public DownloadItem createDownload(String type, String mediaId) throws IOException, IllegalAccessException, InvocationTargetException, URISyntaxException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        type.getClass();
        mediaId.getClass();
        if (!StringUtils.isBlank(storageError))
            throw new ApiException("DOWNLOAD_STORAGE", storageError);
        // The type must be audio or video, and mediaId a positive decimal without leading zeros:
        // "42" passes, while "0" and "042" fail.
        if (!SetFactory.setOf(new String[]{"audio", "video"}).contains(type)
                || !Pattern.compile("[1-9][0-9]*").matcher(mediaId).matches()) {
            ErrorLog.fail("DOWNLOAD_ID", "下载内容无效");
            return null;
        }
        synchronized (this) {
            // Checked early so a full list fails before the network call; enqueueDownload checks
            // again under the lock.
            if (tasks.size() >= 50)
                throw new ApiException("DOWNLOAD_LIMIT", "最多保留 50 条下载记录，请先清除已结束记录");
        }
        JSONObject session = requireLogin();
        Object downloaded = new CloudPlaylistResolver(this.context)
                .callApi("download", MapUtil.of(new Pair("type", type), new Pair("media_id", mediaId)), String.valueOf(session.getLong("uid")));
        JSONObject downloadMetadata = downloaded instanceof JSONObject ? (JSONObject) downloaded : null;
        if (downloadMetadata == null) {
            ErrorLog.fail("DOWNLOAD_RESPONSE", "原文件信息无效");
            return null;
        }
        // The returned url goes through TrackKeyParser.checkUrl before anything is built from the
        // response.
        TrackKeyParser.checkUrl(downloadMetadata.optString("url"));
        String id = UUID.randomUUID().toString().replace("-", "");
        String uid = String.valueOf(session.getLong("uid"));
        String tokenHash = sessionHash(session);
        String fileName = downloadMetadata.optString("filename");
        String baseName = TextOps.substringAfterLast(fileName, '/', fileName);
        // Same name cleaning as for uploads: last path segment, no quotes or control characters,
        // at most 180 characters.
        String name = StringUtil.take(180, TextOps.substringAfterLast(baseName, '\\', baseName).replaceAll("[\"[\\x00-\\x1f\\x7f]]", ""));
        if (StringUtils.isBlank(name)) {
            // An empty name falls back by type, such as "ExampleApp.mp4" for video.
            name = "ExampleApp." + (type.equals("video") ? "mp4" : "mp3");
        }
        // size is 0 when the response lacks it, because optLong defaults to 0.
        return new DownloadItem(id, uid, tokenHash, type, mediaId, name, downloadMetadata.optLong("size"), System.currentTimeMillis());
    }

    /**
     * Removes one upload record of the current uid that is not queued or running, and releases its
     * read grant when no other record and no "uri" entry in "m0-files" still uses the URI.
     */
    public synchronized JSONObject forget(String taskId) throws Exception {
        String uid = String.valueOf(requireLogin().optLong("uid"));
        for (JSONObject item : tasks) {
            if (!Equality.equal(item.optString("id"), taskId) || !Equality.equal(item.optString("uid"), uid)
                    || SetFactory.setOf(new String[]{"queued", "running"}).contains(item.optString("state"))) continue;
            // The loop breaks right after removing, so the iterator never advances over the
            // changed list.
            tasks.remove(item);
            saveTasks();
            Uri uri = Uri.parse(item.optString("uri"));
            // containsUri runs while this method already holds the lock, and it sees the list
            // without the removed record.
            if (!containsUri(uri) && !Equality.equal(uri.toString(), context.getSharedPreferences("m0-files", Context.MODE_PRIVATE).getString("uri", "")))
                try {
                    context.getContentResolver().releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Throwable ignored) {
                }
            break;
        }
        return snapshot();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
