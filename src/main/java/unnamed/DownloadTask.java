package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.tauri.plugin.Invoke;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The update APK download: its state, read by the plugin for progress, and its worker
 * (ApkTaskRunnable kind 0) on a thread of its own. One download runs at a time.
 */
public final class DownloadTask {
    public final Context context;
    public volatile boolean cancelled;
    public volatile boolean downloading;
    public volatile HttpURLConnection connection;
    public volatile long downloadedBytes;
    public volatile long totalBytes = -1;
    public volatile File downloadedFile;

    public DownloadTask(Context context) {
        this.context = context;
    }

    /** Starts downloading url, an APK of versionCode; false while a download is running. */
    public synchronized boolean start(String url, int versionCode, Invoke invoke) {
        if (downloading) return false;
        downloading = true;
        cancelled = false;
        downloadedFile = null;
        downloadedBytes = 0;
        totalBytes = -1;
        new Thread(new ApkTaskRunnable(this, versionCode, url, invoke, 0), "update-download").start();
        return true;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection open = connection;
        if (open != null) open.disconnect();
    }

    /** Throws unless file is an APK of this app's package with exactly versionCode. */
    public void verifyPackage(File file, int versionCode) throws IOException {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        if (info == null || !context.getPackageName().equals(info.packageName) || info.versionCode != versionCode)
            throw new IOException("The downloaded package is not this app's update " + versionCode);
    }
}
