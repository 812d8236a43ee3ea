/*
 * Keeps track JSON objects in a SQLite table keyed by id and grouped by type, with one stamp per
 * type in a metadata table. replaceTracks brings one type's rows in line with an incoming list
 * inside a single transaction and records the new stamp. queryTracks, select and countTracks read
 * rows back, and getStamp reads the stamp. Cursors are closed through CloseableOps.closeFinally on
 * failure, and checked exceptions pass through unwrapped via sneakyThrow.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 以默认排序查询, 当 mask 的第 3 位被置位时使用按标题排序.
     */
    public static TrackList select(TrackDatabaseHelper helper, String selection, List args, String orderBy, int mask) {
        // Bit value 4 replaces orderBy with a title sort that breaks ties by id. With mask 5, 5 &
        // 4 = 4, so rows sort by title; with mask 3 the result is 0, so orderBy is kept.
        return helper.queryTracks(selection, ((mask & 4) != 0 ? "title COLLATE LOCALIZED ASC,id ASC" : orderBy),
                /*limit = */null, args);
    }

    /**
     * @return `true` if the stored tracks or their stamp changed.
     */
    public final synchronized boolean replaceTracks(
            String type,
            String stamp,
            List tracks,
            Callback progress
    ) throws IOException, IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        // getClass() acts as a null check: a null argument throws NullPointerException before any
        // database work.
        type.getClass();
        tracks.getClass();

        // A new stamp that differs from the stored one counts as a change even if every track
        // matches. The stored stamp is null when no metadata row exists.
        boolean changed = !Checks.areEqual(getStamp(type), stamp);
        final SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        final Set<String> remoteIds;
        TrackMap rows;
        int index = 0;
        try {
            {
                // Each element must be a JSONObject with an id string; otherwise the cast or
                // getString throws and the transaction rolls back.
                final List<String> list = new ArrayList<>(IterableSizes.sizeOrDefault(tracks));
                for (Object item : tracks)
                    list.add(((JSONObject) item).getString("id"));
                remoteIds = CollectionOps.toSet(list);
            }

            final Cursor source = db.rawQuery(
                    "SELECT id,json FROM tracks WHERE type=?",
                    new String[]{type});
            try {
                // Loads the stored id-to-json map for this type, so unchanged tracks can be
                // skipped by comparing JSON text.
                rows = new TrackMap(8);
                while (source.moveToNext()) {
                    rows.put(source.getString(0/*id*/), source.getString(1/*json*/));
                }
                rows.ensureMutable();
                rows.readOnly = true;
                if (rows.count <= 0) {
                    rows = TrackMap.EMPTY;
                }
            } catch (Throwable e) {
                // Closes the cursor with the failure attached, then lets the original exception
                // propagate.
                try {
                    throw e;
                } finally {
                    CloseableOps.closeFinally(source, e);
                }
            }
            source.close();
            final Set<String> localIds = rows.keySet();

            // Deletes each id produced by subtracting the remote set from the local set, and each
            // deletion marks the result as changed.
            for (Object id : FileUtils.subtract(localIds, remoteIds)) {
                db.delete("tracks", "id=?", new String[]{(String) id});
                changed = true;
            }

            for (Object item : tracks) {
                // index is 1-based and advances for every track, so progress gets 1, 2, 3 …
                // whether the track was skipped or written.
                index += 1;
                JSONObject track = (JSONObject) item;
                final String remoteJson = track.toString();
                if (Checks.areEqual(rows.get(track.getString("id")), remoteJson)) {
                    progress.report(index);
                } else {
                    final ContentValues values = new ContentValues();
                    for (String column :
                            (List<String>) ListFactory.listOf(
                                    new String[]{"id", "type", "title", "artistId", "albumId", "folderId", "initial"})) {
                        // optString gives an empty string for a missing key, which satisfies the
                        // NOT NULL text columns.
                        values.put(column, track.optString(column));
                    }
                    // A missing source becomes system, and missing numbers become 0. Duration
                    // comes from the durationMs key.
                    values.put("source", track.optString("source", "system"));
                    values.put("added", track.optLong("added"));
                    values.put("duration", track.optLong("durationMs"));
                    values.put("size", track.optLong("size"));

                    // Builds the search text from the title, artist, album, name and folderPath
                    // keys, joined with spaces. Lower-casing with Locale.ROOT keeps the result
                    // independent of the device locale.
                    final String searchText = CollectionOps.joinToString(
                            ListFactory.listOf(
                                    new String[]{"title", "artist", "album", "name", "folderPath"}),
                            " ",
                            new SearchTextMapper(track, 0),
                            30);
                    values.put("search", searchText.toLowerCase(Locale.ROOT));
                    values.put("json", remoteJson);

                    // CONFLICT_REPLACE overwrites a row with the same id. A result of -1 means the
                    // insert failed, which throws a LOCAL_SAVE ApiException and rolls back the
                    // whole sync.
                    long rowId = db.insertWithOnConflict("tracks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    if (rowId >= 0) {
                        progress.report(index);
                        changed = true;
                    } else {
                        throw new ApiException(
                                "LOCAL_SAVE",
                                "\u5a92\u4f53\u7d22\u5f15\u672a\u80fd\u4fdd\u5b58\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u7a7a\u95f4"/*媒体索引未能保存，请检查手机空间*/);
                    }
                }
            }

            // Writes the stamp in the same transaction, so the stamp and the rows commit or roll
            // back together.
            final ContentValues metadata = new ContentValues();
            metadata.put("type", type);
            metadata.put("stamp", stamp);
            db.insertWithOnConflict("metadata", null, metadata, SQLiteDatabase.CONFLICT_REPLACE);

            // Reached only when no earlier step threw. Otherwise endTransaction discards the
            // deletions and inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return changed;
    }

    /**
     * Reads only the json column and parses each row in cursor order. args fill the ? placeholders
     * in selection, limit may be null, and an empty result is returned as TrackList.EMPTY.
     */
    public final TrackList queryTracks(String selection, String orderBy, String limit, List args) {
        try {
            selection.getClass();
            args.getClass();
            orderBy.getClass();

            final SQLiteDatabase db = this.getReadableDatabase();
            final Cursor query = db.query(
                    "tracks",
                    new String[]{"json"},
                    selection,
                    (String[]) args.toArray(new String[0]),
                    null/*groupBy*/,
                    null/*having*/,
                    orderBy,
                    limit);
            final TrackList tracks;
            try {
                final TrackList result = new TrackList(10);
                while (query.moveToNext()) {
                    result.add(new JSONObject(query.getString(0)));
                }
                result.ensureMutable();
                result.readOnly = true;
                tracks = result.count > 0 ? result : TrackList.EMPTY;
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableOps.closeFinally(query, e);
                }
            }
            query.close();
            return tracks;
        } catch (Throwable e) {
            // Rethrows any failure unwrapped, including a JSONException from a corrupt row,
            // although the method declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    /**
     * Synchronized like replaceTracks, so on the same helper a stamp read waits for a running
     * replace. Returns null when the type has no metadata row.
     */
    public final synchronized String getStamp(String type) throws IOException, IllegalAccessException, InvocationTargetException {
        type.getClass();

        final SQLiteDatabase db = this.getReadableDatabase();
        final Cursor query = db.rawQuery(
                "SELECT stamp FROM metadata WHERE type=?",
                new String[]{type});
        final String stamp;
        try {
            stamp = query.moveToFirst() ? query.getString(0) : null;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableOps.closeFinally(query, e);
            }
        }
        CloseableOps.closeFinally(query, null);
        return stamp;
    }

    public final Pair countTracks(
            String selection,
            List args
    ) throws IOException, IllegalAccessException, InvocationTargetException {
        selection.getClass();
        args.getClass();

        final SQLiteDatabase db = this.getReadableDatabase();
        // selection is appended after WHERE, so it must be a complete condition. COUNT(*) always
        // yields one row, and COALESCE turns an empty sum into 0, so no matches gives (0, 0).
        final Cursor query = db.rawQuery(
                "SELECT COUNT(*),COALESCE(SUM(duration),0) FROM tracks WHERE ".concat(selection),
                (String[]) args.toArray(new String[0]));
        final Pair counts;
        try {
            query.moveToFirst();
            final Integer count = query.getInt(0);
            final Long duration = query.getLong(1);
            counts = new Pair(count, duration);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableOps.closeFinally(query, e);
            }
        }
        CloseableOps.closeFinally(query, null);
        return counts;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.getClass();

        db.execSQL(
                "CREATE TABLE tracks("
                        + "id TEXT PRIMARY KEY,"
                        + "type TEXT NOT NULL,"
                        + "source TEXT NOT NULL,"
                        + "title TEXT NOT NULL,"
                        + "artistId TEXT NOT NULL,"
                        + "albumId TEXT NOT NULL,"
                        + "folderId TEXT NOT NULL,"
                        + "added INTEGER,"
                        + "duration INTEGER,"
                        + "size INTEGER NOT NULL DEFAULT 0,"
                        + "initial TEXT NOT NULL,"
                        + "search TEXT NOT NULL,"
                        + "json TEXT NOT NULL"
                        + ")");
        // Creates one composite index per listed column, led by type, for example tracks_title on
        // tracks(type,title).
        for (String column :
                (List<String>) ListFactory.listOf(
                        new String[]{"artistId", "albumId", "folderId", "title", "added", "initial"})) {
            db.execSQL("CREATE INDEX tracks_" + column + " ON tracks(type," + column + ")");
        }
        db.execSQL(
                "CREATE TABLE metadata("
                        + "type TEXT PRIMARY KEY,"
                        + "stamp TEXT NOT NULL"
                        + ")");
    }

    // upgrade 可能抛出异常
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.getClass();

            // The steps add up: a version-1 database runs this block and then the next one.
            // Clearing metadata makes getStamp return null for every type, so the next
            // replaceTracks with a stamp reports a change.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE tracks ADD COLUMN initial TEXT NOT NULL DEFAULT '#'");
                db.execSQL("CREATE INDEX tracks_initial ON tracks(type,initial)");
                db.delete("metadata", null, null);
            }

            if (oldVersion < 3) {
                db.execSQL("ALTER TABLE tracks ADD COLUMN size INTEGER NOT NULL DEFAULT 0");
                final Cursor query = db.rawQuery(
                        "SELECT id,json FROM tracks",
                        null);
                try {
                    while (query.moveToNext()) {
                        Object result;
                        try {
                            // Backfills size from each row's json. A row that fails to parse
                            // becomes an ErrorResult and is stored as size 0.
                            result = new JSONObject(query.getString(1)).optLong("size");
                        } catch (Throwable e) {
                            result = new ErrorResult(e);
                        }
                        {
                            Object value;
                            if (result instanceof ErrorResult)
                                value = 0L;
                            else
                                value = result;
                            final long size = ((Number) value).longValue();
                            final ContentValues values = new ContentValues();
                            values.put("size", size);
                            db.update("tracks", values, "id=?", new String[]{query.getString(0)});
                        }
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableOps.closeFinally(query, e);
                    }
                }
                query.close();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public TrackDatabaseHelper(
            Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version
    ) {
        super(context, name, factory, version);
    }

    // 不经包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown unchanged without being declared.
        // The return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
