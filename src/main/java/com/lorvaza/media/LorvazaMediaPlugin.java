package com.lorvaza.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;

import app.tauri.annotation.ActivityCallback;
import app.tauri.annotation.Command;
import app.tauri.annotation.Permission;
import app.tauri.annotation.PermissionCallback;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiException;
import unnamed.Bridge;
import unnamed.Util;
import unnamed.Callback;
import unnamed.CancelCheck;
import unnamed.Checks;
import unnamed.CloudController;
import unnamed.CloudPlaylistResolver;
import unnamed.CloudTransferManager;
import unnamed.ControllerFuture;
import unnamed.ControllerInitTask;
import unnamed.DirectoryOperation;
import unnamed.DownloadItem;
import unnamed.DownloadTask;
import unnamed.EqState;
import unnamed.GlAttribute;
import unnamed.LocalFileDeleteTask;
import unnamed.LocalMediaLibrary;
import unnamed.LyricsManager;
import unnamed.MediaCommand;
import unnamed.MediaCommandTask;
import unnamed.MediaTask;
import unnamed.MediaItem;
import unnamed.Pair;
import unnamed.PendingFile;
import unnamed.ActivityResult;
import unnamed.PlayGuard;
import unnamed.PlaybackActionCallback;
import unnamed.PlaybackResumeController;
import unnamed.PlayerController;
import unnamed.PlayerSession;
import unnamed.PluginCallback;
import unnamed.PolicyPageHost;
import unnamed.ServiceToken;
import unnamed.TaskRunnable;
import unnamed.UpdateClient;
import unnamed.UriReadTask;
import unnamed.ValueSupplier;
import unnamed.WebTaskCallback;

/**
 * The Tauri plugin whose commands the web app calls. Each command parses its args and runs its
 * task on the thread that task expects; the tasks read the state kept here. Library, file, upload
 * and download commands answer {ok, data} or {ok: false, code, message}; player commands answer
 * the player snapshot or reject with a message.
 */
@TauriPlugin(permissions = {
        @Permission(strings = {"android.permission.READ_EXTERNAL_STORAGE"}, alias = "libraryLegacy"),
        @Permission(strings = {"android.permission.READ_MEDIA_AUDIO"}, alias = "libraryAudio"),
        @Permission(strings = {"android.permission.READ_MEDIA_VIDEO"}, alias = "libraryVideo"),
        @Permission(strings = {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"},
                alias = "libraryVideoPartial")
})
public final class LorvazaMediaPlugin extends Plugin implements Bridge {
    public final Activity activity;
    public final Context context;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /** The file picked for playback: keys "uri", "kind" and "name". */
    public final SharedPreferences prefs;
    public volatile boolean foreground;
    public boolean busy;
    public boolean pickerActive;
    public boolean fileOperationPending;
    public DirectoryOperation pendingLibraryRequest;
    public DownloadItem pendingDownload;
    public PendingFile pendingDeleteRequest;
    public volatile PlayerSession controller;
    public ControllerFuture controllerFuture;
    private CloudController cloud;
    private LyricsManager lyrics;
    private UpdateClient updates;
    private DownloadTask updateDownload;

    public LorvazaMediaPlugin(Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.prefs = context.getSharedPreferences("m0-files", 0);
    }

    /** In the foreground the library follows the media store's changes. */
    @Override
    public void onResume() {
        foreground = true;
        executor.execute(() -> mediaLibrary().startObserving());
    }

    @Override
    public void onPause() {
        foreground = false;
        mediaLibrary().stopObserving();
    }

    public LocalMediaLibrary mediaLibrary() {
        synchronized (LocalMediaLibrary.class) {
            if (LocalMediaLibrary.instance == null) {
                LocalMediaLibrary.instance = new LocalMediaLibrary(context);
            }
            return LocalMediaLibrary.instance;
        }
    }

    public synchronized LyricsManager lyrics() {
        if (lyrics == null) {
            lyrics = new LyricsManager(context);
        }
        return lyrics;
    }

    private synchronized CloudController cloudController() {
        if (cloud == null) {
            cloud = new CloudController(activity, this);
        }
        return cloud;
    }

    /** The URI of the picked file, or null when none is kept. */
    public Uri selectedUri() {
        String uri = prefs.getString("uri", "");
        return uri.isBlank() ? null : Uri.parse(uri);
    }

    /** Connects a controller to the playback service, once; it completes when the service's session accepts it. */
    public ControllerFuture getControllerFuture() {
        Handler main = new Handler(Looper.getMainLooper());
        if (controllerFuture == null) {
            ControllerFuture future = new ControllerFuture(Looper.getMainLooper());
            ServiceToken token = new ServiceToken(context, new ComponentName(context, PlaybackService.class));
            PlayerController created = new PlayerController(context, token, Bundle.EMPTY, new GlAttribute(6),
                    Looper.getMainLooper(), future, null);
            Util.postOrRun(main, new ControllerInitTask(future, created, 0));
            controllerFuture = future;
        }
        return controllerFuture;
    }

    /** Runs the callback with the connected controller on the main thread. */
    private void withController(Invoke invoke, Callback callback) {
        activity.runOnUiThread(new TaskRunnable(this, invoke, callback, 6));
    }

    /** The player state every player command answers with. */
    public JSObject snapshot() {
        JSObject state = new JSObject();
        PlayerController player = (PlayerController) controller;
        PlaybackService service = PlaybackService.instance;
        state.put("connected", player != null && service != null);
        if (player != null) {
            MediaItem item = player.getCurrentMediaItem();
            state.put("itemId", item == null ? "" : item.mediaId)
                    .put("title", item == null || item.mediaMetadata.title == null ? "" : item.mediaMetadata.title.toString())
                    .put("artist", item == null || item.mediaMetadata.artist == null ? "" : item.mediaMetadata.artist.toString())
                    .put("index", player.getCurrentMediaItemIndex())
                    .put("count", player.getMediaItemCount())
                    .put("state", player.getPlaybackState())
                    .put("playing", player.isPlaying())
                    .put("positionMs", player.getCurrentPosition())
                    .put("durationMs", player.getDuration())
                    .put("repeatMode", player.getRepeatMode())
                    .put("shuffle", player.getShuffleModeEnabled())
                    .put("speed", player.getPlaybackParameters().speed)
                    .put("volume", player.getVolume());
        }
        if (service == null) {
            return state;
        }
        state.put("revision", service.instanceId).put("error", service.errorMessage);
        if (service.loopRange != null) {
            state.put("loopStartMs", service.loopRange.start).put("loopEndMs", service.loopRange.end);
        }
        PlaybackResumeController timer = service.playbackMonitor;
        if (timer != null) {
            state.put("sleepRemainingMs", timer.sleepTimer.remainingMs(SystemClock.elapsedRealtime()))
                    .put("finishCurrent", timer.finishCurrent).put("jumpSeconds", timer.jumpSeconds);
        }
        EqState equalizer = service.equalizer == null ? null : (EqState) service.equalizer.store.state;
        if (equalizer != null) {
            JSObject eq = new JSObject().put("enabled", equalizer.enabled).put("active", equalizer.active)
                    .put("status", equalizer.status).put("message", equalizer.message).put("preset", equalizer.preset)
                    .put("levels", new JSONArray(equalizer.levels)).put("sessionId", equalizer.sessionId);
            // What eqBand and eqPreset take: the layout's signature, band frequencies (mHz), level range, presets.
            if (equalizer.layout != null) {
                eq.put("signature", equalizer.layout.levelKey()).put("frequencies", new JSONArray(equalizer.layout.bands))
                        .put("minLevel", equalizer.layout.minLevel).put("maxLevel", equalizer.layout.maxLevel)
                        .put("presets", new JSONArray(equalizer.layout.presets));
            }
            state.put("equalizer", eq);
        }
        return state;
    }

    /** Removes deleted or hidden items from the playback queue; waits for the UI thread. */
    public void removeFileQueue(Set ids) {
        new PluginCallback(2, this).invoke(ids);
    }

    /** Rejects with the coded error's message, or a fixed one. */
    public static void rejectWithError(Invoke invoke, Exception e) {
        invoke.reject(e instanceof ApiException ? ((ApiException) e).message : "目录操作未完成，请重试");
    }

    /** Resolves {ok: false, code, message} for a folder operation. */
    public static void replyError(Invoke invoke, Exception e) {
        boolean known = e instanceof ApiException;
        invoke.resolve(new JSObject().put("ok", false).put("code", known ? ((ApiException) e).code : "LOCAL_DIRECTORY")
                .put("message", known ? ((ApiException) e).message : "目录操作未完成，请重试"));
    }

    private static void replyOk(Invoke invoke, Object data) {
        invoke.resolve(new JSObject().put("ok", true).put("data", data));
    }

    private static void replyFailure(Invoke invoke, Exception e, String fallback) {
        boolean known = e instanceof ApiException;
        invoke.resolve(new JSObject().put("ok", false).put("code", known ? ((ApiException) e).code : "FAILED")
                .put("message", known ? ((ApiException) e).message : fallback));
    }

    /** A play request is current while no other play request has started since. */
    private static final class PlayTicket extends ValueSupplier implements CancelCheck {
        private final long ticket = CloudPlaylistResolver.playTickets.incrementAndGet();

        PlayTicket() {
            super(2, null);
        }

        @Override
        public Object get() {
            return CloudPlaylistResolver.playTickets.get() == ticket;
        }

        @Override
        public Object check() {
            return get();
        }
    }

    @Override
    public void play(List items, int startIndex, PlayGuard guard, Invoke invoke) {
        withController(invoke, new PlaybackActionCallback(startIndex, 0, guard, invoke, items, this));
    }

    // ---- player commands: answered with the snapshot, or rejected with a message ----

    /** Actions pause, resume, seek (itemId, positionMs), stop; anything else answers the snapshot. */
    @Command
    public void playback(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 8));
    }

    /** Actions next, previous, volume, jump (revision, index), retry, setRepeat, setShuffle, setSpeed. */
    @Command
    public void transport(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 5));
    }

    /** Actions eqEnabled, eqBand, eqPreset, eqReset, eqRetry. */
    @Command
    public void equalizer(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 0));
    }

    /** Actions musicTimerMode, abLoop, audioJump, audioGoto, audioJumpStep for the current song (itemId). */
    @Command
    public void audioControl(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 1));
    }

    /** Action musicTimer (minutes); any other action plays itemId again from the start. */
    @Command
    public void musicTimer(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 2));
    }

    /** Queue edits (queueClear, …) checked against the revision, index and itemId. */
    @Command
    public void queueEdit(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 3));
    }

    /** One page of 20 queue items with the count and revision. */
    @Command
    public void queuePage(Invoke invoke) throws Exception {
        withController(invoke, new WebTaskCallback(0, invoke.parseArgs(MediaArgs.class), invoke));
    }

    /** Lyrics of the current song: fetch, search, select, lyricsApply, offset, import, clear. */
    @Command
    public void lyrics(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 4));
    }

    /** Plays the picked file: action playVideo opens the video screen, anything else plays audio. */
    @Command
    public void playPicked(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(this, invoke, invoke.parseArgs(MediaArgs.class)));
    }

    /** Checks and plays an HTTPS media URL (url). */
    @Command
    public void playUrl(Invoke invoke) throws Exception {
        withController(invoke, new MediaCommandTask(invoke, this, invoke.parseArgs(MediaArgs.class), 7));
    }

    /** Plays a library queue (mode = type, scope, query, albumId, itemId, groupKind, groupId, sort, initial). */
    @Command
    public void playLocal(Invoke invoke) throws Exception {
        MediaArgs args = invoke.parseArgs(MediaArgs.class);
        PlayTicket ticket = new PlayTicket();
        executor.execute(() -> {
            try {
                Pair queue = mediaLibrary().buildQueue(args.getMode(), args.getScope(), args.getQuery(), args.getAlbumId(),
                        args.getItemId(), ticket, args.getGroupKind(), args.getGroupId(), args.getSort(), args.getInitial());
                if (queue == null) {
                    invoke.resolve(new JSObject().put("ok", false).put("code", "CANCELLED").put("message", "播放请求已取消"));
                    return;
                }
                withController(invoke, new PlaybackActionCallback((Integer) queue.second, 0, ticket, invoke, (List) queue.first, this));
            } catch (Exception e) {
                replyFailure(invoke, e, "无法播放，请刷新列表");
            }
        });
    }

    // ---- library, file, upload and download commands: answered {ok, data} ----

    /** Asks for read access to audio (mode "audio") or video; answered in libraryPermissionResult. */
    @Command
    public void libraryPermission(Invoke invoke) throws Exception {
        new MediaCommand(invoke.parseArgs(MediaArgs.class), this, invoke, 8).run();
    }

    @PermissionCallback
    public void libraryPermissionResult(Invoke invoke) {
        try {
            replyOk(invoke, mediaLibrary().permissions());
        } catch (Exception e) {
            replyFailure(invoke, e, "权限状态暂不可用");
        }
    }

    /** Scans the device's audio or video (mode) into the catalogue. */
    @Command
    public void libraryScan(Invoke invoke) throws Exception {
        mediaLibrary().syncAsync(invoke.parseArgs(MediaArgs.class).getMode(), new PluginCallback(1, invoke));
    }

    @Command
    public void libraryStatus(Invoke invoke) {
        try {
            replyOk(invoke, mediaLibrary().status());
        } catch (Exception e) {
            replyFailure(invoke, e, "媒体库状态暂不可用");
        }
    }

    /** A page of tracks (mode = type, scope, query, albumId, page, groupKind, groupId, sort, initial). */
    @Command
    public void libraryPage(Invoke invoke) throws Exception {
        MediaArgs args = invoke.parseArgs(MediaArgs.class);
        executor.execute(() -> {
            try {
                replyOk(invoke, mediaLibrary().queryPage(args.getMode(), args.getScope(), args.getQuery(), args.getAlbumId(),
                        args.getPage(), args.getGroupKind(), args.getGroupId(), args.getSort(), args.getInitial()));
            } catch (Exception e) {
                replyFailure(invoke, e, "媒体库暂不可用，请稍后重试");
            }
        });
    }

    /** A page of artists, albums or folders (scope), with query, initial, albumId as the artist, parentId, sort. */
    @Command
    public void librarySection(Invoke invoke) throws Exception {
        MediaArgs args = invoke.parseArgs(MediaArgs.class);
        executor.execute(() -> {
            try {
                replyOk(invoke, mediaLibrary().listSection(args.getMode(), args.getScope(), args.getPage(), args.getQuery(),
                        args.getInitial(), args.getAlbumId(), args.getParentId(), args.getSort()));
            } catch (Exception e) {
                replyFailure(invoke, e, "媒体库暂不可用，请稍后重试");
            }
        });
    }

    /** Marks itemId as a favourite (enabled) or not. */
    @Command
    public void libraryFavorite(Invoke invoke) throws Exception {
        MediaArgs args = invoke.parseArgs(MediaArgs.class);
        executor.execute(() -> {
            try {
                replyOk(invoke, mediaLibrary().setFavorite(args.getItemId(), args.getEnabled()));
            } catch (Exception e) {
                replyFailure(invoke, e, "收藏未能保存");
            }
        });
    }

    /** Watch progress: mode local or cloud; query "list" reads, any other query records itemId. */
    @Command
    public void watchProgress(Invoke invoke) throws Exception {
        executor.execute(new MediaCommand(invoke.parseArgs(MediaArgs.class), this, invoke, 0));
    }

    @Command
    public void fileInfo(Invoke invoke) throws Exception {
        executor.execute(new MediaCommand(invoke, this, invoke.parseArgs(MediaArgs.class), 2));
    }

    /** The item's cover as a data URI; always ok. */
    @Command
    public void cover(Invoke invoke) throws Exception {
        executor.execute(new MediaCommand(invoke, this, invoke.parseArgs(MediaArgs.class), 7));
    }

    /** Picks one file to play (action pickVideo, else audio); answered in picked. */
    @Command
    public void pickFile(Invoke invoke) throws Exception {
        activity.runOnUiThread(new MediaCommand(this, invoke, invoke.parseArgs(MediaArgs.class)));
    }

    @ActivityCallback
    public void picked(Invoke invoke, ActivityResult result) {
        busy = false;
        Uri uri = result.data == null ? null : result.data.getData();
        if (result.resultCode != Activity.RESULT_OK || uri == null) {
            invoke.resolve(new JSObject().put("ok", false).put("code", "CANCELLED").put("message", "未选择文件"));
            return;
        }
        try {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            // a grant that can't be kept still reads for now
        }
        String type = context.getContentResolver().getType(uri);
        String kind = type != null && type.startsWith("video/") ? "video" : "audio";
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        prefs.edit().putString("uri", uri.toString()).putString("kind", kind).putString("name", name == null ? "" : name).apply();
        replyOk(invoke, new JSObject().put("kind", kind).put("name", name == null ? "" : name));
    }

    /** Checks that the picked file reads (SHA-256 of its first 16 MiB). */
    @Command
    public void verifyRead(Invoke invoke) {
        Uri uri = selectedUri();
        if (uri == null) {
            invoke.reject("请先选择文件");
            return;
        }
        executor.execute(new UriReadTask(this, uri, invoke, 1));
    }

    /** Removes (scope remove) or deletes (scope delete) the file of a selectionToken from fileInfo. */
    @Command
    public void fileOperation(Invoke invoke) throws Exception {
        executor.execute(new MediaCommand(invoke.parseArgs(MediaArgs.class), this, invoke, 4));
    }

    @ActivityCallback
    public void libraryFileDeleted(Invoke invoke, ActivityResult result) {
        fileOperationPending = false;
        PendingFile pending = pendingDeleteRequest;
        pendingDeleteRequest = null;
        if (result.resultCode == Activity.RESULT_OK && pending != null) {
            executor.execute(new LocalFileDeleteTask(this, pending, invoke));
        } else if (result.resultCode == Activity.RESULT_FIRST_USER && result.data != null) {
            invoke.resolve(new JSObject().put("ok", false).put("message", result.data.getStringExtra("error")));
        } else {
            invoke.resolve(new JSObject().put("ok", false).put("code", "CANCELLED").put("message", "已取消删除"));
        }
    }

    /** First step of hiding (scope remove) or deleting (scope delete) a folder: mode = type, groupId = folder. */
    @Command
    public void folderPrepare(Invoke invoke) throws Exception {
        executor.execute(new MediaCommand(this, invoke.parseArgs(MediaArgs.class), invoke, 5));
    }

    @ActivityCallback
    public void libraryDirectoryPicked(Invoke invoke, ActivityResult result) {
        pickerActive = false;
        DirectoryOperation operation = pendingLibraryRequest;
        pendingLibraryRequest = null;
        Uri uri = result.data == null ? null : result.data.getData();
        if (result.resultCode != Activity.RESULT_OK || uri == null) {
            invoke.reject("未选择目录");
            return;
        }
        executor.execute(new MediaTask(operation, this, uri, result, invoke));
    }

    /** Second step: commits the staged operation of selectionToken with the confirmation in query. */
    @Command
    public void folderCommit(Invoke invoke) throws Exception {
        executor.execute(new MediaCommand(this, invoke.parseArgs(MediaArgs.class), invoke, 6));
    }

    /** Adds a folder tree to the library through the system folder picker. */
    @Command
    public void libraryAddFolder(Invoke invoke) {
        if (pickerActive) {
            invoke.reject("请先完成当前系统文件选择");
            return;
        }
        pickerActive = true;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.runOnUiThread(() -> startActivityForResult(invoke, intent, "libraryFolderPicked"));
    }

    @ActivityCallback
    public void libraryFolderPicked(Invoke invoke, ActivityResult result) {
        pickerActive = false;
        Uri uri = result.data == null ? null : result.data.getData();
        if (result.resultCode != Activity.RESULT_OK || uri == null) {
            invoke.reject("未选择目录");
            return;
        }
        executor.execute(new UriReadTask(this, uri, invoke, 0));
    }

    /** Upload tasks: uploadSnapshot, uploadStart, uploadCancel, uploadClear, uploadForget (itemId). */
    @Command
    public void upload(Invoke invoke) throws Exception {
        executor.execute(new MediaCommand(this, invoke.parseArgs(MediaArgs.class), invoke, 1));
    }

    /** Picks up to 20 files to upload for the signed-in account. */
    @Command
    public void uploadPick(Invoke invoke) {
        if (busy) {
            invoke.reject("请先完成当前文件选择");
            return;
        }
        busy = true;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.runOnUiThread(() -> startActivityForResult(invoke, intent, "uploadsPicked"));
    }

    @ActivityCallback
    public void uploadsPicked(Invoke invoke, ActivityResult result) {
        busy = false;
        Intent data = result.data;
        ArrayList<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (result.resultCode != Activity.RESULT_OK || uris.isEmpty()) {
            invoke.resolve(new JSObject().put("ok", false).put("code", "CANCELLED").put("message", "未选择文件"));
            return;
        }
        executor.execute(() -> {
            try {
                String uid = String.valueOf(new CloudPlaylistResolver(context).getLoginInfo(null).getLong("uid"));
                new MediaTask(this, uris, uid, invoke, data).run();
            } catch (Exception e) {
                replyFailure(invoke, e, "请先登录");
            }
        });
    }

    /** Resolves a cloud original (mode = type, itemId) and opens the save dialog; answered in downloadSaved. */
    @Command
    public void download(Invoke invoke) throws Exception {
        if (busy) {
            invoke.reject("请先完成当前文件选择");
            return;
        }
        busy = true;
        executor.execute(new MediaCommand(this, invoke.parseArgs(MediaArgs.class), invoke, 9));
    }

    @ActivityCallback
    public void downloadSaved(Invoke invoke, ActivityResult result) {
        busy = false;
        pickerActive = false;
        DownloadItem download = pendingDownload;
        pendingDownload = null;
        Uri uri = result.data == null ? null : result.data.getData();
        if (result.resultCode != Activity.RESULT_OK || uri == null || download == null) {
            invoke.resolve(new JSObject().put("ok", false).put("code", "CANCELLED").put("message", "已取消保存"));
            return;
        }
        executor.execute(new MediaTask(result, this, invoke, download, uri));
    }

    /** Download tasks: downloadSnapshot, downloadOpen, downloadRemove, downloadCancel (itemId). */
    @Command
    public void downloads(Invoke invoke) throws Exception {
        MediaArgs args = invoke.parseArgs(MediaArgs.class);
        executor.execute(() -> {
            try {
                CloudTransferManager manager = CloudTransferManager.downloadLock.get(activity);
                JSONObject data;
                switch (args.getAction()) {
                    case "downloadOpen":
                        data = manager.openCompleted(args.getItemId());
                        break;
                    case "downloadRemove":
                        data = manager.removeCompleted(args.getItemId());
                        break;
                    case "downloadCancel":
                        data = manager.cancelTasks(args.getItemId());
                        break;
                    case "downloadClear":
                        data = manager.clearFinished();
                        break;
                    default:
                        data = manager.snapshot();
                }
                replyOk(invoke, data);
            } catch (Exception e) {
                replyFailure(invoke, e, "下载任务暂不可用");
            }
        });
    }

    // ---- cloud ----

    /** Cloud account and catalogue: cloudStart, cloudAuth, cloudSession, cloudLogout, cloudCall, cloudPlay. */
    @Command
    public void cloud(Invoke invoke) throws Exception {
        CloudArgs args = invoke.parseArgs(CloudArgs.class);
        CloudController controller = cloudController();
        if (args.getAction().equals("cloudStart") || args.getAction().equals("cloudLogout")) {
            controller.generation.incrementAndGet();
        }
        long mine = controller.generation.get();
        long ticket = args.getAction().equals("cloudPlay")
                ? CloudPlaylistResolver.playTickets.incrementAndGet() : CloudPlaylistResolver.playTickets.get();
        controller.executor.execute(() -> CloudController.dispatch(controller, mine, args, invoke, ticket));
    }

    // ---- update ----

    private synchronized UpdateClient updateClient() {
        if (updates == null) {
            updates = new UpdateClient(activity);
            updateDownload = new DownloadTask(context);
        }
        return updates;
    }

    /** Asks the update service for this build's version info; answered {ok, data} by the check. */
    @Command
    public void updateCheck(Invoke invoke) {
        UpdateClient client = updateClient();
        client.listeners.add(new Callback() {
            @Override
            public Object invoke(Object result) {
                client.listeners.remove(this);
                try {
                    invoke.resolve(new JSObject(result.toString()));
                } catch (Exception e) {
                    invoke.reject(e.getMessage());
                }
                return null;
            }
        });
        client.handler.post(() -> client.setReady(true));
    }

    /** Downloads the update APK (url, versionCode) and checks it; answered when it is saved. */
    @Command
    public void updateDownload(Invoke invoke) throws Exception {
        UpdateArgs args = invoke.parseArgs(UpdateArgs.class);
        updateClient();
        if (!updateDownload.start(args.getUrl(), args.getVersionCode(), invoke)) {
            invoke.reject("下载进行中，请稍后");
        }
    }

    @Command
    public void updateCancel(Invoke invoke) {
        updateClient();
        updateDownload.cancel();
        invoke.resolve();
    }

    /** Opens the system installer for the downloaded APK, or the unknown-sources setting first. */
    @Command
    public void updateInstall(Invoke invoke) {
        UpdateClient client = updateClient();
        activity.runOnUiThread(new TaskRunnable(client.activityHelper, invoke, updateDownload.downloadedFile, 0));
    }

    /** Opens a policy page (type) in the browser. */
    @Command
    public void openPolicy(Invoke invoke) throws Exception {
        activity.runOnUiThread(new TaskRunnable(new PolicyPageHost(activity), invoke, invoke.parseArgs(UpdateArgs.class).getType(), 2));
    }
}
