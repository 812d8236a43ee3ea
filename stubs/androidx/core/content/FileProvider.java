/*
 * Maps a file to a content URI by walking the provider's path entries and keeping the longest
 * canonical root that holds it; every data call on this provider throws.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for androidx.core's FileProvider: the content URI of a file under one of the paths in
 * the provider's android.support.FILE_PROVIDER_PATHS meta-data, and its helper
 * removeTrailingSlash. It is a ContentProvider so that the manifest can declare it; serving files
 * is not part of this stand-in.
 */
public class FileProvider extends ContentProvider {
    /**
     * content://authority/name/relative-path for the path entry that holds file most closely. Throws
     * IllegalArgumentException when the authority has no paths meta-data or no entry holds file.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser parser = info == null ? null
                : info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS");
        if (parser == null) {
            throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data for " + authority);
        }
        String name = null;
        String rootPath = null;
        String path;
        try {
            path = file.getCanonicalPath();
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                File base = type == XmlPullParser.START_TAG ? baseDirectory(context, parser.getName()) : null;
                if (base == null) {
                    continue;
                }
                String subPath = parser.getAttributeValue(null, "path");
                String root = removeTrailingSlash(new File(base, subPath == null ? "" : subPath).getCanonicalPath());
                if ((path.equals(root) || path.startsWith(root + "/"))
                        && (rootPath == null || root.length() > rootPath.length())) {
                    name = parser.getAttributeValue(null, "name");
                    rootPath = root;
                }
            }
        } catch (IOException | XmlPullParserException ex) {
            throw new IllegalArgumentException("Failed to read the paths of " + authority, ex);
        } finally {
            parser.close();
        }
        if (rootPath == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + file);
        }
        String relative = path.substring(Math.min(path.length(), rootPath.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(name) + '/' + Uri.encode(relative, "/")).build();
    }

    /** Removes one trailing slash. */
    public static String removeTrailingSlash(String path) {
        return path.length() > 0 && path.charAt(path.length() - 1) == '/' ? path.substring(0, path.length() - 1) : path;
    }

    private static File baseDirectory(Context context, String tag) {
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Throws here, unlike androidx's FileProvider, which returns the file's display name and size.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws here, unlike androidx's FileProvider, which gives the MIME type from the file
     * extension.
     */
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws here, unlike androidx's FileProvider, which deletes the file and returns 1 or 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
