package com.lorvaza.host.device;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the system media store (authority "media") over a folder of real files: an audio or video row
 * for each file of that type under it, with the tags MediaMetadataRetriever reads (the file name as title,
 * "&lt;unknown&gt;" as artist and the folder name as album when a tag is missing), the file itself, folder art
 * (cover.jpg or folder.jpg) as its thumbnail, document-to-media id lookup, and the system delete request,
 * which deletes once answered with answerDeleteRequests(true).
 */
public final class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _display_name TEXT, title TEXT, mime_type TEXT,"
            + " duration INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, relative_path TEXT,"
            + " volume_name TEXT, is_pending INTEGER, artist TEXT, album TEXT, album_id INTEGER, width INTEGER,"
            + " height INTEGER";

    public final File root;
    /** relative path -> {_id, date_added}; ids are never reused. */
    private final Map<String, long[]> known = new HashMap<>();
    private final Map<String, Long> albumIds = new HashMap<>();
    private final List<Uri> deleteRequests = new ArrayList<>();

    public MediaStoreProvider(File root) {
        this.root = root;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every audio and video file under the folder by _id, new files getting the next ids. */
    private synchronized Map<Long, File> files() {
        Map<Long, File> files = new LinkedHashMap<>();
        List<File> pending = new ArrayList<>(List.of(root));
        while (!pending.isEmpty()) {
            File file = pending.remove(0);
            File[] children = file.listFiles();
            if (children != null) {
                Arrays.sort(children);
                pending.addAll(Arrays.asList(children));
            } else if (typeOf(file) != null) {
                long[] entry = known.computeIfAbsent(DeviceStorage.relativePath(root, file),
                        path -> new long[]{known.size() + 1, System.currentTimeMillis() / 1000L});
                files.put(entry[0], file);
            }
        }
        return files;
    }

    private static String typeOf(File file) {
        String mime = DeviceStorage.mimeOf(file.getName());
        return mime.startsWith("audio/") ? "audio" : mime.startsWith("video/") ? "video" : null;
    }

    private ContentValues rowOf(long id, File file) {
        String name = file.getName();
        String folder = DeviceStorage.relativePath(root, file.getParentFile());
        String title = null;
        String artist = null;
        String album = null;
        String duration = null;
        String width = null;
        String height = null;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(file.getPath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (IOException | RuntimeException e) {
            // an unreadable file keeps the defaults below
        }
        if (album == null) {
            album = folder.isEmpty() ? MediaStore.UNKNOWN_STRING : file.getParentFile().getName();
        }
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_display_name", name);
        row.put("title", title != null ? title : name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("mime_type", DeviceStorage.mimeOf(name));
        row.put("duration", duration != null ? Long.parseLong(duration) : 0L);
        row.put("_size", file.length());
        row.put("date_added", known.get(DeviceStorage.relativePath(root, file))[1]);
        row.put("date_modified", file.lastModified() / 1000L);
        row.put("relative_path", folder.isEmpty() ? "" : folder + "/");
        row.put("volume_name", MediaStore.VOLUME_EXTERNAL_PRIMARY);
        row.put("is_pending", 0);
        row.put("artist", artist != null ? artist : MediaStore.UNKNOWN_STRING);
        row.put("album", album);
        row.put("album_id", albumIds.computeIfAbsent(album, key -> (long) albumIds.size() + 1));
        row.put("width", width != null ? Integer.parseInt(width) : 0);
        row.put("height", height != null ? Integer.parseInt(height) : 0);
        return row;
    }

    /** "audio" or "video" for a collection or item URI of this provider, else null. */
    private static String collectionOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && segments.get(2).equals("media")
                && (segments.get(1).equals("audio") || segments.get(1).equals("video"))) {
            return segments.get(1);
        }
        return null;
    }

    private static Uri collectionUri(String type) {
        return type.equals("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        String type = collectionOf(uri);
        File file = type != null && uri.getPathSegments().size() == 4 ? files().get(ContentUris.parseId(uri)) : null;
        if (file == null || !type.equals(typeOf(file))) {
            throw new FileNotFoundException("No item at " + uri);
        }
        return file;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String type = collectionOf(uri);
        if (type == null) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE media(" + COLUMNS + ")");
            for (Map.Entry<Long, File> entry : files().entrySet()) {
                if (type.equals(typeOf(entry.getValue()))) {
                    db.insert("media", null, rowOf(entry.getKey(), entry.getValue()));
                }
            }
            String where = uri.getPathSegments().size() == 4 ? "_id=" + ContentUris.parseId(uri) : null;
            if (selection != null && !selection.isEmpty()) {
                where = where == null ? selection : where + " AND (" + selection + ")";
            }
            try (Cursor rows = db.query("media", projection, where, selectionArgs, null, null, sortOrder)) {
                MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
                while (rows.moveToNext()) {
                    Object[] values = new Object[rows.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        int kind = rows.getType(i);
                        values[i] = kind == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                                : kind == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
                    }
                    copy.addRow(values);
                }
                return copy;
            }
        } finally {
            db.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        try {
            return DeviceStorage.mimeOf(fileOf(uri).getName());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** A thumbnail ("image/*") is the folder art beside the file. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        if (!mimeTypeFilter.startsWith("image/")) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        File folder = fileOf(uri).getParentFile();
        for (String name : new String[]{"cover.jpg", "folder.jpg"}) {
            File art = new File(folder, name);
            if (art.isFile()) {
                return new AssetFileDescriptor(ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                        art.length());
            }
        }
        throw new FileNotFoundException("No thumbnail for " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            if (!fileOf(uri).delete()) {
                return 0;
            }
        } catch (FileNotFoundException e) {
            return 0;
        }
        notifyMediaChanged(getContext());
        return 1;
    }

    /**
     * The system's delete request (a confirmation the user answers) and the lookup of the media item behind a
     * document of the primary volume.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (method.equals("create_delete_request")) {
            ClipData uris = extras.getParcelable("clip_data");
            for (int i = 0; i < uris.getItemCount(); i++) {
                deleteRequests.add(uris.getItemAt(i).getUri());
            }
            result.putParcelable("result", PendingIntent.getActivity(getContext(), deleteRequests.size(), new Intent(),
                    PendingIntent.FLAG_IMMUTABLE));
        } else if (method.equals("get_media_uri")) {
            Uri document = extras.getParcelable("uri");
            String documentId = DocumentsContract.getDocumentId(document);
            if (ExternalStorageProvider.AUTHORITY.equals(document.getAuthority()) && documentId.startsWith("primary:")) {
                File file = new File(root, documentId.substring(8));
                for (Map.Entry<Long, File> entry : files().entrySet()) {
                    if (entry.getValue().equals(file)) {
                        result.putParcelable("uri", ContentUris.withAppendedId(collectionUri(typeOf(file)), entry.getKey()));
                    }
                }
            }
        } else {
            return super.call(method, arg, extras);
        }
        return result;
    }

    /** Answers the delete requests made so far as the user would: approve deletes their files. */
    public void answerDeleteRequests(boolean approve) {
        List<Uri> requested = new ArrayList<>(deleteRequests);
        deleteRequests.clear();
        for (Uri uri : requested) {
            if (approve) {
                delete(uri, null, null);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    static void notifyMediaChanged(Context context) {
        context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        context.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
    }
}
