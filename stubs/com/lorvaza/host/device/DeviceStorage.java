package com.lorvaza.host.device;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device's shared storage, which Robolectric lacks: the media store and the external-storage
 * documents provider, both over one folder of real files that plays the primary volume.
 */
public final class DeviceStorage {
    private static final Map<String, String> TYPES = Map.ofEntries(Map.entry("mp3", "audio/mpeg"),
            Map.entry("m4a", "audio/mp4"), Map.entry("aac", "audio/aac"), Map.entry("flac", "audio/flac"),
            Map.entry("ogg", "audio/ogg"), Map.entry("opus", "audio/ogg"), Map.entry("wav", "audio/x-wav"),
            Map.entry("mp4", "video/mp4"), Map.entry("mkv", "video/x-matroska"), Map.entry("webm", "video/webm"),
            Map.entry("3gp", "video/3gpp"), Map.entry("mov", "video/quicktime"), Map.entry("jpg", "image/jpeg"),
            Map.entry("png", "image/png"), Map.entry("txt", "text/plain"));

    public final MediaStoreProvider media;
    public final ExternalStorageProvider documents;

    private DeviceStorage(MediaStoreProvider media, ExternalStorageProvider documents) {
        this.media = media;
        this.documents = documents;
    }

    /** Installs both providers over folder for the content resolvers of this Robolectric run. */
    public static DeviceStorage install(Context context, File folder) {
        MediaStoreProvider media = new MediaStoreProvider(folder);
        ExternalStorageProvider documents = new ExternalStorageProvider(folder);
        register(context, media, MediaStoreProvider.AUTHORITY, null);
        register(context, documents, ExternalStorageProvider.AUTHORITY, "android.permission.MANAGE_DOCUMENTS");
        register(context, new DocumentsTransport(documents), ExternalStorageProvider.AUTHORITY, null);
        return new DeviceStorage(media, documents);
    }

    private static void register(Context context, ContentProvider provider, String authority, String permission) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = provider.getClass().getName();
        info.packageName = context.getPackageName();
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = permission;
        info.writePermission = permission;
        provider.attachInfo(context, info);
        try {
            // Robolectric resolves content URIs through its own registry of providers.
            Class.forName("org.robolectric.shadows.ShadowContentResolver")
                    .getMethod("registerProviderInternal", String.class, ContentProvider.class)
                    .invoke(null, authority, provider);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("needs Robolectric", e);
        }
    }

    /** The MIME type of a file name by its extension, "application/octet-stream" when unknown. */
    static String mimeOf(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    /** The path of file under root with '/' separators, "" for root itself. */
    static String relativePath(File root, File file) {
        return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }
}
