package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * Two roles of the local library under one name. Built with an executor it is the scan scheduler: backing
 * maps each running key to the callbacks waiting for its result, so one job runs per key at a time. Built
 * with a context it is the document-roots helper: backing is the content resolver through which volumes,
 * granted trees and folder operations are reached.
 */
public final class MediaDispatcher {
    public final Object backing;
    public final Object executor;

    public MediaDispatcher(ExecutorService executor) {
        this.backing = new LinkedHashMap<String, List<Callback>>();
        this.executor = executor;
    }

    public MediaDispatcher(Context context, int kind) {
        this.backing = context.getContentResolver();
        this.executor = null;
    }

    /** The keys whose jobs are still running. */
    public Collection running() {
        LinkedHashMap map = (LinkedHashMap) backing;
        synchronized (map) {
            return new ArrayList<>(map.keySet());
        }
    }

    /** Ends the job of key with outcome (a result or an ErrorResult) and hands it to every waiting callback. */
    public static void deliver(MediaDispatcher dispatcher, String key, Object outcome) {
        LinkedHashMap map = (LinkedHashMap) dispatcher.backing;
        List<Callback> waiting;
        synchronized (map) {
            waiting = (List<Callback>) map.remove(key);
        }
        if (waiting != null) {
            for (Callback callback : waiting) {
                callback.invoke(new Result(outcome));
            }
        }
    }

    public static void fail(MediaDispatcher dispatcher, String key, ErrorResult error) {
        deliver(dispatcher, key, error);
    }

    /**
     * One naming for media-store and document volumes: "external" and "external_primary" are "primary",
     * volume ids are lower case and the path has no leading or trailing '/'.
     */
    public VolumePath volumeOf(String volume, String path) {
        String name = volume.equals("external") || volume.equals("external_primary") ? "primary"
                : volume.startsWith("tree:") ? volume : volume.toLowerCase(Locale.ROOT);
        return new VolumePath(name, TextOps.trimChar(path, '/'));
    }

    /** The folder trees this app holds a persisted grant for. */
    public ArrayList treeUris() {
        ArrayList<Uri> trees = new ArrayList<>();
        for (UriPermission permission : ((ContentResolver) backing).getPersistedUriPermissions()) {
            if (DocumentsContract.isTreeUri(permission.getUri())) {
                trees.add(permission.getUri());
            }
        }
        return trees;
    }

    /** True when the grant's tree is persisted with read and write access. */
    public boolean isGranted(TreeGrant grant) {
        if (grant.treeUri == null) {
            return false;
        }
        for (UriPermission permission : ((ContentResolver) backing).getPersistedUriPermissions()) {
            if (permission.getUri().equals(grant.treeUri) && permission.isReadPermission()
                    && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    /** Walks the granted directory: its files, folders, bytes, and a fingerprint of every entry. */
    public TreeStats statGrant(TreeGrant grant) throws ApiException {
        ContentResolver resolver = (ContentResolver) backing;
        Uri tree = grant.treeUri != null ? grant.treeUri : grant.documentUri;
        ArrayDeque<String> pending = new ArrayDeque<>();
        pending.add(DocumentsContract.getDocumentId(grant.documentUri));
        List<String> entries = new ArrayList<>();
        int files = 0;
        int directories = 0;
        long bytes = 0L;
        while (!pending.isEmpty()) {
            Cursor cursor = resolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(tree, pending.removeFirst()),
                    new String[]{"document_id", "mime_type", "_size", "last_modified"}, null, null, null);
            if (cursor == null) {
                throw new ApiException("LOCAL_DIRECTORY", "无法读取已选文件夹，请重新授权");
            }
            try (cursor) {
                while (cursor.moveToNext()) {
                    if (entries.size() >= 20000) {
                        throw new ApiException("LOCAL_LIMIT", "文件夹超过 20000 项，请选择更具体的目录");
                    }
                    String id = cursor.getString(0);
                    entries.add(id + "|" + cursor.getLong(2) + "|" + cursor.getLong(3));
                    if ("vnd.android.document/directory".equals(cursor.getString(1))) {
                        directories++;
                        pending.add(id);
                    } else {
                        files++;
                        bytes += cursor.getLong(2);
                    }
                }
            }
        }
        Collections.sort(entries);
        return new TreeStats(TextHasher.hash(String.join("\n", entries)), files, directories, bytes);
    }

    /** Deletes the granted directory with everything in it. */
    public void deleteGrant(TreeGrant grant) throws FileNotFoundException, ApiException {
        if (!DocumentsContract.deleteDocument((ContentResolver) backing, grant.documentUri)) {
            throw new ApiException("LOCAL_DIRECTORY", "系统未完成文件删除");
        }
    }
}
