/*
 * Runs one of four jobs, chosen by taskType, using four generic argument slots. Type 0 downloads
 * an update APK into the cache directory, checks it against a version code, and resolves or
 * rejects a Tauri Invoke. Type 1 refreshes a media notification, but only if its sequence number
 * is still current. Type 2 hands a result to the callback of the controller registered for a
 * binder. Every other type, including the 3 set by its constructor, runs an action on the
 * controller found for a binder. The typed constructors fix taskType at 2 or 3; the general one
 * accepts any type.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.os.Build;
import android.os.IBinder;

import androidx.media3.session.MediaSessionService;

import app.tauri.plugin.Invoke;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkTaskRunnable implements Runnable {
    public final int taskType;
    /**
     * run casts each slot according to taskType. arg0 is the download task, notification
     * controller or session holder. arg1 is the URL string, player session or binder. arg3 is the
     * Invoke, notification, result holder or action. arg2 is always an int: the version code or a
     * sequence number.
     */
    public final Object arg0;
    public final int arg2;
    public final Object arg1;
    public final Object arg3;

    /**
     * Nothing checks that the arguments match taskType; a mismatch only shows up as a
     * ClassCastException when run casts the slots.
     */
    public ApkTaskRunnable(Object arg0, int arg2, Object arg1, Object arg3, int taskType) {
        this.taskType = taskType;
        this.arg0 = arg0;
        this.arg2 = arg2;
        this.arg1 = arg1;
        this.arg3 = arg3;
    }

    /**
     * Sets type 3, which run handles in its default branch.
     */
    public ApkTaskRunnable(SessionHolder sessionHolder, IBinder iBinder, ActionCallback actionCallback, int sequence) {
        this.taskType = 3;
        this.arg0 = sessionHolder;
        this.arg1 = iBinder;
        this.arg3 = actionCallback;
        this.arg2 = sequence;
    }

    public ApkTaskRunnable(SessionHolder sessionHolder, IBinder iBinder, int sequence, ResultHolder resultHolder) {
        this.taskType = 2;
        this.arg0 = sessionHolder;
        this.arg1 = iBinder;
        this.arg2 = sequence;
        this.arg3 = resultHolder;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                DownloadTask task = (DownloadTask) this.arg0;
                int versionCode = this.arg2;
                String downloadUrl = (String) this.arg1;
                Invoke invoke = (Invoke) this.arg3;
                // The target path is fixed, so each download overwrites the file left by the
                // previous one.
                File file = new File(task.context.getCacheDir(), "updates/update.apk");
                HttpURLConnection connection = null;
                try {
                    // A version code of zero or less fails before any network access; the catch
                    // then deletes the file and rejects the invoke.
                    if (versionCode <= 0) {
                        throw new IOException();
                    }
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists() && !parentFile.mkdirs()) {
                        throw new IOException();
                    }
                    URL url = new URL(downloadUrl);
                    int redirects = 0;
                    // Redirects are followed manually, at most five, and each target is checked again.
                    while (true) {
                        // The URL is validated on every hop, including each redirect target,
                        // before a connection is opened.
                        UrlValidator.validate(url);
                        connection = (HttpURLConnection) url.openConnection();
                        // The open connection is kept on the task while the download runs; the
                        // finally block clears it.
                        task.connection = connection;
                        connection.setInstanceFollowRedirects(false);
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(20000);
                        int responseCode = connection.getResponseCode();
                        if (responseCode >= 300 && responseCode < 400) {
                            String location = connection.getHeaderField("Location");
                            // The counter counts hops already followed, so five redirects succeed
                            // and a sixth 3xx response fails; a 3xx response without Location also
                            // fails.
                            if (location == null || redirects == 5) {
                                throw new IOException();
                            }
                            url = new URL(url, location);
                            connection.disconnect();
                            redirects++;
                            continue;
                        }
                        // Only 200 is accepted; any other non-redirect code, such as 204 or 206,
                        // fails.
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            throw new IOException();
                        }
                        break;
                    }
                    // The length is -1 when the server sends none; the size cap is then enforced
                    // only by the running count below.
                    long contentLength = connection.getContentLengthLong();
                    // Downloads larger than 150 MiB are rejected.
                    if (contentLength > 157286400L) {
                        throw new IOException();
                    }
                    long downloaded;
                    try (InputStream inputStream = connection.getInputStream();
                            FileOutputStream stream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[32768];
                        downloaded = 0L;
                        long lastProgressUpdate = 0L;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            // Cancellation is checked after each read and before that chunk is
                            // written. The catch chooses its message from task.cancelled.
                            if (task.cancelled) {
                                throw new InterruptedIOException();
                            }
                            downloaded += read;
                            // This running check also catches a body longer than advertised, or
                            // one with no length that grows past the cap.
                            if (downloaded > 157286400L) {
                                throw new IOException();
                            }
                            stream.write(buffer, 0, read);
                            // Progress is published at most every 250 ms. The first chunk always
                            // publishes because the timestamp starts at 0.
                            if (System.currentTimeMillis() - lastProgressUpdate > 250L) {
                                task.downloadedBytes = downloaded;
                                task.totalBytes = contentLength;
                                lastProgressUpdate = System.currentTimeMillis();
                            }
                        }
                    }
                    // When the length was known, a body of a different size fails; with a length
                    // of -1 this check is skipped.
                    if (contentLength >= 0L && downloaded != contentLength) {
                        throw new IOException();
                    }
                    // Verification runs only after the whole body has been written and the stream
                    // closed. If it throws, the catch deletes the file.
                    task.verifyPackage(file, versionCode);
                    if (task.cancelled) {
                        throw new InterruptedIOException();
                    }
                    task.downloadedFile = file;
                    task.downloadedBytes = downloaded;
                    task.totalBytes = contentLength;
                    invoke.resolve();
                } catch (Exception e) {
                    file.delete();
                    invoke.reject(task.cancelled ? "\u4e0b\u8f7d\u5df2\u53d6\u6d88"
                            : "\u4e0b\u8f7d\u6216\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // The downloading flag and connection are cleared whether the invoke was
                    // resolved or rejected.
                    task.downloading = false;
                    task.connection = null;
                }
                return;
            }
            case 1: {
                NotificationController controller = (NotificationController) this.arg0;
                int sequence = this.arg2;
                PlayerSession session = (PlayerSession) this.arg1;
                NotificationSpec notification = (NotificationSpec) this.arg3;
                // A sequence that no longer matches the controller's means a newer update exists,
                // so this one is dropped.
                if (sequence == controller.notificationSequence) {
                    boolean foreground = controller.shouldRunInForeground(false);
                    try {
                        controller.updateNotification(session, notification, foreground);
                    } catch (IllegalStateException e) {
                        // Only ForegroundServiceStartNotAllowedException on API 31 and later is
                        // absorbed, by posting a follow-up to the service's main handler; every
                        // other IllegalStateException propagates.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                                || !(e instanceof ForegroundServiceStartNotAllowedException)) {
                            throw e;
                        }
                        MediaSessionService service = controller.service;
                        service.mainHandler.post(new DispatchRunnable(24, service));
                    }
                }
                return;
            }
            case 2: {
                SessionHolder holder = (SessionHolder) this.arg0;
                IBinder binder = (IBinder) this.arg1;
                int sequence = this.arg2;
                ResultHolder resultHolder = (ResultHolder) this.arg3;
                ControllerRegistry registry = holder.controllers;
                // prepare runs before the binder lookup and record fetch.
                registry.prepare();
                ConnectedController controller = registry.findController(binder);
                ControllerRecord record;
                if (controller != null) {
                    record = registry.records.getOrDefault(controller, null);
                } else {
                    record = null;
                }
                ControllerCallback callback = null;
                if (record != null) {
                    callback = record.callback;
                }
                // If the binder has no controller, record or callback, the result is dropped
                // without notice.
                if (callback != null) {
                    callback.onResult(sequence, resultHolder);
                }
                return;
            }
            default: {
                SessionHolder holder = (SessionHolder) this.arg0;
                IBinder binder = (IBinder) this.arg1;
                ActionCallback action = (ActionCallback) this.arg3;
                int sequence = this.arg2;
                ConnectedController controller = holder.controllers.findController(binder);
                // An action for a binder that has no registered controller is skipped.
                if (controller != null) {
                    action.perform(controller, sequence);
                }
                return;
            }
        }
    }
}
