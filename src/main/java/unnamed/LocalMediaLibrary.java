/*
 * Builds and maintains an on-device index of audio and video items from three sources: MediaStore
 * rows, documents the user opened (kept as a JSON list in shared preferences) and granted folder
 * trees walked breadth-first. rescan merges these per type, reuses stored rows whose compared
 * fields are unchanged, drops hidden directories and excluded files, and hands the result to the
 * database, bumping revision so the per-type folder tree cache rebuilds. Query methods (queryPage,
 * listSection, buildQueue) turn buildSelection output into SQL and show only non-system rows while
 * the stored permission stamp lags the current one. Directory remove/delete, file exclusion and
 * file info go through short-lived tokens staged under lock and re-checked when committed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.Transliterator;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local audio and video catalog built from the system media store, picked documents and granted folder trees.
 */
public final class LocalMediaLibrary {
    public static volatile LocalMediaLibrary instance;
    public static final TextHasher HASHER = new TextHasher(4);
    /**
     * Shared by every instance; thumbnail reads and writes it only inside synchronized blocks.
     * Keys are id|size|modified, so a file that changes size or modification time misses its old
     * entry rather than reusing stale bytes.
     */
    public static final LruMap thumbnailCache = new LruMap(64, 0.75F, true, 2);
    /**
     * Progress counters read by status. queryMedia fills them while reading MediaStore (unless
     * flag bit 4 is set), and rescan resets and refills them for each stage.
     */
    public volatile int processed;
    public volatile int total;
    /**
     * Item counts per type, written only through setCount, which sends any type other than audio
     * to videoCount.
     */
    public volatile int audioCount;
    public volatile int videoCount;
    /**
     * scanRuns and updatedAt are only reported by status; scanRuns grows once per successful
     * rescan.
     */
    public volatile long scanRuns;
    public volatile long updatedAt;
    /**
     * Increments whenever replaceTracks returns true. folderMap stores this value next to its
     * cached tree and treats any other value as stale, and page results echo it so callers can
     * detect a changed index.
     */
    public volatile long revision;
    /**
     * Guards startObserving against registering the observer twice; stopObserving clears it after
     * unregistering.
     */
    public volatile boolean observing;
    public final Context context;
    public final TrackDatabaseHelper database;
    /**
     * Runs on the main looper; scheduleRefresh uses it to debounce rescans and commitOperation
     * posts a rescan on it after a delete.
     */
    public final Handler handler;
    /**
     * Wraps a single-thread executor, so at most one queued scan task runs at a time. Its backing
     * map holds, per type, the callbacks waiting for the current sync, and running() decides the
     * busy state seen by status and prepareOperation.
     */
    public final MediaDispatcher scheduler;
    /**
     * Held for a whole rescan, stage/commit of directory operations, file info and pending-file
     * consumption, so these never interleave with each other.
     */
    public final Object lock;
    public final LinkedHashSet pendingKeys;
    /**
     * Per-type error text; status joins the values in type order.
     */
    public final ConcurrentHashMap errors;
    public volatile String mode;
    /**
     * Moves idle, reading, indexing, folders, saving and back to idle during rescan; status
     * reports a scan in progress whenever it is not idle.
     */
    public volatile String stage;
    public final LibraryObserver observer;
    public final RescanTask rescanTask;
    /**
     * Fields rescan compares between a fresh MediaStore row and the stored row; if all match, the
     * stored, already normalized row is kept as is.
     */
    public final List compareFields;
    /**
     * One shared transliterator; initialOf locks on it before each call because instances are used
     * from more than one thread.
     */
    public final Transliterator transliterator;
    /**
     * Holds the persisted lists used throughout: recent scores, tree URIs, opened documents,
     * excluded files, hidden directories and favorites.
     */
    public final SharedPreferences prefs;
    /**
     * Second dispatcher built from the context. Here it maps volume/path pairs to VolumePath
     * values, lists tree URIs, stats and deletes granted directories, and exposes a
     * ContentResolver through its backing field.
     */
    public final MediaDispatcher documentRoots;
    /**
     * Staged directory operations by token; stageOperation clears the map before adding, so only
     * the newest staged operation can be committed.
     */
    public final LinkedHashMap pendingOperations;
    /**
     * Tokens handed out by fileInfo, each valid for five minutes and consumed once by
     * consumePendingFile.
     */
    public final LinkedHashMap pendingFiles;
    /**
     * Per type, a Pair of the revision it was built at and the folder map; commitOperation,
     * saveDocument and removeDeletedFile clear it outright.
     */
    public final LinkedHashMap folderCache;

    public LocalMediaLibrary(Context context) {
        this.context = context;
        // Database schema version 3; write-ahead logging is switched on before any query so
        // readers on other threads can run while a scan writes.
        TrackDatabaseHelper helper = new TrackDatabaseHelper(context, "local-catalog-v1.db", null, 3);
        helper.setWriteAheadLoggingEnabled(true);
        database = helper;
        // A single thread means sync tasks submitted by syncAsync queue behind each other instead
        // of scanning in parallel.
        ExecutorService service = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
        scheduler = new MediaDispatcher(service);
        lock = new Object();
        pendingKeys = new LinkedHashSet<>();
        errors = new ConcurrentHashMap<>();
        mode = "";
        stage = "idle";
        // The observer reports to this library through the main-thread handler; it is registered
        // later by startObserving.
        observer = new LibraryObserver(this, handler);
        rescanTask = new RescanTask(this, 1);
        compareFields = ListFactory.listOf(new String[]{"id", "type", "uri", "title", "artist", "album", "name", "size",
                "added", "modified", "resolution", "source", "volume", "folderPath"});
        transliterator = PlatformApis.createTransliterator();
        prefs = context.getSharedPreferences("local-library-v1", Context.MODE_PRIVATE);
        documentRoots = new MediaDispatcher(context, 17);
        pendingOperations = new LinkedHashMap<>();
        pendingFiles = new LinkedHashMap<>();
        folderCache = new LinkedHashMap<>();
    }

    /**
     * Reads one media type from MediaStore and appends matching opened documents. Flag bit 2
     * ignores id and lists everything; flag bit 4 turns off progress updates. rescan passes 2
     * (full list, with progress) and findItem passes 4 (single id, silent). Returns items keyed by
     * id in insertion order, or null after logging for an unknown type or an unavailable media
     * store.
     */
    public static List queryMedia(LocalMediaLibrary library, String type, String id, int flags) {
        try {
            String itemId;
            if ((flags & 2) != 0) {
                itemId = "";
            } else {
                itemId = id;
            }
            // Progress is written to the shared counters unless bit 4 is set, so lookups made
            // during a running rescan do not overwrite its progress.
            boolean reportProgress = (flags & 4) == 0;
            if (SetFactory.setOf(new String[]{"audio", "video"}).contains(type)) {
                LinkedHashMap map = new LinkedHashMap<>();
                JSONObject permissions = library.permissions();
                // The system collection is skipped entirely without read permission; for video, a
                // partial user-selected grant is enough. Opened documents are still returned in
                // that case.
                if (permissions.optBoolean(type) || Checks.equal(type, "video") && permissions.optBoolean("partialVideo")) {
                    Uri collection = Checks.equal(type, "audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    ArrayList columns = ListFactory.arrayListOf(new String[]{"_id", "_display_name", "title", "duration",
                            "_size", "date_added", "date_modified"});
                    int sdk = Build.VERSION.SDK_INT;
                    // relative_path and volume_name columns are only requested from Android 10 on;
                    // on older versions cursorString returns an empty string and the defaults
                    // below apply.
                    if (sdk >= Build.VERSION_CODES.Q) {
                        columns.addAll(ListFactory.listOf(new String[]{"relative_path", "volume_name"}));
                    }
                    columns.addAll(Checks.equal(type, "audio") ? ListFactory.listOf(new String[]{"artist", "album", "album_id"})
                            : ListFactory.listOf(new String[]{"width", "height"}));
                    // Rows of zero size and, on Android 10+, rows still being written are left
                    // out. With an id such as local:audio:42 the selection adds _id=? with the
                    // text after the last colon, here 42. Sorting by title then _id gives a stable
                    // order.
                    Cursor cursor = library.context.getContentResolver()
                            .query(collection, (String[]) columns.toArray(new String[0]),
                                    new StringBuilder("_size>0").append(sdk >= Build.VERSION_CODES.Q ? " AND is_pending=0" : "")
                                            .append(!TextOps.isBlank(itemId) ? " AND _id=?" : "").toString(),
                                    !TextOps.isBlank(itemId) ? new String[]{TextOps.substringAfterLast(itemId, ':', itemId)} : null,
                                    "title COLLATE NOCASE ASC, _id ASC");
                    // A null cursor means the provider could not be queried; the error is logged
                    // and null returned.
                    if (cursor == null) {
                        ErrorLog.log("LOCAL_READ",
                                "\u7cfb\u7edf\u5a92\u4f53\u5e93\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf");
                        return null;
                    }
                    try {
                        // The count check happens before any row is read, so an oversized library
                        // fails fast without filling the map.
                        if (cursor.getCount() > 20000) {
                            throw new ApiException("LOCAL_LIMIT",
                                    "\u5a92\u4f53\u5e93\u8d85\u8fc7 20000 \u9879\uff0c\u8bf7\u6dfb\u52a0\u66f4\u5177\u4f53\u7684\u6587\u4ef6\u5939");
                        }
                        if (reportProgress) {
                            library.total = cursor.getCount();
                        }
                        while (cursor.moveToNext()) {
                            if (reportProgress) {
                                library.processed = cursor.getPosition() + 1;
                                library.setCount(library.processed, type);
                            }
                            // System ids have the form local:<type>:<_id>; scanTrees and
                            // openDocument build the same form when they can map a document to a
                            // MediaStore row, so both end up under one key.
                            String key = "local:" + type + ":" + cursorString(cursor, "_id");
                            JSONObject item = new JSONObject().put("id", key).put("type", type)
                                    .put("uri", ContentUris.withAppendedId(collection, Long.parseLong(cursorString(cursor, "_id"))).toString());
                            String title = cursorString(cursor, "title");
                            // A blank title falls back to the display name, so every item has
                            // something to sort and search on.
                            if (TextOps.isBlank(title)) {
                                title = cursorString(cursor, "_display_name");
                            }
                            item.put("title", title).put("name", cursorString(cursor, "_display_name"));
                            String artist = cursorString(cursor, "artist");
                            // MediaStore uses <unknown> as a placeholder artist; it is stored as
                            // empty so all such tracks share one artist group.
                            if (artist.equals("<unknown>")) {
                                artist = "";
                            }
                            item.put("artist", artist);
                            String album = cursorString(cursor, "album");
                            if (album.equals("<unknown>") || TextOps.isBlank(album)) {
                                album = "";
                            }
                            item.put("album", album);
                            // A missing album id becomes 0; normalizeItem later replaces 0 or
                            // empty with a hash of artist and album.
                            String albumId = cursorString(cursor, "album_id");
                            if (TextOps.isBlank(albumId)) {
                                albumId = "0";
                            }
                            item.put("albumId", albumId);
                            // Non-numeric or missing numbers become 0 rather than failing the row.
                            Long duration = NumberParsing.toLongOrNull(cursorString(cursor, "duration"));
                            item.put("durationMs", duration != null ? duration.longValue() : 0L);
                            Long size = NumberParsing.toLongOrNull(cursorString(cursor, "_size"));
                            item.put("size", size != null ? size.longValue() : 0L);
                            Long added = NumberParsing.toLongOrNull(cursorString(cursor, "date_added"));
                            item.put("added", added != null ? added.longValue() : 0L);
                            Long modified = NumberParsing.toLongOrNull(cursorString(cursor, "date_modified"));
                            item.put("modified", modified != null ? modified.longValue() : 0L)
                                    .put("resolution", Checks.equal(type, "video")
                                            ? cursorString(cursor, "width") + "" + cursorString(cursor, "height") : "")
                                    .put("source", "system");
                            // Without a volume column (before Android 10) every row is treated as
                            // being on the external volume.
                            String volume = cursorString(cursor, "volume_name");
                            if (TextOps.isBlank(volume)) {
                                volume = "external";
                            }
                            item.put("volume", volume);
                            // Slashes at both ends are removed, e.g. Music/Pop/ becomes Music/Pop,
                            // matching how normalizeItem and folderMap split paths.
                            String folderPath = TextOps.trimChar(cursorString(cursor, "relative_path"), '/');
                            if (TextOps.isBlank(folderPath)) {
                                folderPath = "";
                            }
                            map.put(key, item.put("folderPath", folderPath));
                        }
                    } catch (Throwable e) {
                        // On any failure the cursor is closed with the error attached and the
                        // error rethrown; the normal path closes it after the loop.
                        CloseableOps.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
                // Opened documents of the same type are merged in after the system rows. When an
                // id was requested only documents with that exact id qualify.
                ArrayList documents = library.recentDocuments();
                ArrayList matching = new ArrayList<>();
                for (int i = 0; i < documents.size(); i++) {
                    Object candidate = documents.get(i);
                    JSONObject document = (JSONObject) candidate;
                    if (Checks.equal(document.optString("type"), type)
                            && (TextOps.isBlank(itemId) || Checks.equal(document.optString("id"), itemId))) {
                        matching.add(candidate);
                    }
                }
                for (int i = 0; i < matching.size(); i++) {
                    JSONObject document = (JSONObject) matching.get(i);
                    String key = document.getString("id");
                    // A system row wins over a document with the same id; the document copy is
                    // tagged source document and is a fresh object so the stored list is not
                    // mutated.
                    if (!map.containsKey(key)) {
                        map.put(key, new JSONObject(document.toString()).put("source", "document"));
                    }
                }
                return CollectionOps.toList(map.values());
            }
            ErrorLog.log("LOCAL_TYPE", "\u5a92\u4f53\u7c7b\u578b\u65e0\u6548");
            return null;
        } catch (Throwable t) {
            // Checked exceptions from JSON and cursor work leave as unchecked throws through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns an empty string both when the column was not part of the projection and when the
     * value is SQL NULL, which lets callers treat video rows' artist or album columns like blank
     * audio tags.
     */
    public static final String cursorString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        String value = index >= 0 ? cursor.getString(index) : null;
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Opens the URI read-only and runs fstat on the descriptor, closing it either way. Any
     * failure, including a null descriptor, yields null; openDocument uses the device and inode
     * numbers to recognise the same file under two URIs.
     */
    public static final StructStat statUri(LocalMediaLibrary library, Uri uri) {
        try {
            ParcelFileDescriptor descriptor = library.context.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor == null) {
                return null;
            }
            StructStat stat;
            try {
                stat = Os.fstat(descriptor.getFileDescriptor());
            } catch (Throwable e) {
                CloseableOps.closeFinally(descriptor, e);
                throw e;
            }
            descriptor.close();
            return stat;
        } catch (Throwable e) {
            // anything that cannot be opened or inspected has no stat
            return null;
        }
    }

    /**
     * Starts playback of one item: buildQueue with scope single looks the id up through findItem
     * and returns a one-item queue.
     */
    public static Pair playSingle(LocalMediaLibrary library, String type, String id, ValueSupplier active)
            throws IOException, IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException,
            JSONException {
        return library.buildQueue(type, "single", "", "", id, active, "", "", "title", "");
    }

    /**
     * Builds the identity used by file exclusions. Items with a real folder location are keyed by
     * a hash of the JSON array [volume, path, name], e.g. ["primary","Music","a.mp3"], so the key
     * survives a changed URI; items in the documents pseudo-volume or with an empty path fall back
     * to a hash of the URI.
     */
    public static String keyFor(JSONObject item, VolumePath location) throws NoSuchAlgorithmException {
        String volume = location.volume;
        String path = location.path;
        String hash;
        String prefix;
        if (!volume.equals("documents") && !Checks.equal(path, "")) {
            String identity = new JSONArray(ListFactory.listOf(new String[]{volume, path, item.optString("name")})).toString();
            hash = TextHasher.hash(identity);
            prefix = "location:";
        } else {
            hash = TextHasher.hash(item.optString("uri"));
            prefix = "uri:";
        }
        return prefix.concat(hash);
    }

    /**
     * Section letter for a title: the title is trimmed and transliterated to Latin, then the first
     * letter or digit decides. A result in A–Z is returned as that letter; a leading digit, as in
     * 1999, or no letter at all gives #.
     */
    public final String initialOf(String title) {
        String latin;
        synchronized (transliterator) {
            latin = transliterator.transliterate(TextOps.trim(title).toString());
        }
        Character first = null;
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                first = c;
                break;
            }
        }
        if (first != null) {
            char c = first;
            // only uppercase Latin letters form their own section
            if ('A' <= c && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    /**
     * One page of tracks matching the filters. Page numbers are clamped to 1..1000 and each page
     * holds 40 rows: page 3 gives offset 80 and the limit clause 80,40. has_more is offset+40 <
     * total, so with 100 matches page 3 reports false.
     */
    public final JSONObject queryPage(String type, String scope, String query, String albumId, int page,
            String categoryType, String categoryId, String sort, String initial) throws IOException,
            IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException, JSONException {
        Pair selection = buildSelection(type, scope, query, albumId, categoryType, categoryId, initial);
        String where = (String) selection.first;
        List args = (List) selection.second;
        // Count and total duration are computed over the same where clause and args as the page
        // query, so totals describe the whole filter, not just this page.
        Pair totals = database.countTracks(where, args);
        int count = ((Number) totals.first).intValue();
        long totalDuration = ((Number) totals.second).longValue();
        int offset = (IntRanges.coerceIn(page, 1, 1000) - 1) * 40;
        TrackList tracks = database.queryTracks(where, sortOrder(scope, sort), offset + ",40", args);
        ArrayList list = new ArrayList<>(IterableSizes.sizeOrDefault(tracks));
        TrackListIterator iterator = (TrackListIterator) tracks.listIterator(0);
        while (iterator.hasNext()) {
            list.add(toSummary((JSONObject) iterator.next()));
        }
        JSONObject result = new JSONObject().put("list", new JSONArray(list)).put("total", count)
                .put("totalDurationMs", totalDuration).put("page", page)
                .put("has_more", offset + 40 < count).put("permissions", permissions())
                .put("revision", revision);
        // When browsing a folder, the folder node is returned as well, minus its leaves list, with
        // childCount set to the number of nodes naming it as parent.
        if (categoryType.equals("folders") && !TextOps.isBlank(categoryId)) {
            Map folders = folderMap(type);
            JSONObject folder = (JSONObject) folders.get(categoryId);
            if (folder != null) {
                JSONObject directory = new JSONObject(folder.toString());
                directory.remove("leaves");
                int children = 0;
                for (Object value : folders.values()) {
                    // The overflow check mirrors a counting helper; it cannot trigger before the
                    // map itself would run out of memory.
                    if (Checks.equal(((JSONObject) value).optString("parentId"), categoryId) && ++children < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
                directory.put("childCount", children);
                result.put("directory", directory);
            }
        }
        return result;
    }

    /**
     * Returns an SQL ORDER BY fragment. Scope recent with stored scores builds a CASE expression
     * ranking ids by their score; recent with no scores, scope added or sort added all give
     * newest-added first. Otherwise duration or size sort descending and anything else sorts by
     * localized title. Every branch ends with id ASC for a stable order.
     */
    public final String sortOrder(String scope, String sort) throws IOException, JSONException {
        if (Checks.equal(scope, "recent")) {
            JSONObject scores = new JSONObject(prefs.getString("recent", "{}"));
            if (scores.length() != 0) {
                StringBuilder builder = new StringBuilder("CASE id ");
                Iterator<String> keys = scores.keys();
                // Score keys pass through a filter and each is written by a formatter bound to the
                // scores object; ids missing from the CASE fall to ELSE 0 and therefore sort after
                // every scored id.
                KeyFilterSequence sequence = new KeyFilterSequence(new SinglePassSequence(new KeyIteratorSequence(keys)),
                        new SharedLambda(3), 0);
                JsonBoundLambda formatter = new JsonBoundLambda(scores, 1);
                StringBuilder cases = new StringBuilder();
                cases.append("");
                int count = 0;
                KeyFilterIterator iterator = new KeyFilterIterator(sequence);
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    if (++count > 1) {
                        cases.append(" ");
                    }
                    ElementAppender.appendElement(cases, key, formatter);
                }
                cases.append("");
                return builder.append(cases.toString()).append(" ELSE 0 END DESC,id ASC").toString();
            }
        } else if (!Checks.equal(scope, "added") && !Checks.equal(sort, "added")) {
            // The title order uses the LOCALIZED collation so sorting follows the device language
            // rather than raw code points.
            if (Checks.equal(sort, "duration")) {
                return "duration DESC,id ASC";
            }
            if (Checks.equal(sort, "size")) {
                return "size DESC,id ASC";
            }
            return "title COLLATE LOCALIZED ASC,id ASC";
        }
        return "added DESC,id ASC";
    }

    /**
     * From Android 13 the granular media permissions are checked, earlier the single storage
     * permission covers both types. partialVideo is only true when full video access is missing
     * but user-selected access exists, so callers can treat it as a fallback.
     */
    public final JSONObject permissions() throws JSONException {
        int sdk = Build.VERSION.SDK_INT;
        boolean audio = Checks.checkSelfPermission(context,
                sdk >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        boolean video = Checks.checkSelfPermission(context,
                sdk >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        boolean partial = sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && Checks.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED;
        return new JSONObject().put("audio", audio).put("video", video).put("partialVideo", !video && partial);
    }

    /**
     * Records that an id was played now. Ids whose type cannot be determined are ignored. The
     * read-modify-write of the recent JSON is done under the class lock, the same lock used for
     * favorites and the documents list, and only the first 100 ids in the comparator's order over
     * the scores survive; apply writes asynchronously.
     */
    public final void markRecent(String id) throws JSONException {
        if (MediaIds.typeOf(id) == null) {
            return;
        }
        synchronized (LocalMediaLibrary.class) {
            JSONObject scores = new JSONObject(prefs.getString("recent", "{}"));
            scores.put(id, System.currentTimeMillis());
            Iterator<String> keys = scores.keys();
            List sorted = CollectionOps.sortedWith(SequenceOps.toList(new SinglePassSequence(new KeyIteratorSequence(keys))),
                    new KeyedComparator(1, scores));
            JSONObject kept = new JSONObject();
            for (String key : (List<String>) CollectionOps.take(100, sorted)) {
                kept.put(key, scores.getLong(key));
            }
            prefs.edit().putString("recent", kept.toString()).apply();
        }
    }

    /**
     * Projects an item onto the fields the UI uses. Fields the item lacks come back from opt as
     * null, and putting null removes the key, so they stay absent. favorite is looked up in the
     * persisted favorites set for each call.
     */
    public final JSONObject toSummary(JSONObject item) throws JSONException {
        JSONObject summary = new JSONObject();
        for (String field : (List<String>) ListFactory.listOf(new String[]{"id", "type", "title", "name", "artist",
                "album", "albumId", "durationMs", "size", "added", "modified", "resolution", "folderPath", "folderId",
                "artistId"})) {
            summary.put(field, item.opt(field));
        }
        summary.put("favorite", favorites().contains(item.optString("id")));
        return summary;
    }

    /**
     * Walks every granted folder tree and adds files of the given type to map, keyed by item id.
     * Each tree is searched breadth-first from its root, skipping hidden directories, excluded
     * files and ids already present. Metadata is reused from the stored row when size and
     * modification time are unchanged, otherwise read with MediaMetadataRetriever. A tree whose
     * grant was revoked only records an error for the type; limit errors abort the whole scan.
     */
    public final void scanTrees(String type, LinkedHashMap map) throws IOException, IllegalAccessException,
            InvocationTargetException, NoSuchAlgorithmException, JSONException, ApiException {
        try {
            String stored;
            JSONArray trees = new JSONArray((stored = prefs.getString("trees", "[]")) != null ? stored : "[]");
            ArrayList hidden = hiddenDirectories();
            ExclusionRules rules = hiddenRules();
            int length = trees.length();
            for (int i = 0; i < length; i++) {
                Uri treeUri = Uri.parse(trees.getString(i));
                String rootId = DocumentsContract.getTreeDocumentId(treeUri);
                ArrayDeque deque = new ArrayDeque<>();
                // The root starts with an empty relative path and depth 0; child directories get
                // path parent/name and depth+1.
                deque.add(new DirectoryEntry(rootId, "", 0));
                // Providers can list the same document under more than one parent, so each
                // document id is expanded at most once per tree.
                Set visited = new LinkedHashSet<>();
                try {
                    String rootName = null;
                    // The root's display name prefixes every folder path from this tree, e.g. root
                    // Music and child Pop give folderPath Music/Pop.
                    Cursor rootCursor = context.getContentResolver().query(
                            DocumentsContract.buildDocumentUriUsingTree(treeUri, rootId),
                            new String[]{"_display_name"}, null, null, null);
                    if (rootCursor != null) {
                        try {
                            rootName = rootCursor.moveToFirst() ? rootCursor.getString(0) : null;
                        } catch (Throwable e) {
                            CloseableOps.closeFinally(rootCursor, e);
                            throw e;
                        }
                        rootCursor.close();
                    }
                    if (rootName == null) {
                        rootName = "";
                    }
                    int entryCount = 0;
                    directories:
                    while (!deque.isEmpty()) {
                        DirectoryEntry entry = (DirectoryEntry) deque.removeFirst();
                        String documentId = (String) entry.documentId;
                        String path = entry.path;
                        int depth = entry.depth.intValue();
                        // A document already expanded is skipped silently.
                        if (!visited.add(documentId)) {
                            continue;
                        }
                        // Tree items live in a pseudo-volume tree:<first 16 chars of the URI
                        // hash>. A hidden entry covering this directory's location skips it; since
                        // its children are never queued, its whole subtree is skipped too.
                        if (!hidden.isEmpty()) {
                            for (int h = 0; h < hidden.size(); h++) {
                                VolumePath directory = (VolumePath) hidden.get(h);
                                String treeVolume = "tree:" + TextOps.take(16, TextHasher.hash(treeUri.toString()));
                                ArrayList parts = new ArrayList<>();
                                for (Object part : ListFactory.listOf(new String[]{rootName, path})) {
                                    if (!TextOps.isBlank((String) part)) {
                                        parts.add(part);
                                    }
                                }
                                if (directory.covers(documentRoots.volumeOf(treeVolume,
                                        CollectionOps.joinToString(parts, "/", null, 62)))) {
                                    continue directories;
                                }
                            }
                        }
                        // Depth is checked after the hidden test, so a hidden branch deeper than
                        // 32 levels does not abort the scan.
                        if (depth > 32) {
                            throw new ApiException("LOCAL_LIMIT",
                                    "\u6587\u4ef6\u5939\u5c42\u7ea7\u8d85\u8fc7 32 \u5c42\uff0c\u8bf7\u9009\u62e9\u66f4\u5177\u4f53\u7684\u76ee\u5f55");
                        }
                        // Children are listed with a fixed projection, so the columns are read by
                        // position: id, name, mime type, size, last modified.
                        Cursor cursor = context.getContentResolver().query(
                                DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId),
                                new String[]{"document_id", "_display_name", "mime_type", "_size", "last_modified"},
                                null, null, null);
                        // A null cursor for a directory in a granted tree ends the scan with a
                        // directory error instead of silently returning a partial list.
                        if (cursor == null) {
                            throw new ApiException("LOCAL_DIRECTORY",
                                    "\u65e0\u6cd5\u8bfb\u53d6\u5df2\u9009\u6587\u4ef6\u5939\uff0c\u8bf7\u91cd\u65b0\u6388\u6743");
                        }
                        try {
                            files:
                            while (cursor.moveToNext()) {
                                // The counter is per tree and counts every child row, directories
                                // and skipped files included, so 20000 rows in one tree abort even
                                // if few are media.
                                entryCount++;
                                if (entryCount > 20000) {
                                    throw new ApiException("LOCAL_LIMIT",
                                            "\u6587\u4ef6\u5939\u8d85\u8fc7 20000 \u9879\uff0c\u8bf7\u9009\u62e9\u66f4\u5177\u4f53\u7684\u76ee\u5f55");
                                }
                                String childId = cursor.getString(0);
                                String name = cursor.getString(1);
                                if (name == null) {
                                    name = "";
                                }
                                String mime = cursor.getString(2);
                                if (mime == null) {
                                    mime = "";
                                }
                                long size = cursor.getLong(3);
                                // Document timestamps are in milliseconds; dividing by 1000 gives
                                // seconds to match MediaStore's date_modified.
                                long modified = cursor.getLong(4) / 1000L;
                                // Directories are only queued here; their contents are read when
                                // they reach the front of the queue.
                                if (mime.equals("vnd.android.document/directory")) {
                                    ArrayList parts = new ArrayList<>();
                                    for (Object part : ListFactory.listOf(new String[]{path, name})) {
                                        if (!TextOps.isBlank((String) part)) {
                                            parts.add(part);
                                        }
                                    }
                                    deque.add(new DirectoryEntry(childId, CollectionOps.joinToString(parts, "/", null, 62),
                                            depth + 1));
                                    continue;
                                }
                                // The extension is the text after the last dot, lowercased; a name
                                // without a dot yields the whole name.
                                String extension = TextOps.substringAfterLast(name, '.', name).toLowerCase(Locale.ROOT);
                                String kind;
                                if (mime.startsWith("audio/")) {
                                    kind = "audio";
                                } else if (SetFactory.setOf(new String[]{"", "", "", "", "", "", "", "", "", "", "", ""})
                                        .contains(extension)) {
                                    kind = "audio";
                                } else if (mime.startsWith("video/")
                                        || SetFactory.setOf(new String[]{"", "", "", "", "", "", "", ""}).contains(extension)) {
                                    kind = "video";
                                } else {
                                    kind = "";
                                }
                                // Files classified as the other media type or as neither are
                                // skipped, as are zero-length files, matching the _size>0 filter
                                // on MediaStore.
                                if (!kind.equals(type)) {
                                    continue;
                                }
                                if (size == 0L) {
                                    continue;
                                }
                                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, childId);
                                String itemId = null;
                                // On Android 10+, a tree document that MediaStore also indexes
                                // maps to its media row; a positive numeric last segment gives
                                // local:<type>:<row>, the same id queryMedia uses, so the file is
                                // not listed twice.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        Uri mediaUri = MediaStore.getMediaUri(context, documentUri);
                                        String segment = mediaUri != null ? mediaUri.getLastPathSegment() : null;
                                        if (segment != null && Pattern.compile("[1-9][0-9]*").matcher(segment).matches()) {
                                            itemId = "local:" + type + ":" + segment;
                                        }
                                    } catch (Throwable e) {
                                        itemId = null;
                                    }
                                }
                                // Otherwise the id is document:<type>: followed by a hash of the
                                // document URI, stable for as long as the URI is.
                                if (itemId == null) {
                                    itemId = "document:" + type + ":" + TextHasher.hash(documentUri.toString());
                                }
                                // An id already in the map, typically from the system scan, keeps
                                // that entry; tree data never overwrites it.
                                if (map.containsKey(itemId)) {
                                    continue;
                                }
                                // The candidate gets the same folderPath and volume the stored
                                // item will have, so keyFor produces the key saveDocument recorded
                                // for this file.
                                if (!rules.entries.isEmpty()) {
                                    JSONObject candidate = new JSONObject().put("uri", documentUri.toString())
                                            .put("name", name).put("id", itemId);
                                    ArrayList parts = new ArrayList<>();
                                    for (Object part : ListFactory.listOf(new String[]{rootName, path})) {
                                        if (!TextOps.isBlank((String) part)) {
                                            parts.add(part);
                                        }
                                    }
                                    candidate.put("folderPath", CollectionOps.joinToString(parts, "/", null, 62))
                                            .put("volume", "tree:" + TextOps.take(16, TextHasher.hash(treeUri.toString())));
                                    if (rules.matches(keyFor(candidate, locationOf(candidate)), itemId, name)) {
                                        continue;
                                    }
                                }
                                // Looks up the stored row for this id to avoid reopening unchanged
                                // files.
                                JSONObject existing = (JSONObject) CollectionOps.firstOrNull(
                                        TrackDatabaseHelper.select(database, "id=?", Guards.singletonList(itemId), null, 12));
                                JSONObject meta;
                                // Reuse needs matching modification time and size and a known
                                // time; a provider reporting 0 for last_modified forces a metadata
                                // read every scan.
                                if (existing != null && existing.optLong("modified") == modified
                                        && existing.optLong("size") == size && modified > 0L) {
                                    meta = new JSONObject(existing.toString());
                                } else {
                                    // Defaults come first: the file name without its extension as
                                    // title, empty artist and album, zero duration. Each extracted
                                    // value replaces its default only when present, and any
                                    // failure leaves the defaults.
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    meta = new JSONObject().put("title", TextOps.substringBeforeLast(name, '.', name))
                                            .put("artist", "").put("album", "").put("albumId", "").put("durationMs", 0);
                                    try {
                                        long duration = 0L;
                                        try {
                                            retriever.setDataSource(context, documentUri);
                                            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                                            if (title == null || TextOps.isBlank(title)) {
                                                title = TextOps.substringBeforeLast(name, '.', name);
                                            }
                                            meta.put("title", title);
                                            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                                            meta.put("artist", artist == null ? "" : artist);
                                            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                                            if (album == null || TextOps.isBlank(album)) {
                                                album = "";
                                            }
                                            meta.put("album", album);
                                            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                            if (durationText != null) {
                                                Long parsed = NumberParsing.toLongOrNull(durationText);
                                                if (parsed != null) {
                                                    duration = parsed;
                                                }
                                            }
                                            try {
                                                meta.put("durationMs", duration);
                                            } catch (Exception ignored) {
                                                // the default duration stays
                                            }
                                        } catch (Exception e) {
                                            // unreadable metadata keeps the defaults
                                        }
                                    } finally {
                                        try {
                                            retriever.release();
                                        } catch (Throwable ignored) {
                                            // releasing is best effort
                                        }
                                    }
                                }
                                // Source tree and the tree URI are stored so findItem can later
                                // check that the tree's read grant still exists. The first-seen
                                // added time is kept across rescans; new files get the current
                                // time in seconds.
                                meta.put("id", itemId).put("type", type).put("name", name)
                                        .put("uri", documentUri.toString()).put("source", "tree")
                                        .put("treeUri", treeUri.toString()).put("size", size).put("modified", modified)
                                        .put("added", existing != null ? existing.optLong("added")
                                                : System.currentTimeMillis() / 1000L);
                                // Same folder path and pseudo-volume as used for the hidden and
                                // exclusion checks above.
                                ArrayList parts = new ArrayList<>();
                                for (Object part : ListFactory.listOf(new String[]{rootName, path})) {
                                    if (!TextOps.isBlank((String) part)) {
                                        parts.add(part);
                                    }
                                }
                                meta.put("folderPath", CollectionOps.joinToString(parts, "/", null, 62))
                                        .put("volume", "tree:" + TextOps.take(16, TextHasher.hash(treeUri.toString())));
                                // normalizeItem adds initial, artistId, albumId and folderId
                                // before the entry is stored.
                                map.put(itemId, normalizeItem(meta));
                            }
                        } catch (Throwable e) {
                            CloseableOps.closeFinally(cursor, e);
                            throw e;
                        }
                        cursor.close();
                    }
                    // A tree that finished normally skips the error record below.
                    continue;
                } catch (SecurityException e) {
                    // a tree whose grant was revoked is reported for this media type
                }
                // Reached only when a SecurityException ended this tree's walk; the scan moves on
                // to the next tree.
                errors.put(type, "");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Requests a background rescan of one type and reports through callback. Calls for a type that
     * already has waiting callbacks only join that list, so one scan serves them all; only the
     * call that creates the list submits a task. An invalid type is reported to the callback at
     * once.
     */
    public final void syncAsync(String type, Callback callback) {
        if (!SetFactory.setOf(new String[]{"audio", "video"}).contains(type)) {
            ApiException error = new ApiException("LOCAL_TYPE", "\u5a92\u4f53\u7c7b\u578b\u65e0\u6548");
            callback.invoke(new Result(new ErrorResult(error)));
            return;
        }
        boolean first = false;
        ScanTask task = new ScanTask(0, this, type);
        CallbackWrapper wrapper = new CallbackWrapper(callback, this, type, 0);
        // The waiting-list check and insert happen under the map's own monitor so two concurrent
        // calls cannot both decide they are first.
        synchronized ((LinkedHashMap) scheduler.backing) {
            List waiting = (List) ((LinkedHashMap) scheduler.backing).get(type);
            if (waiting != null) {
                waiting.add(wrapper);
            } else {
                ((LinkedHashMap) scheduler.backing).put(type, ListFactory.arrayListOf(new Callback[]{wrapper}));
                first = true;
            }
        }
        if (!first) {
            return;
        }
        // If the executor refuses the task, the error is delivered through the dispatcher for the
        // type's waiting callbacks.
        try {
            ((ExecutorService) scheduler.executor).execute(new TaskRunnable(task, scheduler, type, 3));
        } catch (Exception e) {
            MediaDispatcher.fail(scheduler, type, new ErrorResult(e));
        }
    }

    /**
     * Resolves an id to a full item, trying MediaStore (which also returns opened documents with
     * that id), then the opened-documents list, then a stored tree row. A tree row is returned
     * only while a persisted read grant for its tree URI still exists. Otherwise it logs
     * LOCAL_MISSING and returns null; ids of unknown type log LOCAL_ID.
     */
    public final JSONObject findItem(String id) {
        String type = MediaIds.typeOf(id);
        if (type != null) {
            ArrayList documents = recentDocuments();
            JSONObject document = null;
            for (int i = 0; i < documents.size(); i++) {
                JSONObject candidate = (JSONObject) documents.get(i);
                if (Checks.equal(candidate.optString("id"), id)) {
                    document = candidate;
                    break;
                }
            }
            JSONObject media = null;
            // Flag 4 asks queryMedia for this id only without touching progress counters.
            Iterator iterator = queryMedia(this, type, id, 4).iterator();
            while (iterator.hasNext()) {
                JSONObject candidate = (JSONObject) iterator.next();
                if (Checks.equal(candidate.optString("id"), id)) {
                    media = candidate;
                    break;
                }
            }
            // A MediaStore row takes priority over a stored document copy because its size and
            // dates come fresh from the provider.
            if (media != null) {
                return media;
            }
            if (document != null) {
                return document;
            }
            // Only tree rows are accepted from the database here; system rows that no longer exist
            // in MediaStore are treated as missing.
            JSONObject tracked = (JSONObject) CollectionOps.firstOrNull(
                    TrackDatabaseHelper.select(database, "id=? AND source='tree'", Guards.singletonList(id), null, 12));
            boolean granted = false;
            if (tracked != null) {
                List<UriPermission> grants = context.getContentResolver().getPersistedUriPermissions();
                for (UriPermission permission : grants) {
                    if (permission.isReadPermission()
                            && Checks.equal(permission.getUri().toString(), tracked.optString("treeUri"))) {
                        granted = true;
                        break;
                    }
                }
            }
            if (granted) {
                return tracked;
            }
            ErrorLog.log("LOCAL_MISSING",
                    "\u6587\u4ef6\u5df2\u79fb\u9664\u6216\u6743\u9650\u53d1\u751f\u53d8\u5316\uff0c\u8bf7\u5237\u65b0\u6216\u91cd\u65b0\u9009\u62e9\u6587\u4ef6");
            return null;
        }
        ErrorLog.log("LOCAL_ID", "\u672c\u5730\u5a92\u4f53\u6807\u8bc6\u65e0\u6548");
        return null;
    }

    /**
     * True when the URI string equals the uri of any remembered opened document.
     */
    public final boolean isDocument(Uri uri) {
        ArrayList documents = recentDocuments();
        if (!documents.isEmpty()) {
            for (int i = 0; i < documents.size(); i++) {
                if (Checks.equal(((JSONObject) documents.get(i)).optString("uri"), uri.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Location used for hidden-directory and exclusion checks. For external storage document URIs
     * it is read from the document id: primary:Music/Pop/a.mp3 gives volume primary and folder
     * Music/Pop. A file at the volume root has an empty folder and, like every other URI, falls
     * back to the item's stored volume and folderPath.
     */
    public final VolumePath locationOf(JSONObject item) throws NoSuchAlgorithmException, JSONException {
        Uri uri = Uri.parse(item.optString("uri"));
        // Document ids from other providers have no volume:path structure, so only this authority
        // is parsed.
        if (Checks.equal(uri.getAuthority(), "com.android.externalstorage.documents")) {
            String documentId;
            try {
                documentId = DocumentsContract.getDocumentId(uri);
            } catch (Throwable e) {
                documentId = null;
            }
            if (documentId != null) {
                // Takes the part after the first colon, then drops the last path segment (the file
                // name).
                String folder = TextOps.substringBeforeLast(TextOps.substringAfter(documentId, ':', ""), '/', "");
                if (!TextOps.isBlank(folder)) {
                    String volume = TextOps.substringBefore(documentId, ':').toLowerCase(Locale.ROOT);
                    return new VolumePath(volume, folder);
                }
            }
        }
        // Items without a volume are placed in the documents pseudo-volume, matching
        // normalizeItem's default.
        String volume = item.optString("volume", "documents");
        String folderPath = item.optString("folderPath", "\u7cfb\u7edf\u9009\u53d6\u6587\u4ef6");
        return documentRoots.volumeOf(volume, folderPath);
    }

    /**
     * Replaces the whole exclusion list. commit is synchronous, so a failure can be logged before
     * callers move on.
     */
    public final void saveExcluded(ArrayList list) {
        if (prefs.edit().putString("excludedFiles", new JSONArray(list).toString()).commit()) {
            return;
        }
        ErrorLog.log("LOCAL_SAVE", "");
    }

    /**
     * Duplicates are dropped while keeping first-seen order before the list is written as
     * volume/path objects.
     */
    public final void saveHiddenDirectories(ArrayList list) throws JSONException {
        SharedPreferences.Editor editor = prefs.edit();
        Iterable unique = CollectionOps.toList(new LinkedHashSet<>(list));
        ArrayList entries = new ArrayList<>(IterableSizes.sizeOrDefault(unique));
        for (VolumePath directory : (Iterable<VolumePath>) unique) {
            entries.add(new JSONObject().put("volume", directory.volume).put("path", directory.path));
        }
        if (editor.putString("hiddenDirectories", new JSONArray(entries).toString()).commit()) {
            return;
        }
        ErrorLog.log("LOCAL_SAVE", "");
    }

    /**
     * Rebuilds the stored index for one type under the lock and returns a status summary with
     * count, addedCount and removedCount. The permission state is captured before reading and
     * compared again before saving; if it changed mid-scan the result is discarded. stage always
     * returns to idle, even on failure.
     */
    public final JSONObject rescan(String type) {
        try {
            JSONObject result;
            // Holding the lock for the whole scan makes directory operations, file info and other
            // rescans wait until it ends.
            synchronized (lock) {
                if (!SetFactory.setOf(new String[]{"audio", "video"}).contains(type)) {
                    throw new ApiException("LOCAL_TYPE", "\u5a92\u4f53\u7c7b\u578b\u65e0\u6548");
                }
                this.mode = type;
                this.stage = "reading";
                int addedCount = 0;
                processed = 0;
                total = 0;
                errors.remove(type);
                try {
                    // The stamp is stored with the rows; buildSelection and folderMap compare it
                    // with the live permission state to decide whether system rows can be trusted.
                    String stamp = permissionState(type);
                    // Existing rows of this type are indexed by id to detect unchanged items and
                    // to count additions and removals.
                    TrackList stored = TrackDatabaseHelper.select(database, "type=?", Guards.singletonList(type), null, 12);
                    int capacity = MapSizing.capacity(IterableSizes.sizeOrDefault(stored));
                    LinkedHashMap previous = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                    TrackListIterator storedIterator = (TrackListIterator) stored.listIterator(0);
                    while (storedIterator.hasNext()) {
                        Object track = storedIterator.next();
                        previous.put(((JSONObject) track).getString("id"), track);
                    }
                    // Hidden and excluded items are dropped before comparing, so they are never
                    // normalized or stored.
                    List found = filterHidden(queryMedia(this, type, null, 2));
                    LinkedHashMap current = new LinkedHashMap<>();
                    this.stage = "indexing";
                    total = found.size();
                    processed = 0;
                    Iterator foundIterator = found.iterator();
                    int index = 0;
                    while (foundIterator.hasNext()) {
                        // An item counts as unchanged only if it was stored before and every
                        // compared field matches as text.
                        boolean unchanged = true;
                        index++;
                        JSONObject item = (JSONObject) foundIterator.next();
                        JSONObject known = (JSONObject) previous.get(item.getString("id"));
                        if (known != null) {
                            for (Object field : compareFields) {
                                if (!Checks.equal(item.optString((String) field), known.optString((String) field))) {
                                    unchanged = false;
                                    break;
                                }
                            }
                            // A real MediaStore album id (not empty or 0) that differs from the
                            // stored one forces re-normalization. With 0 the stored value is a
                            // hash that normalizeItem would produce again, so it does not count as
                            // a change.
                            if (unchanged && !SetFactory.setOf(new String[]{"", "0"}).contains(item.optString("albumId"))
                                    && !Checks.equal(item.optString("albumId"), known.optString("albumId"))) {
                                unchanged = false;
                            }
                        } else {
                            unchanged = false;
                        }
                        String key = item.getString("id");
                        // Unchanged items keep the stored, already normalized object; changed or
                        // new ones are normalized here.
                        current.put(key, unchanged ? known : normalizeItem(item));
                        processed = index;
                        setCount(current.size(), type);
                    }
                    this.stage = "folders";
                    total = 0;
                    // Tree files are added after system rows, so an id found in both keeps the
                    // system version.
                    scanTrees(type, current);
                    setCount(current.size(), type);
                    // The 20000-item limit applies to the merged result, after tree files have
                    // been added.
                    if (current.size() > 20000) {
                        throw new ApiException("LOCAL_LIMIT",
                                "\u5a92\u4f53\u5e93\u8d85\u8fc7 20000 \u9879\uff0c\u8bf7\u9009\u62e9\u66f4\u5177\u4f53\u7684\u76ee\u5f55");
                    }
                    // Compared again so a grant or revocation during the scan fails it rather than
                    // saving rows read under different permissions.
                    if (!stamp.equals(permissionState(type))) {
                        throw new ApiException("LOCAL_PERMISSION", "Media permissions changed; please rescan");
                    }
                    // Filtered again so items added by scanTrees go through the same hidden and
                    // exclusion rules as system rows.
                    List visible = filterHidden(CollectionOps.toList(current.values()));
                    this.stage = "saving";
                    processed = 0;
                    total = visible.size();
                    // When the database reports a change, revision advances, which marks
                    // folderMap's cached tree stale.
                    if (database.replaceTracks(type, stamp, visible, new PluginCallback(4, this))) {
                        revision += 1L;
                    }
                    setCount(visible.size(), type);
                    scanRuns += 1L;
                    this.updatedAt = System.currentTimeMillis();
                    JSONObject summary = status().put("count", visible.size());
                    for (Object track : visible) {
                        // Added counts visible ids that were not stored before; removed counts
                        // stored ids that are no longer visible. Previous {a,b} and visible {b,c}
                        // give addedCount 1 and removedCount 1.
                        if (!previous.containsKey(((JSONObject) track).optString("id")) && ++addedCount < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    summary.put("addedCount", addedCount);
                    Set previousIds = previous.keySet();
                    ArrayList ids = new ArrayList<>(IterableSizes.sizeOrDefault(visible));
                    for (Object track : visible) {
                        ids.add(((JSONObject) track).optString("id"));
                    }
                    result = summary.put("removedCount", SetFactory.minus(previousIds, CollectionOps.toSet(ids)).size());
                } finally {
                    this.stage = "idle";
                }
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Debounces refreshes: any pending rescan is cancelled before posting a new one, so a burst of
     * change notifications leads to a single run 500 ms after the last call.
     */
    public final void scheduleRefresh() {
        handler.removeCallbacks(rescanTask);
        handler.postDelayed(rescanTask, 500L);
    }

    /**
     * Builds the SQL where clause and its positional arguments for a listing. Placeholders and
     * arguments are appended in the same order: type, initial, albumId, folder leaves or artistId,
     * search words, then id set. Clauses with no placeholder add no argument, which keeps the two
     * lists aligned. Returns null after logging for an unknown category type.
     */
    public final Pair buildSelection(String type, String scope, String query, String albumId, String categoryType,
            String categoryId, String initial) throws IOException, IllegalAccessException, InvocationTargetException,
            NoSuchAlgorithmException, JSONException {
        // A stale stamp means system rows were indexed under different permissions: a background
        // sync starts and, until it finishes, only non-system rows are shown.
        boolean upToDate = Checks.equal(database.getStamp(type), permissionState(type));
        if (!upToDate) {
            syncAsync(type, new SharedLambda(2));
        }
        ArrayList clauses = ListFactory.arrayListOf(new String[]{"type=?"});
        ArrayList args = ListFactory.arrayListOf(new String[]{type});
        if (!upToDate) {
            clauses.add("source<>'system'");
        }
        if (!TextOps.isBlank(initial)) {
            clauses.add("initial=?");
            args.add(initial);
        }
        JSONObject permissions = permissions();
        // Without current media permission, system rows are hidden even if the stamp matches.
        if (!permissions.optBoolean(type) && (!type.equals("video") || !permissions.optBoolean("partialVideo"))) {
            clauses.add("source<>'system'");
        }
        if (!TextOps.isBlank(albumId)) {
            clauses.add("albumId=?");
            args.add(albumId);
        }
        if (!TextOps.isBlank(categoryId)) {
            // A folder selects every track whose folderId is one of the node's leaves. The leaves
            // are joined as |id1|id2| and instr looks for |folderId|; the surrounding pipes stop
            // one id matching inside another. An unknown folder gives || and matches nothing.
            if (Checks.equal(categoryType, "folders")) {
                JSONObject folder = (JSONObject) folderMap(type).get(categoryId);
                JSONArray leaves;
                if (folder != null) {
                    leaves = folder.optJSONArray("leaves");
                } else {
                    leaves = null;
                }
                clauses.add("instr(?, '|' || folderId || '|')>0");
                args.add(new StringBuilder("|")
                        .append(CollectionOps.joinToString(IntRanges.until(0, leaves != null ? leaves.length() : 0), "|",
                                new PluginCallback(3, leaves), 30))
                        .append('|').toString());
            } else {
                if (!Checks.equal(categoryType, "artists")) {
                    ErrorLog.log("LOCAL_SCOPE", "\u5206\u7c7b\u8303\u56f4\u65e0\u6548");
                    return null;
                }
                clauses.add("artistId=?");
                args.add(categoryId);
            }
        }
        // Search text is trimmed, cut to 128 characters, lowercased and split on whitespace, e.g.
        // Blue  Moon becomes blue and moon. Blank pieces are dropped and each remaining word must
        // appear in the search column.
        String lowered = TextOps.take(128, TextOps.trim(query).toString()).toLowerCase(Locale.ROOT);
        Pattern pattern = Pattern.compile("\\s+");
        TextOps.checkLimit(0);
        Matcher matcher = pattern.matcher(lowered);
        Iterable terms;
        if (!matcher.find()) {
            terms = Guards.singletonList(lowered);
        } else {
            ArrayList parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(lowered.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(lowered.subSequence(start, lowered.length()).toString());
            terms = parts;
        }
        ArrayList words = new ArrayList<>();
        for (Object term : terms) {
            if (!TextOps.isBlank((String) term)) {
                words.add(term);
            }
        }
        for (int i = 0; i < words.size(); i++) {
            clauses.add("instr(search,?)>0");
            args.add(words.get(i));
        }
        // Favorites and recent scopes restrict to a set of ids using the same pipe-delimited instr
        // trick; an empty set gives || and therefore no rows.
        if (SetFactory.setOf(new String[]{"favorites", "recent"}).contains(scope)) {
            Set ids;
            if (Checks.equal(scope, "favorites")) {
                ids = favorites();
            } else {
                Iterator<String> keys = new JSONObject(prefs.getString("recent", "{}")).keys();
                Iterator iterator = new SinglePassSequence(new KeyIteratorSequence(keys)).iterator();
                if (!iterator.hasNext()) {
                    ids = EmptySetHolder.INSTANCE;
                } else {
                    Object first = iterator.next();
                    if (!iterator.hasNext()) {
                        ids = SetFactory.singletonSet(first);
                    } else {
                        LinkedHashSet all = new LinkedHashSet<>();
                        all.add(first);
                        while (iterator.hasNext()) {
                            all.add(iterator.next());
                        }
                        ids = all;
                    }
                }
            }
            clauses.add("instr(?, '|' || id || '|')>0");
            args.add("|" + CollectionOps.joinToString(ids, "|", null, 62) + "|");
        }
        // Clauses are joined with AND; type=? is always first, so the string is never empty.
        return new Pair(CollectionOps.joinToString(clauses, " AND ", null, 62), args);
    }

    /**
     * Encodes the permission state as full-access:partial-video, e.g. true:false for granted audio
     * or false:true for video with only user-selected access. Equal strings mean stored system
     * rows were read with the same access.
     */
    public final String permissionState(String type) throws JSONException {
        JSONObject permissions = permissions();
        return new StringBuilder().append(permissions.optBoolean(type)).append(':')
                .append(Checks.equal(type, "video") && permissions.optBoolean("partialVideo")).toString();
    }

    /**
     * Snapshot for the UI. scanning is true while the dispatcher reports running work or a rescan
     * is past idle. Errors are ordered by type through a TreeMap and joined with semicolons.
     */
    public final JSONObject status() throws JSONException {
        JSONObject result = new JSONObject().put("scanRuns", scanRuns).put("updatedAt", updatedAt)
                .put("revision", revision)
                .put("scanning", !scheduler.running().isEmpty() || !Checks.equal(stage, "idle"));
        Collection messages = new TreeMap<>(errors).values();
        return result.put("error", CollectionOps.joinToString(messages, "; ", null, 62)).put("permissions", permissions())
                .put("mode", mode).put("stage", stage).put("processed", processed).put("total", total)
                .put("audioCount", audioCount).put("videoCount", videoCount);
    }

    /**
     * Same id|size|modified form as the thumbnail key and the sourceStamp put on queue items, so
     * any of them changes when the file does.
     */
    public final String cacheKey(String id) {
        JSONObject item = findItem(id);
        return new StringBuilder(id).append('|').append(item.optLong("size")).append('|')
                .append(item.optLong("modified")).toString();
    }

    /**
     * Registers the content observer for both MediaStore collections and every saved tree,
     * including descendants, then schedules a refresh. A tree that can no longer be observed is
     * skipped. The refresh is scheduled on every call, even when already observing.
     */
    public final void startObserving() {
        try {
            if (!observing) {
                context.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                        observer);
                context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                        observer);
                String stored;
                JSONArray trees = new JSONArray((stored = prefs.getString("trees", "[]")) != null ? stored : "[]");
                int length = trees.length();
                for (int i = 0; i < length; i++) {
                    try {
                        context.getContentResolver().registerContentObserver(Uri.parse(trees.getString(i)), true, observer);
                    } catch (Throwable e) {
                        // a tree that can no longer be observed is skipped
                    }
                }
                observing = true;
            }
            scheduleRefresh();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A single unregister call removes the observer from every URI it was registered for; the
     * pending debounced rescan is cancelled too.
     */
    public final void stopObserving() {
        if (observing) {
            context.getContentResolver().unregisterContentObserver(observer);
            observing = false;
        }
        handler.removeCallbacks(rescanTask);
    }

    /**
     * Adds a granted folder tree and rescans both types. Before saving, the tree's location is
     * resolved so hidden-directory state can be reconciled: adding a folder inside a hidden
     * ancestor is refused, and hidden entries at or below the new folder are unhidden. At most 16
     * trees are kept. If a rescan fails, the previous tree list is restored, both types are
     * rebuilt from it and the original error is rethrown.
     */
    public final JSONObject addTree(Uri uri) throws IOException, IllegalAccessException, InvocationTargetException,
            NoSuchAlgorithmException, JSONException {
        if (DocumentsContract.isTreeUri(uri)) {
            String treeDocumentId = DocumentsContract.getTreeDocumentId(uri);
            resolve:
            {
                VolumePath location;
                // External storage trees give a real volume and path, e.g. primary:Music/ becomes
                // volume primary and path Music.
                if (Checks.equal(uri.getAuthority(), "com.android.externalstorage.documents")) {
                    String volume = TextOps.substringBefore(treeDocumentId, ':').toLowerCase(Locale.ROOT);
                    String path = TextOps.trimChar(TextOps.substringAfter(treeDocumentId, ':', ""), '/');
                    location = new VolumePath(volume, path);
                } else {
                    // Other providers get the same tree: pseudo-volume scanTrees uses, with the
                    // root display name as path. If the name cannot be read, hidden-directory
                    // handling is skipped.
                    Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(uri, treeDocumentId);
                    Cursor cursor = context.getContentResolver().query(rootUri, new String[]{"_display_name"}, null, null,
                            null);
                    if (cursor == null) {
                        break resolve;
                    }
                    String name;
                    try {
                        name = cursor.moveToFirst() ? cursor.getString(0) : null;
                    } catch (Throwable e) {
                        CloseableOps.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                    if (name == null) {
                        break resolve;
                    }
                    location = new VolumePath("tree:".concat(TextOps.take(16, TextHasher.hash(uri.toString()))), name);
                }
                ArrayList hidden = hiddenDirectories();
                if (!hidden.isEmpty()) {
                    for (int i = 0; i < hidden.size(); i++) {
                        VolumePath other = (VolumePath) hidden.get(i);
                        // A hidden entry that covers the new location without being equal to it is
                        // an ancestor; adding the child would stay invisible, so the user is asked
                        // to re-add the ancestor instead.
                        if (!Checks.equal(other, location) && other.covers(location)) {
                            ErrorLog.log("LOCAL_DIRECTORY",
                                    "\u8bf7\u91cd\u65b0\u6dfb\u52a0\u4e4b\u524d\u79fb\u9664\u7684\u4e0a\u5c42\u76ee\u5f55\uff0c\u4ee5\u6062\u590d\u6d4f\u89c8");
                            return null;
                        }
                    }
                }
                // Hidden entries under (or equal to) the new folder are dropped so its contents
                // show again.
                ArrayList remaining = new ArrayList<>();
                for (int i = 0; i < hidden.size(); i++) {
                    Object other = hidden.get(i);
                    if (!location.covers((VolumePath) other)) {
                        remaining.add(other);
                    }
                }
                saveHiddenDirectories(remaining);
            }
            // The stored list is kept unchanged as previous so it can be written back if a rescan
            // fails.
            String stored = prefs.getString("trees", "[]");
            JSONArray previous = new JSONArray(stored != null ? stored : "[]");
            IndexRange range = IntRanges.until(0, previous.length());
            ArrayList saved = new ArrayList<>(IterableSizes.sizeOrDefault(range));
            IndexIterator indexes = (IndexIterator) range.iterator();
            while (indexes.hasMore) {
                saved.add(previous.getString(indexes.nextInt()));
            }
            ArrayList trees = new ArrayList<>(saved);
            // Re-adding a known tree skips the limit and the write and goes straight to observing
            // and rescanning.
            if (!trees.contains(uri.toString())) {
                if (trees.size() >= 16) {
                    ErrorLog.log("LOCAL_LIMIT", "\u6700\u591a\u6dfb\u52a0 16 \u4e2a\u6587\u4ef6\u5939");
                    return null;
                }
                trees.add(uri.toString());
                if (!prefs.edit().putString("trees", new JSONArray(trees).toString()).commit()) {
                    ErrorLog.log("LOCAL_SAVE", "\u6587\u4ef6\u5939\u672a\u80fd\u4fdd\u5b58");
                    return null;
                }
            }
            try {
                // Only registers when observing is active, so a stopped library does not start
                // getting notifications from one tree.
                if (observing) {
                    try {
                        context.getContentResolver().registerContentObserver(uri, true, observer);
                    } catch (Throwable e) {
                        // the tree is still scanned without change notifications
                    }
                }
                // Audio and video are rescanned synchronously, so the returned status already
                // includes the new tree.
                rescan("audio");
                rescan("video");
                return status();
            } catch (Exception e) {
                // roll back to the previous folder list and rebuild from it
                prefs.edit().putString("trees", previous.toString()).commit();
                // Rebuilds from the restored list; failures here are ignored so the caller sees
                // the first error.
                for (String kind : (List<String>) ListFactory.listOf(new String[]{"audio", "video"})) {
                    try {
                        rescan(kind);
                    } catch (Throwable ignored) {
                        // the original failure is reported instead
                    }
                }
                throw e;
            }
        }
        ErrorLog.log("LOCAL_DIRECTORY", "\u8bf7\u9009\u62e9\u4e00\u4e2a\u6587\u4ef6\u5939");
        return null;
    }

    /**
     * Returns a JPEG of at most 192 pixels per side and 128 KiB, or null. Results, including none,
     * are cached by id|size|modified. On Android 10+ the platform thumbnail is tried first; for
     * audio the embedded cover art is decoded as a fallback. Errors during generation return null
     * without caching.
     */
    public final byte[] thumbnail(String id) throws JSONException {
        try {
            JSONObject item = findItem(id);
            String key = new StringBuilder(id).append('|').append(item.optLong("size")).append('|')
                    .append(item.optLong("modified")).toString();
            // An empty array is cached for items without a usable picture, so they are not probed
            // again until the key changes.
            synchronized (thumbnailCache) {
                byte[] cached = (byte[]) thumbnailCache.get(key);
                if (cached != null) {
                    // an empty entry records that the item has no thumbnail
                    return cached.length == 0 ? null : cached;
                }
            }
            Uri uri = Uri.parse(item.getString("uri"));
            Bitmap source = null;
            try {
                // The platform loader can fail for documents from providers that do not support
                // thumbnails; that only moves on to the fallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        source = PlatformApis.loadThumbnail(context.getContentResolver(), uri, new Size(192, 192));
                    } catch (Throwable e) {
                        source = null;
                    }
                }
                if (source == null && Checks.equal(item.getString("type"), "audio")) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(context, uri);
                        byte[] picture = retriever.getEmbeddedPicture();
                        // Embedded pictures over 2 MiB are ignored before any decoding.
                        if (picture != null && picture.length <= 2097152) {
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            // The first decode reads only the dimensions, so a huge picture is
                            // rejected before its pixels are allocated.
                            bounds.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
                            // pictures with missing or huge dimensions are not decoded
                            if (1 <= bounds.outWidth && bounds.outWidth < 12001 && 1 <= bounds.outHeight
                                    && bounds.outHeight < 12001) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Sample size is the larger side divided by 192, at least 1: a
                                // 1000x800 picture gives 5, which the decoder rounds down to a
                                // power of two, so it decodes at 250x200.
                                int sample = Math.max(bounds.outWidth, bounds.outHeight) / 192;
                                options.inSampleSize = sample < 1 ? 1 : sample;
                                source = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
                            }
                        }
                    } finally {
                        try {
                            retriever.release();
                        } catch (Throwable ignored) {
                            // releasing is best effort
                        }
                    }
                }
                byte[] bytes;
                if (source != null) {
                    // Scales so the larger side becomes 192 and never enlarges: 960x640 gives 0.2
                    // and 192x128. Each side is kept at least 1 pixel.
                    float scale = Math.min(1.0F, 192.0F / Math.max(source.getWidth(), source.getHeight()));
                    Bitmap scaled;
                    if (scale < 1.0F) {
                        int width = (int) (source.getWidth() * scale);
                        int height = (int) (source.getHeight() * scale);
                        scaled = Bitmap.createScaledBitmap(source, width < 1 ? 1 : width, height < 1 ? 1 : height, true);
                    } else {
                        scaled = source;
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // JPEG at quality 80; the scaled copy is recycled once written, the source in
                    // the finally block.
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    if (scaled != source) {
                        scaled.recycle();
                    }
                    bytes = stream.toByteArray();
                    // Output above 128 KiB is dropped and cached as no thumbnail.
                    if (bytes.length > 131072) {
                        bytes = null;
                    }
                } else {
                    bytes = null;
                }
                synchronized (thumbnailCache) {
                    thumbnailCache.put(key, bytes == null ? new byte[0] : bytes);
                }
                return bytes;
            } catch (Exception e) {
                // Failures are not cached, so a later call tries again.
                return null;
            } finally {
                if (source != null) {
                    source.recycle();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a playback queue for a type and scope and returns a Pair of playable items and the
     * start index. Scope single wraps findItem; other scopes select all matching rows in
     * sortOrder, refusing more than 2000. Every item must be of the requested type, the start id
     * must be in the list, and the start file must open for reading. If active reports false at
     * that point the request is treated as cancelled.
     */
    public final Pair buildQueue(String type, String scope, String query, String albumId, String id,
            ValueSupplier active, String categoryType, String categoryId, String sort, String initial)
            throws IOException, IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException,
            JSONException {
        // Unknown types or scopes are logged as LOCAL_SCOPE and return null.
        if (SetFactory.setOf(new String[]{"audio", "video"}).contains(type)
                && SetFactory.setOf(new String[]{"single", "content", "added", "recent", "favorites"}).contains(scope)) {
            List items;
            if (scope.equals("single")) {
                items = Guards.singletonList(findItem(id));
            } else {
                Pair selection = buildSelection(type, scope, query, albumId, categoryType, categoryId, initial);
                String where = (String) selection.first;
                List args = (List) selection.second;
                // The limit is checked with a count before any rows are loaded.
                if (((Number) database.countTracks(where, args).first).intValue() > 2000) {
                    ErrorLog.log("LOCAL_QUEUE_LIMIT",
                            "\u5f53\u524d\u8303\u56f4\u8d85\u8fc7 2000 \u9879\uff0c\u8bf7\u6309\u6b4c\u624b\u3001\u4e13\u8f91\u3001\u76ee\u5f55\u6216\u641c\u7d22\u7f29\u5c0f\u8303\u56f4");
                    return null;
                }
                items = TrackDatabaseHelper.select(database, where, args, sortOrder(scope, sort), 8);
            }
            // An empty selection is logged as LOCAL_EMPTY; single always has one element here.
            if (!items.isEmpty()) {
                Iterator typeIterator = items.iterator();
                while (typeIterator.hasNext()) {
                    if (!Checks.equal(((JSONObject) typeIterator.next()).optString("type"), type)) {
                        ErrorLog.log("LOCAL_TYPE",
                                "\u6240\u9009\u6587\u4ef6\u7c7b\u578b\u4e0e\u64ad\u653e\u8303\u56f4\u4e0d\u4e00\u81f4");
                        return null;
                    }
                }
                int startIndex;
                // With no id the queue starts at its first item; otherwise the id's position in
                // the sorted list is the start.
                if (!TextOps.isBlank(id)) {
                    int index = 0;
                    Iterator iterator = items.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (Checks.equal(((JSONObject) iterator.next()).optString("id"), id)) {
                            break;
                        }
                        index++;
                    }
                    if (index < 0) {
                        ErrorLog.log("LOCAL_MISSING",
                                "\u6240\u9009\u6587\u4ef6\u5df2\u53d8\u5316\uff0c\u8bf7\u5237\u65b0\u5217\u8868");
                        return null;
                    }
                    startIndex = index;
                } else {
                    startIndex = 0;
                }
                // active is consulted after the database work, so a request cancelled meanwhile
                // gets CANCELLED instead of a queue.
                if ((Boolean) active.get()) {
                    // Only the starting file is opened; later items are checked when the player
                    // reaches them.
                    try {
                        // the starting file must still be readable
                        Closeable descriptor = context.getContentResolver().openAssetFileDescriptor(
                                Uri.parse(((JSONObject) items.get(startIndex)).getString("uri")), "r");
                        if (descriptor == null) {
                            throw new IllegalStateException();
                        }
                        descriptor.close();
                    } catch (Exception e) {
                        ErrorLog.log("LOCAL_MISSING", "");
                        return null;
                    }
                    ArrayList queue = new ArrayList<>(IterableSizes.sizeOrDefault(items));
                    for (JSONObject item : (List<JSONObject>) items) {
                        Bundle extras = new Bundle();
                        extras.putLong("durationMs", item.optLong("durationMs"));
                        // sourceStamp is id|size|modified, so the player can tell if a file
                        // changed since the queue was built.
                        extras.putString("sourceStamp",
                                item.optString("id") + "|" + item.optLong("size") + "|" + item.optLong("modified"));
                        MetadataBuilder metadata = new MetadataBuilder();
                        metadata.title = item.optString("title");
                        metadata.artist = item.optString("artist");
                        metadata.albumTitle = item.optString("album");
                        metadata.extras = extras;
                        ClippingBuilder clipping = new ClippingBuilder();
                        DrmBuilder drm = new DrmBuilder();
                        List streamKeys = Collections.EMPTY_LIST;
                        ArraySequence subtitles = ArraySequence.EMPTY;
                        LiveSettingsBuilder live = new LiveSettingsBuilder();
                        RequestInfo request = RequestInfo.EMPTY;
                        String mediaId = item.getString("id");
                        Uri uri = Uri.parse(item.getString("uri"));
                        TrackMetadata trackMetadata = new TrackMetadata(metadata);
                        // A DRM license URI without a scheme would fail this state check; the
                        // builder here has neither, so it passes.
                        Assertions.checkState(drm.licenseUri == null || drm.scheme != null);
                        PlaybackTarget target;
                        if (uri != null) {
                            target = new PlaybackTarget(uri, null, drm.scheme != null ? new DrmSettings(drm) : null,
                                    null, streamKeys, null, subtitles, -9223372036854775807L);
                        } else {
                            target = null;
                        }
                        queue.add(new PlayableItem(mediaId, new ClippingSettings(clipping), target, new LiveSettings(live),
                                trackMetadata, request));
                    }
                    // Queue order matches the select order, so startIndex points at the requested
                    // id.
                    return new Pair(queue, startIndex);
                }
                ErrorLog.log("CANCELLED", "\u64ad\u653e\u8bf7\u6c42\u5df2\u53d6\u6d88");
                return null;
            }
            ErrorLog.log("LOCAL_EMPTY", "\u5f53\u524d\u8303\u56f4\u6ca1\u6709\u53ef\u64ad\u653e\u6587\u4ef6");
            return null;
        }
        ErrorLog.log("LOCAL_SCOPE", "\u672c\u5730\u64ad\u653e\u8303\u56f4\u65e0\u6548");
        return null;
    }

    /**
     * Redeems a token from fileInfo. The token is removed first, so it is single-use even when the
     * checks fail. It is rejected once expired (elapsed realtime, so wall-clock changes do not
     * matter) or when the file's current stamp differs from, or the saved stamp is blank.
     */
    public final PendingFile consumePendingFile(String token) {
        try {
            PendingFile pending;
            synchronized (this.lock) {
                pending = (PendingFile) pendingFiles.remove(token);
                if (pending == null) {
                    throw new ApiException("LOCAL_FILE",
                            "\u6587\u4ef6\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00");
                }
                try {
                    String stamp = pending.stamp;
                    Uri uri = Uri.parse(pending.item.getString("uri"));
                    // The current stamp is read before the expiry test, so a file that cannot be
                    // stamped fails even for a fresh token.
                    String currentStamp = Checks.fileStamp(this.context, uri);
                    if (SystemClock.elapsedRealtime() > pending.expiresAt) {
                        throw new IllegalArgumentException(
                                "\u6587\u4ef6\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00");
                    }
                    // Matching stamps show the file has not changed between showing its info and
                    // acting on it.
                    if (TextOps.isBlank(stamp) || !stamp.equals(currentStamp)) {
                        throw new IllegalArgumentException(
                                "\u6587\u4ef6\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u67e5\u770b\u6587\u4ef6\u4fe1\u606f");
                    }
                } catch (IllegalArgumentException e) {
                    String message = e.getMessage();
                    throw new ApiException("LOCAL_FILE",
                            message == null ? "\u6587\u4ef6\u4fe1\u606f\u5df2\u5931\u6548" : message);
                }
            }
            return pending;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the folder tree for a type from stored rows: each distinct folderId is a leaf, and
     * every prefix of its path becomes a node that sums counts, durations and the newest added
     * time of all leaves below it. Synchronized on the instance and cached per revision. While the
     * permission stamp is stale a sync is started and an empty map returned.
     */
    public final synchronized Map folderMap(String type) throws IOException, IllegalAccessException,
            InvocationTargetException, NoSuchAlgorithmException, JSONException {
        boolean upToDate = Checks.equal(database.getStamp(type), permissionState(type));
        if (!upToDate) {
            syncAsync(type, new SharedLambda(2));
        }
        if (!upToDate) {
            return EmptyMapHolder.INSTANCE;
        }
        // A cached tree is reused only if built at the current revision; any database change
        // forces a rebuild.
        Pair cached = (Pair) this.folderCache.get(type);
        if (cached != null && ((Number) cached.first).longValue() == revision) {
            return (Map) cached.second;
        }
        JSONObject permissions = permissions();
        // System rows are included only with current media access, the same rule as in
        // buildSelection.
        boolean systemAllowed = permissions.optBoolean(type) || type.equals("video") && permissions.optBoolean("partialVideo");
        TrackList tracks = TrackDatabaseHelper.select(database,
                "type=?".concat(systemAllowed ? "" : " AND source<>'system'"), Guards.singletonList(type), null, 12);
        LinkedHashMap folders = new LinkedHashMap<>();
        // Tracks are grouped by folderId first; each group becomes one leaf.
        LinkedHashMap groups = new LinkedHashMap<>();
        TrackListIterator iterator = (TrackListIterator) tracks.listIterator(0);
        while (iterator.hasNext()) {
            Object track = iterator.next();
            String folderId = ((JSONObject) track).optString("folderId");
            Object group = groups.get(folderId);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(folderId, group);
            }
            ((List) group).add(track);
        }
        // For volume primary and folderPath Music/Pop the leaf adds to node Music (parentId empty)
        // and node Music/Pop (parentId the Music node). Node ids are folder:+hash(volume|path),
        // the formula normalizeItem uses for folderId, so the deepest node's id equals the leaf
        // id.
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            String leafId = (String) entry.getKey();
            List members = (List) entry.getValue();
            JSONObject first = (JSONObject) CollectionOps.first(members);
            String volume = first.optString("volume");
            String folderPath = first.optString("folderPath");
            ArrayList segments = new ArrayList<>();
            // Blank segments are dropped, so a leaf with an empty folderPath adds no node.
            for (Object segment : TextOps.split(folderPath, new char[]{'/'})) {
                if (!TextOps.isBlank((String) segment)) {
                    segments.add(segment);
                }
            }
            long duration = 0L;
            for (Object member : members) {
                duration += ((JSONObject) member).optLong("durationMs");
            }
            // every ancestor folder of the leaf accumulates the leaf's tracks
            int size = segments.size();
            int depth = 0;
            while (depth < size) {
                int next = depth + 1;
                String path = CollectionOps.joinToString(CollectionOps.take(next, segments), "/", null, 62);
                // The same volume|path text always hashes to the same id, so leaves sharing a
                // prefix update one node.
                String folderId = "folder:" + TextHasher.hash(volume + "|" + path);
                String parentPath = CollectionOps.joinToString(CollectionOps.take(depth, segments), "/", null, 62);
                Object folder = folders.get(folderId);
                if (folder == null) {
                    JSONObject created = new JSONObject().put("id", folderId).put("title", segments.get(depth))
                            .put("path", path).put("volume", volume);
                    String parentId;
                    // Top-level nodes have an empty parentId; listSection filters on parentId to
                    // show children.
                    if (depth == 0) {
                        parentId = "";
                    } else {
                        parentId = "folder:" + TextHasher.hash(volume + "|" + parentPath);
                    }
                    created.put("parentId", parentId);
                    int parentIndex = depth - 1;
                    String parentTitle = (String) (parentIndex >= 0 && parentIndex < segments.size()
                            ? segments.get(parentIndex) : null);
                    if (parentTitle == null) {
                        parentTitle = "";
                    }
                    created.put("parentTitle", parentTitle);
                    String prefix;
                    // The subtitle is a display prefix chosen by volume, then / and the node's
                    // path.
                    if (SetFactory.setOf(new String[]{"external_primary", "external"}).contains(volume)) {
                        prefix = "";
                    } else {
                        prefix = volume.startsWith("tree:") ? ""
                                : volume.equals("documents") ? "\u7cfb\u7edf\u9009\u53d6\u6587\u4ef6"
                                : "" + volume;
                    }
                    // A new node starts at zero and takes the first track of the leaf that created
                    // it as its cover.
                    folder = created.put("subtitle", new StringBuilder().append(prefix).append('/').append(path).toString())
                            .put("count", 0).put("durationMs", 0).put("directCount", 0).put("added", 0)
                            .put("coverId", first.optString("id")).put("leaves", new JSONArray());
                    folders.put(folderId, folder);
                }
                JSONObject node = (JSONObject) folder;
                // added keeps the newest added time seen across all leaves below the node.
                long previousAdded = node.optLong("added");
                Iterator memberIterator = members.iterator();
                if (!memberIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                long latest = ((JSONObject) memberIterator.next()).optLong("added");
                while (memberIterator.hasNext()) {
                    long added = ((JSONObject) memberIterator.next()).optLong("added");
                    if (latest < added) {
                        latest = added;
                    }
                }
                node.put("added", Math.max(previousAdded, latest));
                node.put("count", node.optInt("count") + members.size())
                        .put("durationMs", node.optLong("durationMs") + duration);
                // Every node lists the leaf ids below it; buildSelection turns that list into the
                // folder filter.
                node.getJSONArray("leaves").put(leafId);
                // directCount is set only on the node at the leaf's own depth; listSection uses it
                // to find folders that hold tracks directly.
                if (depth == segments.size() - 1) {
                    node.put("directCount", members.size());
                }
                depth = next;
            }
        }
        // Cached with the revision read now; a revision change during the build only means an
        // earlier rebuild next time.
        this.folderCache.put(type, new Pair(revision, folders));
        return folders;
    }

    /**
     * Resolves a folder node into a DirectoryOperation. Both remove and delete need an idle
     * dispatcher and a real directory (not the documents pseudo-volume, non-empty path). Remove
     * needs no grant. Delete first checks the target can be deleted, then finds a document URI:
     * for external storage it looks for a persisted read-write tree grant containing the
     * directory; for added trees it walks from the tree root by name. Failures are logged and
     * return null.
     */
    public final DirectoryOperation prepareOperation(String type, String folderId, String operation)
            throws IOException, IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException,
            JSONException, ApiException {
        if (SetFactory.setOf(new String[]{"remove", "delete"}).contains(operation)) {
            // Directory work is refused while a scan runs, so the index it checks against does not
            // change underneath.
            if (scheduler.running().isEmpty()) {
                JSONObject folder = (JSONObject) folderMap(type).get(folderId);
                if (folder != null) {
                    String volume = folder.getString("volume");
                    String path = folder.getString("path");
                    if (!Checks.equal(volume, "documents") && !Checks.equal(path, "")) {
                        String title = folder.getString("title");
                        String subtitle = folder.getString("subtitle");
                        VolumePath location = documentRoots.volumeOf(volume, path);
                        TreeGrant grant;
                        // Only delete touches files; remove leaves the grant null and acts on the
                        // index alone.
                        if (operation.equals("delete")) {
                            VolumePath target = documentRoots.volumeOf(volume, path);
                            String targetVolume = target.volume;
                            try {
                                // ensureDeletable reports a refusal by throwing
                                // IllegalArgumentException; its message is passed on as a
                                // directory error.
                                target.ensureDeletable();
                            } catch (IllegalArgumentException e) {
                                String message = e.getMessage();
                                throw new ApiException("LOCAL_DIRECTORY",
                                        message == null ? "\u76ee\u5f55\u4e0d\u53ef\u5220\u9664" : message);
                            }
                            // Non-tree volumes are addressed directly on the external storage
                            // provider by a volume:path document id.
                            if (!volume.startsWith("tree:")) {
                                if (targetVolume.equals("documents")) {
                                    ErrorLog.log("LOCAL_DIRECTORY",
                                            "\u6b64\u5206\u7c7b\u4e0d\u662f\u5b9e\u9645\u76ee\u5f55\uff0c\u8bf7\u4f7f\u7528\u7cfb\u7edf\u6587\u4ef6\u7ba1\u7406\u5668");
                                    return null;
                                }
                                // E.g. volume primary and path Music/Pop give document id
                                // primary:Music/Pop.
                                String documentId = new StringBuilder(targetVolume).append(':').append(target.path).toString();
                                Uri documentUri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                                        documentId);
                                // A grant only matches if it is read-write, on the external
                                // storage authority, and its tree equals the directory or contains
                                // it.
                                Iterable grants = ((ContentResolver) documentRoots.backing).getPersistedUriPermissions();
                                UriPermission match = null;
                                // look for a writable tree grant that contains the directory
                                for (Object candidate : grants) {
                                    UriPermission permission = (UriPermission) candidate;
                                    if (permission.isReadPermission() && permission.isWritePermission()
                                            && Checks.equal(permission.getUri().getAuthority(),
                                                    "com.android.externalstorage.documents")) {
                                        boolean covers;
                                        try {
                                            String treeId = DocumentsContract.getTreeDocumentId(permission.getUri());
                                            if (Checks.equal(treeId, documentId)) {
                                                covers = true;
                                            } else {
                                                // Trailing slashes are trimmed before the prefix
                                                // test: tree primary:Music/ becomes primary:Music,
                                                // and primary:Music/ is a prefix of
                                                // primary:Music/Pop, so the grant covers it. The
                                                // added slash stops primary:Mus matching
                                                // primary:Music.
                                                int end = treeId.length() - 1;
                                                while (end >= 0 && CharArrayOps.contains(new char[]{'/'}, treeId.charAt(end))) {
                                                    end--;
                                                }
                                                CharSequence trimmed = treeId.subSequence(0, end + 1);
                                                covers = documentId.startsWith(
                                                        new StringBuilder().append(trimmed.toString()).append('/').toString());
                                            }
                                        } catch (Throwable e) {
                                            covers = false;
                                        }
                                        if (covers) {
                                            match = permission;
                                            break;
                                        }
                                    }
                                }
                                Uri grantedTree;
                                if (match != null) {
                                    grantedTree = match.getUri();
                                } else {
                                    grantedTree = null;
                                }
                                // Without a matching grant the plain document URI is kept and
                                // grantedTree is null; attachGrant can supply one later.
                                if (grantedTree != null) {
                                    documentUri = DocumentsContract.buildDocumentUriUsingTree(grantedTree, documentId);
                                }
                                grant = new TreeGrant(target, documentUri, grantedTree);
                            } else {
                                // The tree URI is found by recomputing each saved tree's
                                // pseudo-volume and comparing it with the node's volume.
                                ArrayList trees = documentRoots.treeUris();
                                Uri treeUri = null;
                                for (int i = 0; i < trees.size(); i++) {
                                    Uri candidate = (Uri) trees.get(i);
                                    if ("tree:".concat(TextOps.take(16, TextHasher.hash(candidate.toString()))).equals(volume)) {
                                        treeUri = candidate;
                                        break;
                                    }
                                }
                                if (treeUri == null) {
                                    ErrorLog.log("LOCAL_DIRECTORY", "");
                                    return null;
                                }
                                // Only external storage trees are supported for deletion.
                                if (!Checks.equal(treeUri.getAuthority(), "com.android.externalstorage.documents")) {
                                    ErrorLog.log("LOCAL_DIRECTORY",
                                            "\u6b64\u6587\u4ef6\u63d0\u4f9b\u65b9\u6682\u4e0d\u652f\u6301\u5b89\u5168\u5220\u9664\u76ee\u5f55\uff0c\u8bf7\u4f7f\u7528\u7cfb\u7edf\u6587\u4ef6\u7ba1\u7406\u5668");
                                    return null;
                                }
                                String documentId = DocumentsContract.getTreeDocumentId(treeUri);
                                // walk down from the tree root one path segment at a time
                                for (String segment : (List<String>) CollectionOps.drop(1, TextOps.split(path, new char[]{'/'}))) {
                                    // The first path segment is the tree root's display name, so
                                    // the walk starts from the root's document id with the second
                                    // segment. Path Music/Pop/Live under root Music looks up Pop,
                                    // then Live, one child listing per segment.
                                    Cursor cursor = ((ContentResolver) documentRoots.backing).query(
                                            DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId),
                                            new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
                                    if (cursor != null) {
                                        documentId = null;
                                        try {
                                            while (cursor.moveToNext()) {
                                                if (Checks.equal(cursor.getString(1), segment)
                                                        && Checks.equal(cursor.getString(2), "vnd.android.document/directory")) {
                                                    // Two child directories with the same name make the
                                                    // path ambiguous; the operation is refused instead
                                                    // of guessing.
                                                    if (documentId != null) {
                                                        throw new ApiException("LOCAL_DIRECTORY",
                                                                "\u76ee\u5f55\u540d\u79f0\u4e0d\u552f\u4e00\uff0c\u8bf7\u4f7f\u7528\u7cfb\u7edf\u6587\u4ef6\u7ba1\u7406\u5668");
                                                    }
                                                    documentId = cursor.getString(0);
                                                }
                                            }
                                        } catch (Throwable e) {
                                            CloseableOps.closeFinally(cursor, e);
                                            throw e;
                                        }
                                        cursor.close();
                                        // A found segment moves the walk one level down; a missing
                                        // one or a null cursor ends with an error.
                                        if (documentId != null) {
                                            continue;
                                        }
                                    }
                                    ErrorLog.log("LOCAL_DIRECTORY", "");
                                    return null;
                                }
                                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                                grant = new TreeGrant(target, documentUri, treeUri);
                            }
                        } else {
                            // Remove carries no grant, so commitOperation skips the fingerprint
                            // check and the deletion.
                            grant = null;
                        }
                        return new DirectoryOperation(type, folderId, title, subtitle, location, operation, grant);
                    }
                    ErrorLog.log("LOCAL_DIRECTORY",
                            "\u6b64\u5206\u7c7b\u4e0d\u662f\u5b9e\u9645\u76ee\u5f55\uff0c\u8bf7\u5728\u7cfb\u7edf\u6587\u4ef6\u7ba1\u7406\u5668\u4e2d\u64cd\u4f5c");
                    return null;
                }
                ErrorLog.log("LOCAL_DIRECTORY", "");
                return null;
            }
            ErrorLog.log("LOCAL_BUSY", "\u8bf7\u7b49\u5f85\u626b\u63cf\u5b8c\u6210\u540e\u518d\u64cd\u4f5c\u76ee\u5f55");
            return null;
        }
        ErrorLog.log("LOCAL_DIRECTORY", "\u76ee\u5f55\u64cd\u4f5c\u65e0\u6548");
        return null;
    }

    /**
     * Carries out a staged directory operation under the lock. The token is consumed, the
     * confirmation and expiry are verified, the folder must still resolve to the same target, and
     * for delete the directory's current fingerprint must match the staged one. Affected ids go to
     * onRemoved before anything changes. The target is then hidden, stored rows are rewritten
     * without it, and for delete the directory is removed along with any saved trees inside it
     * before a rescan is posted.
     */
    public final JSONObject commitOperation(String token, String confirmation, Callback onRemoved) {
        try {
            JSONObject result;
            synchronized (this.lock) {
                // Removing first makes the token single-use even if a later check throws.
                PendingDirectoryOperation pending = (PendingDirectoryOperation) pendingOperations.remove(token);
                if (pending == null) {
                    throw new ApiException("LOCAL_DIRECTORY",
                            "\u64cd\u4f5c\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u786e\u8ba4\u76ee\u5f55");
                }
                DirectoryOperation operation = pending.operation;
                // The expected fingerprint is compared with itself here; the check against the
                // directory's current state follows once a grant is known.
                try {
                    String fingerprint = pending.fingerprint;
                    OperationChecks.verify(operation.operation, confirmation, SystemClock.elapsedRealtime(),
                            pending.expiresAt, fingerprint, fingerprint);
                } catch (IllegalArgumentException e) {
                    String message = e.getMessage();
                    throw new ApiException("LOCAL_DIRECTORY",
                            message == null ? "\u76ee\u5f55\u64cd\u4f5c\u5df2\u5931\u6548" : message);
                }
                // Re-resolving catches a folder tree that changed since staging, for example after
                // a rescan.
                if (!prepareOperation(operation.type, operation.folderId, operation.operation).target.equals(operation.target)) {
                    throw new ApiException("LOCAL_DIRECTORY", "");
                }
                TreeGrant grant = operation.grant;
                // statGrant walks the granted directory now; a different fingerprint means its
                // contents changed since the user confirmed.
                if (grant != null) {
                    try {
                        OperationChecks.verify(operation.operation, confirmation, SystemClock.elapsedRealtime(),
                                pending.expiresAt, pending.fingerprint, documentRoots.statGrant(grant).fingerprint);
                    } catch (IllegalArgumentException e) {
                        String message = e.getMessage();
                        throw new ApiException("LOCAL_DIRECTORY",
                                message == null ? "\u76ee\u5f55\u5185\u5bb9\u5df2\u53d8\u5316" : message);
                    }
                }
                // Every stored track is checked; both types are affected because a directory can
                // hold audio and video.
                TrackList tracks = TrackDatabaseHelper.select(this.database, "1=1", EmptyArgs.NONE, null, 12);
                ArrayList affected = new ArrayList<>();
                TrackListIterator iterator = (TrackListIterator) tracks.listIterator(0);
                while (iterator.hasNext()) {
                    Object track = iterator.next();
                    if (operation.target.covers(locationOf((JSONObject) track))) {
                        affected.add(track);
                    }
                }
                ArrayList ids = new ArrayList<>(IterableSizes.sizeOrDefault(affected));
                for (int i = 0; i < affected.size(); i++) {
                    ids.add(((JSONObject) affected.get(i)).getString("id"));
                }
                // Listeners hear about removed ids before the files go, so playback can release
                // them first.
                onRemoved.invoke(CollectionOps.toSet(ids));
                // If deletion fails the index is left untouched and a rescan is scheduled, since
                // part of the directory may already be gone.
                try {
                    if (grant != null) {
                        documentRoots.deleteGrant(grant);
                    }
                } catch (Exception e) {
                    scheduleRefresh();
                    throw e;
                }
                // Hidden entries inside the target are replaced by the target itself, keeping the
                // hidden list minimal.
                ArrayList hidden = hiddenDirectories();
                ArrayList kept = new ArrayList<>();
                for (int i = 0; i < hidden.size(); i++) {
                    Object directory = hidden.get(i);
                    if (!operation.target.covers((VolumePath) directory)) {
                        kept.add(directory);
                    }
                }
                // Adding the target to the hidden list means a later rescan keeps its contents out
                // even if files remain.
                ArrayList updated = new ArrayList<>(kept.size() + 1);
                updated.addAll(kept);
                updated.add(operation.target);
                saveHiddenDirectories(updated);
                // Rows are rewritten per type from the already loaded list, filtered through the
                // new hidden list, without a full rescan.
                for (String kind : (List<String>) ListFactory.listOf(new String[]{"audio", "video"})) {
                    ArrayList ofKind = new ArrayList<>();
                    TrackListIterator kindIterator = (TrackListIterator) tracks.listIterator(0);
                    while (kindIterator.hasNext()) {
                        Object track = kindIterator.next();
                        if (Checks.equal(((JSONObject) track).optString("type"), kind)) {
                            ofKind.add(track);
                        }
                    }
                    List visible = filterHidden(ofKind);
                    // The existing stamp is kept so this rewrite does not mark system rows as
                    // checked with the current permissions; the current state is used only when
                    // none is stored.
                    String stamp = database.getStamp(kind);
                    if (stamp == null) {
                        stamp = permissionState(kind);
                    }
                    if (database.replaceTracks(kind, stamp, visible, new SharedLambda(1))) {
                        revision += 1L;
                    }
                    setCount(visible.size(), kind);
                }
                // After a delete, saved trees located inside the deleted directory are forgotten,
                // since their grants point at removed content.
                if (Checks.equal(operation.operation, "delete")) {
                    JSONArray trees = new JSONArray(prefs.getString("trees", "[]"));
                    IndexRange range = IntRanges.until(0, trees.length());
                    ArrayList saved = new ArrayList<>(IterableSizes.sizeOrDefault(range));
                    Iterator indexes = range.iterator();
                    while (((IndexIterator) indexes).hasMore) {
                        saved.add(trees.getString(((IndexIterator) indexes).nextInt()));
                    }
                    ArrayList remaining = new ArrayList<>();
                    for (int i = 0; i < saved.size(); i++) {
                        Object entry = saved.get(i);
                        Uri treeUri = Uri.parse((String) entry);
                        if (Checks.equal(treeUri.getAuthority(), "com.android.externalstorage.documents")) {
                            // Tree ids are split like addTree: volume before the colon,
                            // lowercased, and path after it without surrounding slashes.
                            String treeId = DocumentsContract.getTreeDocumentId(treeUri);
                            VolumePath target = operation.target;
                            String treeVolume = TextOps.substringBefore(treeId, ':').toLowerCase(Locale.ROOT);
                            String treePath = TextOps.trimChar(TextOps.substringAfter(treeId, ':', ""), '/');
                            String targetPath = target.path;
                            // trees inside the deleted directory are forgotten
                            if (target.volume.equals(treeVolume)
                                    && (Checks.equal(targetPath, treePath) || treePath.startsWith(targetPath + "/"))) {
                                continue;
                            }
                        }
                        remaining.add(entry);
                    }
                    if (!prefs.edit().putString("trees", new JSONArray(remaining).toString()).commit()) {
                        throw new ApiException("LOCAL_SAVE", "");
                    }
                    // The rescan is posted to the main thread rather than run inline, so this call
                    // returns while the lock is released soon after.
                    this.handler.post(new RescanTask(this, 0));
                }
                // The folder cache is cleared outright, because a rewrite that reports no change
                // would leave revision as it was.
                folderCache.clear();
                this.updatedAt = System.currentTimeMillis();
                result = status().put("completed", true).put("operation", operation.operation);
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Attaches a tree the user picked for a pending delete. The pick must be on the same provider
     * and name exactly the directory being deleted, and the result must carry both read and write
     * flags; the grant is then persisted and a new operation returned with a tree-based document
     * URI. Operations without a grant (remove) are reported as expired.
     */
    public final DirectoryOperation attachGrant(DirectoryOperation operation, Uri uri, int flags) {
        TreeGrant grant = operation.grant;
        if (grant != null) {
            String authority = uri.getAuthority();
            Uri documentUri = grant.documentUri;
            if (Checks.equal(authority, documentUri.getAuthority())) {
                // Accepted when the tree id equals the document id, or when both have the
                // volume:path form with the same path and a volume equal ignoring case, so
                // PRIMARY:Music matches primary:Music.
                String treeId = DocumentsContract.getTreeDocumentId(uri);
                String documentId = DocumentsContract.getDocumentId(documentUri);
                // the picked tree must be the directory being operated on
                if (treeId.equals(documentId) || TextOps.indexOf(treeId, ':', 2) >= 0
                        && TextOps.indexOf(documentId, ':', 2) >= 0
                        && TextOps.substringBefore(treeId, ':').equalsIgnoreCase(TextOps.substringBefore(documentId, ':'))
                        && TextOps.substringAfter(treeId, ':', treeId).equals(TextOps.substringAfter(documentId, ':', documentId))) {
                    // Both flags must be present; a read-only pick cannot delete, so it is refused
                    // rather than persisted.
                    if ((flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) == (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) {
                        ((ContentResolver) documentRoots.backing).takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The new document URI is built under the picked tree so later calls act
                        // through this grant.
                        TreeGrant granted = new TreeGrant(grant.target,
                                DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri)),
                                uri);
                        return new DirectoryOperation(operation.type, operation.folderId, operation.title, operation.path,
                                operation.target, operation.operation, granted);
                    }
                    ErrorLog.log("LOCAL_DIRECTORY",
                            "\u672a\u83b7\u5f97\u76ee\u5f55\u8bfb\u5199\u6743\u9650\uff0c\u8bf7\u4f7f\u7528\u7cfb\u7edf\u6587\u4ef6\u7ba1\u7406\u5668");
                    return null;
                }
            }
            ErrorLog.log("LOCAL_DIRECTORY",
                    "\u8bf7\u9009\u62e9\u6b63\u5728\u64cd\u4f5c\u7684\u540c\u4e00\u4e2a\u76ee\u5f55\uff0c\u4e0d\u53ef\u9009\u62e9\u5176\u4ed6\u76ee\u5f55");
            return null;
        }
        ErrorLog.log("LOCAL_DIRECTORY", "\u76ee\u5f55\u64cd\u4f5c\u5df2\u5931\u6548");
        return null;
    }

    /**
     * Stages an operation for confirmation under the lock and returns a token with a summary:
     * affected audio and video counts and, for delete, the directory's file, directory and byte
     * totals. The token expires after five minutes and stores the directory fingerprint that
     * commitOperation compares later.
     */
    public final JSONObject stageOperation(DirectoryOperation operation) throws IOException, IllegalAccessException,
            InvocationTargetException, NoSuchAlgorithmException, JSONException, ApiException {
        JSONObject result;
        synchronized (this.lock) {
            // The folder must still resolve to the same target as when the operation was prepared.
            if (!prepareOperation(operation.type, operation.folderId, operation.operation).target.equals(operation.target)) {
                throw new ApiException("LOCAL_DIRECTORY", "");
            }
            TrackList tracks = TrackDatabaseHelper.select(this.database, "1=1", EmptyArgs.NONE, null, 12);
            ArrayList affected = new ArrayList<>();
            TrackListIterator iterator = (TrackListIterator) tracks.listIterator(0);
            while (iterator.hasNext()) {
                Object track = iterator.next();
                if (operation.target.covers(locationOf((JSONObject) track))) {
                    affected.add(track);
                }
            }
            TreeGrant grant = operation.grant;
            TreeStats stats;
            if (grant != null) {
                // Only deletes have a grant to stat; remove summaries carry no file totals and no
                // fingerprint.
                stats = documentRoots.statGrant(grant);
            } else {
                stats = null;
            }
            // A random UUID token is used, so tokens cannot be derived from the folder or path.
            String token = UUID.randomUUID().toString();
            long now = SystemClock.elapsedRealtime();
            Iterator entries = pendingOperations.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                if (((PendingDirectoryOperation) entry.getValue()).expiresAt < now) {
                    entries.remove();
                }
            }
            // The map is cleared before adding, so staging any operation invalidates every earlier
            // token.
            pendingOperations.clear();
            pendingOperations.put(token,
                    new PendingDirectoryOperation(operation, now + 300000L, stats != null ? stats.fingerprint : null));
            JSONObject summary = new JSONObject().put("token", token).put("operation", operation.operation)
                    .put("title", operation.title).put("path", operation.path);
            // Affected tracks are counted per type so the confirmation can show how many of each
            // will disappear.
            int audio = 0;
            for (int i = 0; i < affected.size(); i++) {
                if (Checks.equal(((JSONObject) affected.get(i)).optString("type"), "audio") && ++audio < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            summary.put("audioCount", audio);
            int video = 0;
            for (int i = 0; i < affected.size(); i++) {
                if (Checks.equal(((JSONObject) affected.get(i)).optString("type"), "video") && ++video < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            result = summary.put("videoCount", video);
            if (stats != null) {
                result.put("files", stats.files).put("directories", stats.directories).put("bytes", stats.bytes);
            }
        }
        return result;
    }

    /**
     * Reads the opened-documents list from preferences, oldest first. Unparseable data is logged
     * as LOCAL_STORAGE and null is returned.
     */
    public final ArrayList recentDocuments() {
        try {
            String stored;
            JSONArray array = new JSONArray((stored = prefs.getString("documents", "[]")) != null ? stored : "[]");
            IndexRange range = IntRanges.until(0, array.length());
            ArrayList list = new ArrayList<>(IterableSizes.sizeOrDefault(range));
            Iterator indexes = range.iterator();
            while (((IndexIterator) indexes).hasMore) {
                list.add(array.getJSONObject(((IndexIterator) indexes).nextInt()));
            }
            return list;
        } catch (Exception e) {
            ErrorLog.log("LOCAL_STORAGE",
                    "\u672c\u673a\u6253\u5f00\u8bb0\u5f55\u65e0\u6cd5\u8bfb\u53d6\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u6587\u4ef6");
            return null;
        }
    }

    /**
     * Fills derived fields on the item itself and returns the same object. artist is trimmed with
     * <unknown> blanked, initial comes from the title, artistId from the lowercased artist, and a
     * missing album id from a hash of artist|album. Volume and folder path get their defaults, and
     * folderId is the hash of volume|folderPath used by folderMap.
     */
    public final JSONObject normalizeItem(JSONObject item) throws NoSuchAlgorithmException, JSONException {
        String artist = TextOps.trim(item.optString("artist")).toString();
        if (Checks.equal(artist, "<unknown>")) {
            artist = "";
        }
        item.put("artist", artist);
        item.put("initial", initialOf(item.optString("title")));
        // All tracks with an empty artist hash to one artistId and so form one artist group.
        item.put("artistId", "artist:".concat(TextHasher.hash(artist.toLowerCase(Locale.ROOT))));
        // Only an empty or 0 album id is replaced, e.g. MediaStore's 0 default. The hash of
        // artist|album gives tracks with the same artist and album one group.
        if (SetFactory.setOf(new String[]{"", "0"}).contains(item.optString("albumId"))) {
            item.put("albumId", "".concat(TextOps.take(20,
                    TextHasher.hash(new StringBuilder(artist).append('|').append(item.optString("album")).toString()))));
        }
        // Defaults match locationOf: no volume means documents; slashes at both ends of the folder
        // path are removed.
        String volume = item.optString("volume", "documents");
        String folderPath = TextOps.trimChar(item.optString("folderPath", "\u7cfb\u7edf\u9009\u53d6\u6587\u4ef6"), '/');
        return item.put("folderPath", folderPath).put("volume", volume)
                .put("folderId", "folder:".concat(TextHasher.hash(volume + "|" + folderPath)));
    }

    /**
     * Excludes one file from the library. The file's key, id and name are stored as an exclusion
     * replacing any earlier one with the same key, every stored row that equalItem matches is
     * reported to onRemoved along with the item's own id, and both types are rewritten without
     * excluded rows.
     */
    public final JSONObject saveDocument(PendingFile pending, Callback onRemoved) throws IOException,
            IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException, JSONException, ApiException {
        JSONObject result;
        synchronized (lock) {
            JSONObject item = pending.item;
            // The key is built from the item's location, so the same file is matched again after a
            // rescan even if it gets another id.
            JSONObject exclusion = new JSONObject().put("key", keyFor(item, locationOf(item)))
                    .put("id", pending.item.getString("id")).put("name", pending.item.optString("name"));
            TrackList tracks = TrackDatabaseHelper.select(this.database, "1=1", EmptyArgs.NONE, null, 12);
            ArrayList matching = new ArrayList<>();
            TrackListIterator iterator = (TrackListIterator) tracks.listIterator(0);
            while (iterator.hasNext()) {
                Object track = iterator.next();
                // Matching by equalItem catches copies of the file under other ids, such as a
                // system row and a document entry.
                if (equalItem(exclusion, (JSONObject) track)) {
                    matching.add(track);
                }
            }
            ArrayList ids = new ArrayList<>(IterableSizes.sizeOrDefault(matching));
            for (int i = 0; i < matching.size(); i++) {
                ids.add(((JSONObject) matching.get(i)).getString("id"));
            }
            Set idSet = CollectionOps.toSet(ids);
            String id = pending.item.getString("id");
            LinkedHashSet removed = new LinkedHashSet<>(MapSizing.capacity(idSet.size() + 1));
            removed.addAll(idSet);
            removed.add(id);
            // Listeners are told before the index changes, so current playback can drop these ids.
            onRemoved.invoke(removed);
            ArrayList excluded = excludedFiles();
            // An existing exclusion with the same key is replaced, so the list holds one entry per
            // key.
            ArrayList kept = new ArrayList<>();
            for (int i = 0; i < excluded.size(); i++) {
                Object entry = excluded.get(i);
                if (!Checks.equal(((JSONObject) entry).optString("key"), exclusion.getString("key"))) {
                    kept.add(entry);
                }
            }
            ArrayList updated = new ArrayList<>(kept.size() + 1);
            updated.addAll(kept);
            updated.add(exclusion);
            saveExcluded(updated);
            // Both types are rewritten from the rows loaded above, filtered with the updated
            // exclusions; the stored stamp is kept.
            for (String kind : (List<String>) ListFactory.listOf(new String[]{"audio", "video"})) {
                ArrayList ofKind = new ArrayList<>();
                TrackListIterator kindIterator = (TrackListIterator) tracks.listIterator(0);
                while (kindIterator.hasNext()) {
                    Object track = kindIterator.next();
                    if (Checks.equal(((JSONObject) track).optString("type"), kind)) {
                        ofKind.add(track);
                    }
                }
                List visible = filterHidden(ofKind);
                // Falls back to the current permission state only when no stamp exists yet for the
                // type.
                String stamp = database.getStamp(kind);
                if (stamp == null) {
                    stamp = permissionState(kind);
                }
                if (database.replaceTracks(kind, stamp, visible, new SharedLambda(1))) {
                    revision += 1L;
                }
                setCount(visible.size(), kind);
            }
            // The folder cache is cleared directly, because the rewrite might not change revision.
            folderCache.clear();
            this.updatedAt = System.currentTimeMillis();
            result = status().put("completed", true);
        }
        return result;
    }

    /** After the file itself was deleted: drops it from the index and the opened documents, adding no exclusion. */
    public final JSONObject removeDeletedFile(PendingFile pending, Consumer<Set<String>> onRemoved) throws IOException,
            IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException, JSONException, ApiException {
        // Runs under the instance lock like other index edits; the documents list is also edited
        // under the class lock that markRecent, setFavorite and openDocument use.
        synchronized (lock) {
            JSONObject item = pending.item;
            JSONObject deleted = new JSONObject().put("key", keyFor(item, locationOf(item))).put("id", item.getString("id"))
                    .put("name", item.optString("name"));
            // Starts with the deleted item's id; equalItem adds any stored row that refers to the
            // same file.
            Set<String> ids = new LinkedHashSet<>(Guards.singletonList(item.getString("id")));
            ArrayList<JSONObject> kept = new ArrayList<>();
            for (Object track : TrackDatabaseHelper.select(database, "1=1", EmptyArgs.NONE, null, 12)) {
                if (equalItem(deleted, (JSONObject) track)) {
                    ids.add(((JSONObject) track).getString("id"));
                } else {
                    kept.add((JSONObject) track);
                }
            }
            // Listeners are told before the index changes.
            onRemoved.accept(ids);
            // A document entry is dropped if its id is among the removed ids or its uri equals the
            // deleted item's uri.
            synchronized (LocalMediaLibrary.class) {
                ArrayList<JSONObject> documents = new ArrayList<>();
                for (Object document : recentDocuments()) {
                    if (!ids.contains(((JSONObject) document).optString("id"))
                            && !Checks.equal(((JSONObject) document).optString("uri"), item.optString("uri"))) {
                        documents.add((JSONObject) document);
                    }
                }
                // The documents list is written with commit so a failed write is reported instead
                // of leaving the deleted file listed.
                if (!prefs.edit().putString("documents", new JSONArray(documents).toString()).commit()) {
                    throw new ApiException("LOCAL_SAVE",
                            "\u65e0\u6cd5\u4fdd\u5b58\u6253\u5f00\u8bb0\u5f55\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u7a7a\u95f4");
                }
            }
            for (String kind : (List<String>) ListFactory.listOf(new String[]{"audio", "video"})) {
                ArrayList<JSONObject> ofKind = new ArrayList<>();
                for (JSONObject track : kept) {
                    if (Checks.equal(track.optString("type"), kind)) {
                        ofKind.add(track);
                    }
                }
                // Kept rows are written back as they are, without applying hidden or exclusion
                // filters again; the existing stamp is preserved.
                String stamp = database.getStamp(kind);
                if (database.replaceTracks(kind, stamp != null ? stamp : permissionState(kind), ofKind, new SharedLambda(1))) {
                    revision += 1L;
                }
                setCount(ofKind.size(), kind);
            }
            folderCache.clear();
            this.updatedAt = System.currentTimeMillis();
            return status().put("completed", true);
        }
    }

    /**
     * Static shortcut to MediaIds.typeOf, which returns null for ids whose type this library does
     * not know.
     */
    public static String typeOf(String id) {
        return MediaIds.typeOf(id);
    }

    /**
     * Reads the stored exclusion objects (key, id, name) in saved order.
     */
    public final ArrayList excludedFiles() throws JSONException {
        JSONArray array = new JSONArray(prefs.getString("excludedFiles", "[]"));
        IndexRange range = IntRanges.until(0, array.length());
        ArrayList list = new ArrayList<>(IterableSizes.sizeOrDefault(range));
        IndexIterator indexes = (IndexIterator) range.iterator();
        while (indexes.hasMore) {
            list.add(array.getJSONObject(indexes.nextInt()));
        }
        return list;
    }

    /**
     * Wraps the stored exclusions into ExclusionRules, whose matches is then used with a key, id
     * and name per item.
     */
    public final ExclusionRules hiddenRules() throws JSONException {
        ArrayList excluded = excludedFiles();
        ArrayList entries = new ArrayList<>(IterableSizes.sizeOrDefault(excluded));
        for (int i = 0; i < excluded.size(); i++) {
            JSONObject entry = (JSONObject) excluded.get(i);
            entries.add(new ExcludedFile(entry.optString("key"), entry.optString("id"), entry.optString("name")));
        }
        return new ExclusionRules(entries);
    }

    /**
     * Adds or removes a favorite id. findItem runs first, so an unresolvable id is logged before
     * the set is touched. At most 1000 favorites are kept, but re-adding an id already present is
     * allowed at the limit. The write is synchronous and under the class lock.
     */
    public final JSONObject setFavorite(String id, boolean favorite) throws JSONException, ApiException {
        findItem(id);
        synchronized (LocalMediaLibrary.class) {
            Set current = favorites();
            Set updated = new LinkedHashSet<>(current);
            if (favorite) {
                // The limit only blocks new ids; re-marking a favorite at 1000 entries still
                // succeeds.
                if (updated.size() >= 1000 && !updated.contains(id)) {
                    throw new ApiException("LOCAL_LIMIT", "\u672c\u673a\u6536\u85cf\u5df2\u8fbe\u4e0a\u9650");
                }
                updated.add(id);
            } else {
                updated.remove(id);
            }
            // A new set is written because the set returned by SharedPreferences must not be
            // modified in place.
            if (!prefs.edit().putStringSet("favorites", updated).commit()) {
                throw new ApiException("LOCAL_SAVE", "\u6536\u85cf\u672a\u80fd\u4fdd\u5b58");
            }
        }
        return new JSONObject().put("favorite", favorite);
    }

    /**
     * Returns a copy of the stored favorites, so callers can change it without touching the
     * preferences' own set.
     */
    public final Set favorites() {
        Set<String> stored = prefs.getStringSet("favorites", EmptySetHolder.INSTANCE);
        return CollectionOps.toSet(stored);
    }

    /**
     * Decides whether an exclusion refers to a stored track. Equal keys match. If both keys are
     * location keys and differ, the files differ. Otherwise, for example a URI-keyed exclusion
     * against a location-keyed track, equal id and name count as a match.
     */
    public final boolean equalItem(JSONObject exclusion, JSONObject track) throws NoSuchAlgorithmException, JSONException {
        String key = keyFor(track, locationOf(track));
        if (!Checks.equal(exclusion.optString("key"), key)) {
            // two location keys that differ never describe the same file
            if (key.startsWith("location:") && exclusion.optString("key").startsWith("location:")) {
                return false;
            }
            return Checks.equal(exclusion.optString("id"), track.optString("id"))
                    && Checks.equal(exclusion.optString("name"), track.optString("name"));
        }
        return true;
    }

    /**
     * Returns a summary of one item with live size and modification time, bitrate, format and a
     * token for a follow-up action. The token holds the item and its stamp for five minutes, and
     * consumePendingFile later checks the file has not changed since.
     */
    public final JSONObject fileInfo(String id) throws ErrnoException, IOException, IllegalAccessException,
            InvocationTargetException, NoSuchAlgorithmException, JSONException, ApiException {
        JSONObject result;
        synchronized (this.lock) {
            // A copy is taken so the size and modified time written next do not change the object
            // findItem returned.
            JSONObject item = new JSONObject(findItem(id).toString());
            Uri uri = Uri.parse(item.getString("uri"));
            String stamp = Checks.fileStamp(this.context, uri);
            // The stamp's third and fourth colon-separated fields are read as size and modified.
            List parts = TextOps.split(stamp, new char[]{':'});
            item.put("size", Long.parseLong((String) parts.get(2))).put("modified", Long.parseLong((String) parts.get(3)));
            // Expired tokens are pruned first; if 16 remain, all are dropped, so at most 16 are
            // ever pending.
            long now = SystemClock.elapsedRealtime();
            Iterator entries = pendingFiles.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                if (((PendingFile) entry.getValue()).expiresAt < now) {
                    entries.remove();
                }
            }
            if (pendingFiles.size() >= 16) {
                pendingFiles.clear();
            }
            String token = UUID.randomUUID().toString();
            pendingFiles.put(token, new PendingFile(now + 300000L, stamp, item));
            // For the documents pseudo-volume the path is the stored folder label plus file name;
            // otherwise it is built from the resolved volume and folder.
            VolumePath location = locationOf(item);
            String path = location.volume.equals("documents")
                    ? item.optString("folderPath", "\u7cfb\u7edf\u9009\u53d6\u6587\u4ef6") + "/" + item.optString("name")
                    : new StringBuilder()
                            .append(location.volume.equals("primary") ? "" : "".concat(location.volume))
                            .append('/').append(location.path).append('/').append(item.optString("name")).toString();
            // Bitrate comes from the container metadata; an unreadable file reports 0.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long bitrate = 0L;
            try {
                retriever.setDataSource(this.context, uri);
                String bitrateText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                if (bitrateText != null) {
                    Long parsed = NumberParsing.toLongOrNull(bitrateText);
                    if (parsed != null) {
                        bitrate = parsed;
                    }
                }
            } catch (Exception e) {
                // unreadable files report no bitrate
            } finally {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                    // releasing is best effort
                }
            }
            JSONObject summary = toSummary(item).put("token", token).put("path", path);
            // Format is the file name's extension in uppercase, or empty when the name has no dot.
            String format = TextOps.substringAfterLast(item.optString("name"), '.', "").toUpperCase(Locale.ROOT);
            // canDelete tells the UI whether the file's URI is of a kind the delete flow supports.
            result = summary.put("format", format).put("bitrate", bitrate).put("canDelete", Checks.isSupportedUri(uri));
        }
        return result;
    }

    /**
     * Drops items inside hidden directories or matched by file exclusions, keeping order. With no
     * rules at all the same list is returned without a copy, so callers must not rely on getting a
     * new list.
     */
    public final List filterHidden(List items) throws NoSuchAlgorithmException, JSONException {
        ArrayList hidden = hiddenDirectories();
        ExclusionRules rules = hiddenRules();
        Set entries = rules.entries;
        if (hidden.isEmpty() && entries.isEmpty()) {
            return items;
        }
        ArrayList visible = new ArrayList<>();
        Iterator iterator = items.iterator();
        next:
        while (iterator.hasNext()) {
            Object candidate = iterator.next();
            JSONObject item = (JSONObject) candidate;
            VolumePath location = locationOf(item);
            for (int i = 0; i < hidden.size(); i++) {
                // Any hidden directory covering the item's location removes it; exclusions are
                // only checked for items that survive this.
                if (((VolumePath) hidden.get(i)).covers(location)) {
                    continue next;
                }
            }
            if (!entries.isEmpty()) {
                if (rules.matches(keyFor(item, location), item.optString("id"), item.optString("name"))) {
                    continue;
                }
            }
            visible.add(candidate);
        }
        return visible;
    }

    /**
     * Any type other than audio updates videoCount.
     */
    public final void setCount(int count, String type) {
        if (Checks.equal(type, "audio")) {
            this.audioCount = count;
            return;
        }
        videoCount = count;
    }

    /**
     * Lists one browse section page of 40 entries. Folders come from folderMap: at top level only
     * nodes that directly hold tracks, otherwise the children of parentId, filtered by search
     * words and initial and sorted by SectionOrder. Artists and albums group matching tracks by
     * artistId or albumId and build title, subtitle, count, duration and cover for each. Unknown
     * sections log LOCAL_SCOPE and return null.
     */
    public final JSONObject listSection(String type, String section, int page, String query, String initial,
            String artistId, String parentId, String sort) throws IOException, IllegalAccessException,
            InvocationTargetException, NoSuchAlgorithmException, JSONException {
        if (SetFactory.setOf(new String[]{"artists", "albums", "folders"}).contains(section)) {
            if (section.equals("folders")) {
                // Sorting uses a Chinese-locale collator for both folder and group titles.
                Collator collator = Collator.getInstance(Locale.CHINA);
                String lowered = TextOps.trim(query).toString().toLowerCase(Locale.ROOT);
                Pattern pattern = Pattern.compile("\\s+");
                TextOps.checkLimit(0);
                Matcher matcher = pattern.matcher(lowered);
                Iterable terms;
                if (!matcher.find()) {
                    terms = Guards.singletonList(lowered);
                } else {
                    ArrayList parts = new ArrayList<>(10);
                    int start = 0;
                    do {
                        parts.add(lowered.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    parts.add(lowered.subSequence(start, lowered.length()).toString());
                    terms = parts;
                }
                ArrayList words = new ArrayList<>();
                for (Object term : terms) {
                    if (!TextOps.isBlank((String) term)) {
                        words.add(term);
                    }
                }
                // With a stale permission stamp this is empty, so the page is empty until the sync
                // finishes.
                Iterable folders = folderMap(type).values();
                ArrayList matching = new ArrayList<>();
                for (Object candidate : folders) {
                    JSONObject folder = (JSONObject) candidate;
                    // Without a parent the list is flat: every folder with direct tracks, at any
                    // depth. With a parent only its immediate children appear, whether or not they
                    // hold tracks directly.
                    if (TextOps.isBlank(parentId) ? folder.optInt("directCount") > 0
                            : Checks.equal(folder.optString("parentId"), parentId)) {
                        boolean matchesAll = true;
                        for (int i = 0; i < words.size(); i++) {
                            String word = (String) words.get(i);
                            // Each word must occur in the lowercased subtitle followed by the
                            // title; unlike buildSelection, the query is not cut to 128
                            // characters.
                            String text = (folder.optString("subtitle") + folder.optString("title")).toLowerCase(Locale.ROOT);
                            if (!TextOps.contains(text, word)) {
                                matchesAll = false;
                                break;
                            }
                        }
                        if (!matchesAll) {
                            continue;
                        }
                        if (!TextOps.isBlank(initial) && !initialOf(folder.optString("title")).equals(initial)) {
                            continue;
                        }
                        matching.add(candidate);
                    }
                }
                List sorted = CollectionOps.sortedWith(matching, new SortComparator(0, new SectionOrder(sort, collator, 0)));
                // Same paging as queryPage: pages clamped to 1..1000, 40 per page; has_more
                // compares against the filtered total.
                int offset = (IntRanges.coerceIn(page, 1, 1000) - 1) * 40;
                Iterable pageItems = CollectionOps.take(40, CollectionOps.drop(offset, sorted));
                ArrayList list = new ArrayList<>(IterableSizes.sizeOrDefault(pageItems));
                for (JSONObject folder : (Iterable<JSONObject>) pageItems) {
                    JSONObject copy = new JSONObject(folder.toString());
                    // leaves can be long and is only used to build filters, so it is left out of
                    // responses.
                    copy.remove("leaves");
                    list.add(copy);
                }
                JSONObject result = new JSONObject().put("list", new JSONArray(list)).put("total", sorted.size())
                        .put("has_more", offset + 40 < sorted.size()).put("permissions", permissions())
                        .put("revision", revision);
                // When browsing inside a folder the parent node is returned too, with childCount
                // set the same way queryPage does it.
                if (!TextOps.isBlank(parentId)) {
                    Map map = folderMap(type);
                    JSONObject parent = (JSONObject) map.get(parentId);
                    if (parent != null) {
                        JSONObject directory = new JSONObject(parent.toString());
                        directory.remove("leaves");
                        int children = 0;
                        for (Object value : map.values()) {
                            if (Checks.equal(((JSONObject) value).optString("parentId"), parentId) && ++children < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                        directory.put("childCount", children);
                        result.put("directory", directory);
                    }
                }
                return result;
            }
            // Groups are built from the same selection as track pages (content scope), so search
            // words and artist filters narrow the groups too.
            Pair selection = buildSelection(type, "content", query, "", !TextOps.isBlank(artistId) ? "artists" : "",
                    artistId, "");
            String where = (String) selection.first;
            List args = (List) selection.second;
            TrackList tracks = TrackDatabaseHelper.select(database, where, args, null, 12);
            String groupKey;
            if (section.equals("artists")) {
                groupKey = "artistId";
            } else if (section.equals("albums")) {
                groupKey = "albumId";
            } else {
                groupKey = "folderId";
            }
            Collator collator = Collator.getInstance(Locale.CHINA);
            // Groups keep the first-seen order of the unsorted select; the first track of each
            // group supplies title, subtitle and cover.
            LinkedHashMap groups = new LinkedHashMap<>();
            TrackListIterator iterator = (TrackListIterator) tracks.listIterator(0);
            while (iterator.hasNext()) {
                Object track = iterator.next();
                String key = ((JSONObject) track).optString(groupKey);
                Object group = groups.get(key);
                if (group == null) {
                    ArrayList created = new ArrayList<>();
                    groups.put(key, created);
                    group = created;
                }
                ((List) group).add(track);
            }
            ArrayList entries = new ArrayList<>(groups.size());
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                String key = (String) entry.getKey();
                List members = (List) entry.getValue();
                JSONObject first = (JSONObject) CollectionOps.first(members);
                String folderPath = first.optString("folderPath");
                String volume = first.optString("volume");
                JSONObject group = new JSONObject().put("id", key);
                String subtitle = "";
                String title;
                if (section.equals("artists")) {
                    title = first.optString("artist");
                    if (TextOps.isBlank(title)) {
                        title = "";
                    }
                } else if (section.equals("albums")) {
                    title = first.optString("album");
                } else {
                    String lastSegment = TextOps.substringAfterLast(folderPath, '/', folderPath);
                    title = TextOps.isBlank(lastSegment) ? "" : lastSegment;
                }
                group.put("title", title);
                if (section.equals("folders")) {
                    String prefix;
                    if (SetFactory.setOf(new String[]{"external_primary", "external"}).contains(volume)) {
                        prefix = "";
                    } else if (Checks.equal(volume, "documents")) {
                        prefix = "\u7cfb\u7edf\u9009\u53d6\u6587\u4ef6";
                    } else {
                        prefix = volume.startsWith("tree:") ? "" : "".concat(volume);
                    }
                    subtitle = new StringBuilder().append(prefix).append('/').append(folderPath).toString();
                } else if (section.equals("albums")) {
                    String artist = first.optString("artist");
                    if (!TextOps.isBlank(artist)) {
                        subtitle = artist;
                    }
                } else {
                    // An artist's subtitle is built from the number of distinct album ids among
                    // its tracks.
                    ArrayList albumIds = new ArrayList<>(IterableSizes.sizeOrDefault(members));
                    for (Object member : members) {
                        albumIds.add(((JSONObject) member).optString("albumId"));
                    }
                    subtitle = new StringBuilder().append(CollectionOps.toList(new LinkedHashSet<>(albumIds)).size())
                            .append("").toString();
                }
                // count is the number of tracks in the group and durationMs their summed duration.
                group.put("subtitle", subtitle).put("count", members.size());
                long duration = 0L;
                for (Object member : members) {
                    duration = ((JSONObject) member).optLong("durationMs") + duration;
                }
                entries.add(group.put("durationMs", duration).put("coverId", first.getString("id")));
            }
            ArrayList filtered = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                Object candidate = entries.get(i);
                JSONObject group = (JSONObject) candidate;
                if (!TextOps.isBlank(initial) && !initialOf(group.optString("title")).equals(initial)) {
                    continue;
                }
                filtered.add(candidate);
            }
            // The initial filter runs on the group's title, so an artist group lands under the
            // letter of the artist's name.
            List sorted = CollectionOps.sortedWith(filtered, new SortComparator(1, new SectionOrder(sort, collator, 1)));
            int offset = (IntRanges.coerceIn(page, 1, 1000) - 1) * 40;
            return new JSONObject().put("list", new JSONArray(CollectionOps.take(40, CollectionOps.drop(offset, sorted))))
                    .put("total", sorted.size()).put("has_more", offset + 40 < sorted.size())
                    .put("permissions", permissions()).put("revision", revision);
        }
        ErrorLog.log("LOCAL_SCOPE", "");
        return null;
    }

    /**
     * Reads hidden directories as VolumePath values; an entry missing volume or path makes
     * getString throw.
     */
    public final ArrayList hiddenDirectories() throws JSONException {
        JSONArray array = new JSONArray(prefs.getString("hiddenDirectories", "[]"));
        IndexRange range = IntRanges.until(0, array.length());
        ArrayList list = new ArrayList<>(IterableSizes.sizeOrDefault(range));
        IndexIterator indexes = (IndexIterator) range.iterator();
        while (indexes.hasMore) {
            JSONObject entry = array.getJSONObject(indexes.nextInt());
            list.add(new VolumePath(entry.getString("volume"), entry.getString("path")));
        }
        return list;
    }

    /**
     * Remembers a content URI the user opened and returns its summary. Name, size, modification
     * time and tags are read from the provider and the file. The id is resolved so a file also
     * indexed by MediaStore shares its local: id, otherwise it gets a document: id. The entry
     * replaces older ones with the same id or uri, only the newest 32 are kept, and read grants of
     * dropped entries are released. Exclusions matching the file are lifted and a refresh is
     * scheduled.
     */
    public final JSONObject openDocument(Uri uri, String type) throws IOException, IllegalAccessException,
            InvocationTargetException, NoSuchAlgorithmException, JSONException, ApiException {
        if (Checks.equal(uri.getScheme(), "content") && SetFactory.setOf(new String[]{"audio", "video"}).contains(type)) {
            String name = "";
            Cursor cursor = this.context.getContentResolver()
                    .query(uri, new String[]{"_display_name", "_size"}, null, null, null);
            // Size stays -1 when the provider does not report it.
            long size = -1L;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String displayName = cursor.getString(0);
                        if (displayName != null) {
                            name = displayName;
                        }
                        if (!cursor.isNull(1)) {
                            size = cursor.getLong(1);
                        }
                    }
                } catch (Throwable e) {
                    CloseableOps.closeFinally(cursor, e);
                    throw e;
                }
                cursor.close();
            }
            long modified;
            // last_modified is queried separately and any failure ignored, since not every
            // provider offers that column; the result is 0 then. Milliseconds are converted to
            // seconds.
            try {
                Cursor dates = this.context.getContentResolver()
                        .query(uri, new String[]{"last_modified"}, null, null, null);
                if (dates == null) {
                    modified = 0L;
                } else {
                    long value;
                    try {
                        value = dates.moveToFirst() && !dates.isNull(0) ? dates.getLong(0) / 1000L : 0L;
                    } catch (Throwable e) {
                        CloseableOps.closeFinally(dates, e);
                        throw e;
                    }
                    modified = value;
                    try {
                        dates.close();
                    } catch (Throwable ignored) {
                        // the value was already read
                    }
                }
            } catch (Throwable e) {
                modified = 0L;
            }
            // The title falls back to the file name without its extension when the file has no
            // title tag.
            String title = TextOps.substringBeforeLast(name, '.', name);
            String artist = "";
            String album = "";
            long duration = 0L;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this.context, uri);
                String embeddedTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (embeddedTitle == null) {
                    embeddedTitle = "";
                }
                if (!TextOps.isBlank(embeddedTitle)) {
                    title = embeddedTitle;
                }
                String embeddedArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                artist = embeddedArtist == null ? "" : embeddedArtist;
                String embeddedAlbum = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                album = embeddedAlbum == null ? "" : embeddedAlbum;
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationText != null) {
                    Long parsed = NumberParsing.toLongOrNull(durationText);
                    if (parsed != null) {
                        duration = parsed;
                    }
                }
            } catch (Exception e) {
                // unreadable metadata keeps the file name as the title
            } finally {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                    // releasing is best effort
                }
            }
            // The document id is kept for the last-resort id rule; URIs that are not documents
            // give null.
            String documentId;
            try {
                documentId = DocumentsContract.getDocumentId(uri);
            } catch (Throwable e) {
                documentId = null;
            }
            List idParts;
            if (documentId != null) {
                idParts = TextOps.split(documentId, new char[]{':'});
            } else {
                idParts = null;
            }
            String itemId = null;
            resolved:
            {
                // On Android 10+ the platform maps the document to its media row when possible; a
                // positive numeric segment gives local:<type>:<row>.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri mediaUri;
                    try {
                        mediaUri = MediaStore.getMediaUri(context, uri);
                    } catch (Throwable e) {
                        mediaUri = null;
                    }
                    if (mediaUri != null) {
                        String segment = mediaUri.getLastPathSegment();
                        if (segment != null && Pattern.compile("[1-9][0-9]*").matcher(segment).matches()) {
                            itemId = "local:" + type + ":" + segment;
                            break resolved;
                        }
                    }
                }
                StructStat stat;
                // Otherwise, with media read access and a regular file, MediaStore rows with the
                // same display name and size are checked one by one. A row is the same file only
                // if fstat gives the same device and inode, so a same-named copy does not match.
                if (permissions().optBoolean(type) && (stat = statUri(this, uri)) != null
                        && (stat.st_mode & OsConstants.S_IFMT) == OsConstants.S_IFREG) {
                    // find the media store row that is the same file on disk
                    Uri collection = type.equals("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String match;
                    try {
                        Cursor candidates = context.getContentResolver().query(collection, new String[]{"_id"},
                                "_display_name=? AND _size=?", new String[]{name, String.valueOf(size)}, "");
                        match = null;
                        if (candidates != null) {
                            try {
                                int checked = 0;
                                // At most 32 candidate rows are statted, bounding the work for
                                // common names.
                                while (candidates.moveToNext() && checked++ < 32) {
                                    long rowId = candidates.getLong(0);
                                    StructStat candidateStat = statUri(this, ContentUris.withAppendedId(collection, rowId));
                                    if (candidateStat != null && candidateStat.st_dev == stat.st_dev
                                            && candidateStat.st_ino == stat.st_ino) {
                                        match = "local:" + type + ":" + rowId;
                                        break;
                                    }
                                }
                            } catch (Throwable e) {
                                CloseableOps.closeFinally(candidates, e);
                                throw e;
                            }
                            candidates.close();
                        }
                    } catch (Throwable e) {
                        match = null;
                    }
                    itemId = match;
                } else {
                    itemId = null;
                }
            }
            // Without a match, a document id of the form <type>:<number> whose type equals the
            // requested type maps to local:<type>:<number>; anything else gets document:<type>:
            // plus a hash of the URI.
            if (itemId == null) {
                StringBuilder builder;
                if (idParts != null && idParts.size() == 2 && Checks.equal(idParts.get(0), type)
                        && Pattern.compile("[1-9][0-9]*").matcher((CharSequence) idParts.get(1)).matches()) {
                    builder = new StringBuilder("local:");
                    builder.append(type);
                    builder.append(':');
                    builder.append((String) idParts.get(1));
                } else {
                    builder = new StringBuilder("document:");
                    builder.append(type);
                    builder.append(':');
                    builder.append(TextHasher.hash(uri.toString()));
                }
                itemId = builder.toString();
            }
            // albumId is always the artist|album hash here because an opened file has no
            // MediaStore album id. added is the time of opening, in seconds.
            JSONObject item = new JSONObject().put("id", itemId).put("type", type).put("uri", uri.toString())
                    .put("title", title).put("name", name)
                    .put("artist", artist.equals("<unknown>") ? "" : artist)
                    .put("album", TextOps.isBlank(album) ? "" : album)
                    .put("albumId", "".concat(TextOps.take(20,
                            TextHasher.hash(new StringBuilder(artist).append('|').append(album).toString()))))
                    .put("durationMs", duration).put("size", size).put("added", System.currentTimeMillis() / 1000L)
                    .put("modified", modified);
            // The documents list is edited under the class lock, the same lock removeDeletedFile
            // uses for it.
            synchronized (LocalMediaLibrary.class) {
                ArrayList documents = recentDocuments();
                ArrayList others = new ArrayList<>();
                for (int i = 0; i < documents.size(); i++) {
                    Object candidate = documents.get(i);
                    JSONObject document = (JSONObject) candidate;
                    // An earlier entry with the same id or the same uri is removed, so reopening
                    // moves the file to the end instead of duplicating it.
                    if (!Checks.equal(document.optString("id"), itemId)
                            && !Checks.equal(document.optString("uri"), uri.toString())) {
                        others.add(candidate);
                    }
                }
                ArrayList updated = new ArrayList<>(others);
                updated.add(item);
                // only the newest 32 documents are remembered
                int overflow = updated.size() - 32;
                // With 32 other entries plus the new one, overflow is 1: the oldest entry is
                // dropped and the newest 32 kept.
                List dropped = CollectionOps.take(overflow < 0 ? 0 : overflow, updated);
                int count = updated.size();
                List kept;
                if (32 >= count) {
                    kept = CollectionOps.toList(updated);
                } else {
                    ArrayList newest = new ArrayList<>(32);
                    for (int i = count - 32; i < count; i++) {
                        newest.add(updated.get(i));
                    }
                    kept = newest;
                }
                // The list is committed before any grant is released, so a failed write leaves the
                // old entries and their grants intact.
                if (!prefs.edit().putString("documents", new JSONArray(kept).toString()).commit()) {
                    throw new ApiException("LOCAL_SAVE",
                            "\u65e0\u6cd5\u4fdd\u5b58\u6253\u5f00\u8bb0\u5f55\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u7a7a\u95f4");
                }
                // A dropped entry's persisted read grant is released only if no upload still
                // references the URI and it is not the URI saved in the other preferences file
                // checked here.
                for (JSONObject old : (List<JSONObject>) dropped) {
                    Uri oldUri = Uri.parse(old.getString("uri"));
                    CloudTransferManager references = CloudTransferManager.uploadLock.get(this.context);
                    if (!references.containsUri(oldUri) && !oldUri.toString().equals(context.getSharedPreferences("m0-files", Context.MODE_PRIVATE).getString("uri", ""))) {
                        ContentResolver resolver;
                        try {
                            resolver = this.context.getContentResolver();
                        } catch (Throwable e) {
                            continue;
                        }
                        try {
                            // Release failures are ignored; the entry is already gone from the
                            // list.
                            resolver.releasePersistableUriPermission(oldUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Throwable ignored) {
                            // the grant may already be gone
                        }
                    }
                }
            }
            // Normalization happens after the list was saved, so stored document entries keep only
            // the raw fields; they are normalized when a rescan indexes them.
            JSONObject normalized = normalizeItem(item);
            // Exclusions matching the reopened file, by equalItem or by same id and name, are
            // removed, so opening a file shows it in the library again.
            ArrayList excluded = excludedFiles();
            ArrayList remaining = new ArrayList<>();
            for (int i = 0; i < excluded.size(); i++) {
                Object candidate = excluded.get(i);
                JSONObject exclusion = (JSONObject) candidate;
                if (!equalItem(exclusion, normalized)
                        && (!Checks.equal(exclusion.optString("id"), itemId) || !Checks.equal(exclusion.optString("name"), name))) {
                    remaining.add(candidate);
                }
            }
            saveExcluded(remaining);
            // The refresh picks up the new document through queryMedia's document merge after the
            // debounce delay.
            scheduleRefresh();
            return toSummary(normalized);
        }
        Requirements.fail("Failed requirement.");
        return null;
    }

    /**
     * Rethrows any Throwable without declaring it: the unchecked cast to T is erased, so checked
     * exceptions pass as if unchecked. It never returns; the RuntimeException return type lets
     * callers write throw sneakyThrow(t) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
