/*
 * Multi-purpose Runnable built from a kind code and three untyped slots; run casts the slots back
 * to the types its branch expects. The branches cover several areas: installer and policy-page
 * intents, and directory-picker and save dialogs for the media plugin. Others release an audio
 * track, do media-session and controller chores, forward media events to listeners, and load emoji
 * fonts. The rest bind a metrics session, pass WebView IPC and loads, and transform future
 * results. Callers must pair each kind with slot objects of the matching types, because a mismatch
 * shows up only as a ClassCastException when run executes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.player.Ipc;
import com.lorvaza.player.Rust;
import com.lorvaza.player.RustWebView;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

// 按 kind 分派的通用任务，三个槽位保存各分支所需的捕获对象。
public final class TaskRunnable implements Runnable {
  /**
   * Kind 13 constructor; owner is not stored, only the session, action and extras are kept.
   */
  public TaskRunnable(SessionOwner owner, PlayerSession session, String action, Bundle extras) {
    this.kind = 13;
    this.first = session;
    this.second = action;
    this.third = extras;
  }

  /**
   * The Invoke goes into the second slot although it is the third parameter, matching the branches
   * that read second as an Invoke.
   */
  public TaskRunnable(Object first, Object third, Invoke second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public TaskRunnable(Object first, Object second, Object third, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final void run() {
    // Kinds 0 to 22 each have their own case; any other value, such as 23 or -1, falls through to
    // the default branch.
    switch (this.kind) {
      case 0:
        {
          // Kind 0: host, Invoke and the package file to install.
          InstallerHost host = (InstallerHost) this.first;
          Invoke invoke = (Invoke) this.second;
          File file = (File) this.third;
          Activity activity = host.activity;
          try {
            // canRequestPackageInstalls chooses between launching the installer and opening the
            // settings page; both outcomes resolve, and permissionRequired tells the caller which
            // one happened.
            if (activity.getPackageManager().canRequestPackageInstalls()) {
              // The authority is the package name plus .fileprovider; getUriForFile throws when no
              // provider matches it, and the catch then rejects.
              String authority = activity.getPackageName() + ".fileprovider";
              Uri contentUri = FileProvider.getUriForFile(activity, authority, file);
              Intent installIntent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(contentUri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              activity.startActivity(installIntent);
              JSObject result = new JSObject();
              result.put("permissionRequired", false);
              invoke.resolve(result);
            } else {
              // 尚无安装未知来源应用的权限，先跳转到系统授权页。
              Intent permissionIntent = new Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())
              );
              activity.startActivity(permissionIntent);
              JSObject result = new JSObject();
              result.put("permissionRequired", true);
              invoke.resolve(result);
            }
          } catch (Exception e) {
            invoke.reject("无法打开系统安装界面，请重试");
          }
          return;
        }
      case 1:
        {
          // Kind 1: releases an AudioTrack, then notifies listener on the handler's thread.
          AudioTrack audioTrack = (AudioTrack) this.first;
          Handler handler = (Handler) this.second;
          ReleaseListener listener = (ReleaseListener) this.third;
          try {
            audioTrack.flush();
            audioTrack.release();
          } finally {
            // This finally block runs even when flush or release throws, so the notification and
            // the count decrement happen on both paths; posting is skipped when the handler's
            // looper thread is no longer alive.
            if (handler.getLooper().getThread().isAlive()) {
              handler.post(new CallbackTask(6, listener));
            }
            // 最后一个待释放任务结束后关闭释放线程池。
            synchronized (AudioTrackReleaser.releaseExecutorLock) {
              // The static counter and executor are guarded by releaseExecutorLock. When this
              // decrement reaches zero, e.g. from 1 to 0, the executor is shut down and the field
              // is set to null.
              if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                ExecutorService executor = AudioTrackReleaser.releaseExecutor;
                executor.shutdown();
                AudioTrackReleaser.releaseExecutor = null;
              }
            }
          }
          return;
        }
      case 2:
        {
          // Kind 2: opens a hosted page through ACTION_VIEW; type is inserted verbatim as the page
          // name before .html.
          PolicyPageHost host = (PolicyPageHost) this.first;
          Invoke invoke = (Invoke) this.second;
          String type = (String) this.third;
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse("https://www.mediaplayer.example/about/" + type + ".html"));
            host.activity.startActivity(intent);
            JSObject result = new JSObject().put("ok", true);
            invoke.resolve(result);
          } catch (Exception e) {
            invoke.reject("无法打开协议页面");
          }
          return;
        }
      case 3:
        {
          // Kind 3: runs a supplier and delivers its outcome to the dispatcher under key.
          ResultSupplier task = (ResultSupplier) this.first;
          MediaDispatcher registry = (MediaDispatcher) this.second;
          String key = (String) this.third;
          Object outcome;
          try {
            // Any Throwable becomes a ErrorResult, so the registry always gets an outcome for
            // key.
            outcome = task.get();
          } catch (Throwable e) {
            outcome = new ErrorResult(e);
          }
          MediaDispatcher.deliver(registry, key, outcome);
          return;
        }
      case 4:
        {
          // Kind 4: lets the user pick a library directory tree; pickerActive is a per-plugin
          // guard, so a second request is rejected while a picker is open.
          LorvazaMediaPlugin plugin = (LorvazaMediaPlugin) this.first;
          Invoke invoke = (Invoke) this.second;
          DirectoryOperation operation = (DirectoryOperation) this.third;
          if (plugin.pickerActive) {
            invoke.reject("请先完成当前系统文件选择");
          } else {
            plugin.pickerActive = true;
            // The request is stored before the launch; both the flag and the request are rolled
            // back if startActivityForResult throws.
            plugin.pendingLibraryRequest = operation;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // Read, write, persistable and prefix grants are requested so that access can cover
            // the whole chosen tree.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            TreeGrant grant = operation.grant;
            // The picker starts at the document URI of the operation's existing grant.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, grant.documentUri);
            try {
              plugin.startActivityForResult(invoke, intent, "libraryDirectoryPicked");
            } catch (Exception e) {
              plugin.pickerActive = false;
              plugin.pendingLibraryRequest = null;
              LorvazaMediaPlugin.rejectWithError(invoke, e);
            }
          }
          return;
        }
      case 5:
        {
          // Kind 5: opens a create-document dialog for a download, storing it as pending first and
          // clearing it if the launch fails.
          LorvazaMediaPlugin plugin = (LorvazaMediaPlugin) this.first;
          Invoke invoke = (Invoke) this.second;
          DownloadItem download = (DownloadItem) this.third;
          plugin.pendingDownload = download;
          Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
          intent.addCategory(Intent.CATEGORY_OPENABLE);
          MimeTypeMap map = MimeTypeMap.getSingleton();
          // The MIME lookup uses the text after the last dot, lower-cased; e.g. Movie.MKV gives
          // mkv.
          String ext = TextOps.substringAfterLast(download.fileName, '.', "").toLowerCase(Locale.ROOT);
          String mime = map.getMimeTypeFromExtension(ext);
          // Unknown extensions fall back to the generic binary type.
          if (mime == null) {
            mime = "application/octet-stream";
          }
          intent.setType(mime);
          intent.putExtra(Intent.EXTRA_TITLE, download.fileName);
          intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          try {
            plugin.startActivityForResult(invoke, intent, "downloadSaved");
          } catch (Exception e) {
            plugin.pickerActive = false;
            plugin.pendingDownload = null;
            invoke.reject("无法打开保存窗口");
          }
          return;
        }
      case 6:
        {
          // Kind 6: runs callback against the plugin's controller, deferring it until the
          // controller future completes when none exists yet.
          LorvazaMediaPlugin plugin = (LorvazaMediaPlugin) this.first;
          Invoke invoke = (Invoke) this.second;
          Callback callback = (Callback) this.third;
          PlayerSession existing = plugin.controller;
          if (existing != null) {
            try {
              // On the immediate path, any exception from the callback rejects the Invoke with a
              // generic message.
              callback.invoke(existing);
            } catch (Exception e) {
              invoke.reject("无法完成播放操作");
            }
          } else {
            // 控制器尚未就绪时，等其连接完成后再执行回调。
            ListenableFuture future = plugin.getControllerFuture();
            // The deferred work is a kind 4 PendingControllerTask holding the plugin, the future,
            // the callback and the Invoke, run by an executor obtained from the plugin context.
            PendingControllerTask task = new PendingControllerTask(plugin, future, callback, invoke, 4);
            Executor executor = Checks.mainExecutor(plugin.context);
            future.addListener(task, executor);
          }
          return;
        }
      case 7:
        {
          // Kind 7: hands a kind 12 BoundTask carrying the manager and the controller record to
          // the session's main handler through postOrRun.
          ConnectedControllersManager manager = (ConnectedControllersManager) this.first;
          SessionHost session = (SessionHost) this.second;
          ConnectedControllerRecord controllerRecord = (ConnectedControllerRecord) this.third;
          HandlerHelpers.postOrRun(session.mainHandler, new BoundTask(12, manager, controllerRecord));
          return;
        }
      case 8:
        {
          ((MediaEventListener) this.second).onDrmSessionManagerError(
            ((EventContext) this.first).windowIndex,
            ((EventContext) this.first).periodId,
            (Exception) this.third
          );
          return;
        }
      case 9:
        {
          // Kind 9: forwards a downstream format change, with the window index and period id from
          // the event context.
          EventContext eventContext = (EventContext) this.first;
          MediaEventListener listener = (MediaEventListener) this.second;
          MediaLoadData mediaLoadData = (MediaLoadData) this.third;
          listener.onDownstreamFormatChanged(
            eventContext.windowIndex,
            eventContext.periodId,
            mediaLoadData
          );
          return;
        }
      case 10:
        {
          // Kind 10: looks up the emoji font provider and starts metadata loading on the given
          // executor.
          ContextRef contextRef = (ContextRef) this.first;
          Checks callback = (Checks) this.second;
          ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
          try {
            EmojiConfig config = FontProviderLookup.findFontProvider(contextRef.context);
            // A missing provider throws into the catch below. That reports the failure to callback
            // and shuts the executor down.
            if (config == null) {
              throw new RuntimeException(
                "EmojiCompat font provider not available on this device."
              );
            }
            MetadataLoader loader = config.metadataLoader;
            // The cast requires a FontMetadataLoader; any other loader throws ClassCastException,
            // which the catch reports as a failure.
            FontMetadataLoader fontLoader = (FontMetadataLoader) loader;
            // The executor is stored under the loader's own lock before load is called.
            synchronized (fontLoader.lock) {
              fontLoader.executor = executor;
            }
            // On success the executor is not shut down here; the callback wrapper receives it
            // together with callback.
            loader.load(new ExecutorShutdownCallback(callback, executor));
          } catch (Throwable e) {
            callback.onFailure(e);
            // On any failure the executor is shut down at once after the failure is reported.
            executor.shutdown();
          }
          return;
        }
      case 11:
        {
          // Kind 11: registers a media metrics playback session and binds its log session id to
          // the player id holder.
          Context context = (Context) this.first;
          PlaybackCore player = (PlaybackCore) this.second;
          PlayerIdHolder playerId = (PlayerIdHolder) this.third;
          MetricsListener metricsListener = null;
          Object value = null;
          // 系统媒体指标服务可用时登记播放会话，并把会话 ID 绑定到播放器。
          MediaMetricsManager manager = (MediaMetricsManager) context.getSystemService(Context.MEDIA_METRICS_SERVICE);
          // A null manager leaves value null, so a warning is logged and nothing is registered.
          if (manager != null) {
            PlaybackSession session = manager.createPlaybackSession();
            metricsListener = new MetricsListener(context, session);
            value = metricsListener;
          }
          if (value == null) {
            LogUtil.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
          } else {
            AnalyticsHub analytics = player.analytics;
            analytics.listeners.add(value);
            LogSessionId sessionId = metricsListener.session.getSessionId();
            // The check and the write run under the holder's monitor, so another block locked on
            // the holder cannot run between them.
            synchronized (playerId) {
              SessionIdSlot slot = playerId.slot;
              LogSessionId current = (LogSessionId) slot.logSessionId;
              // checkState requires the current id to pass SessionIdChecks.isNone before it is
              // replaced.
              Assertions.checkState(SessionIdChecks.isNone(current));
              slot.logSessionId = sessionId;
            }
          }
          return;
        }
      case 12:
        {
          // Kind 12: sends url and payload through Rust.ipc, tagged with the id of the IPC
          // object's WebView.
          Ipc ipc = (Ipc) this.first;
          String url = (String) this.second;
          String payload = (String) this.third;
          Rust.ipc(ipc.webView.getWebViewId(), url, payload);
          return;
        }
      case 13:
        {
          // Kind 13: sends a custom session command when the action is advertised or always
          // allowed.
          PlayerSession controller = (PlayerSession) this.first;
          String action = (String) this.second;
          Bundle payload = (Bundle) this.third;
          controller.verifyApplicationThread();
          ControllerImpl impl = controller.impl;
          boolean connected = impl.isConnected();
          // When disconnected the command set is empty, so only always-allowed actions can pass
          // the check below.
          CommandSet commands = connected ? impl.getAvailableCommands() : CommandSet.EMPTY;
          CustomCommand match = null;
          Iterator iterator = commands.commands.unmodifiableIterator();
          while (iterator.hasNext()) {
            CustomCommand candidate = (CustomCommand) iterator.next();
            // Only entries with command code 0 are compared; the first whose customAction equals
            // action becomes the match and ends the loop.
            if (candidate.commandCode != 0) {
              continue;
            }
            if (!candidate.customAction.equals(action)) {
              continue;
            }
            match = candidate;
            break;
          }
          // 只发送会话已声明或始终允许的自定义命令。
          if (match != null || (ActionChecks.isAlwaysAllowed(action))) {
            // A new command is built from action and payload rather than reusing match, so the
            // always-allowed path works when match is null.
            CustomCommand command = new CustomCommand(action, payload);
            controller.verifyApplicationThread();
            ListenableFuture future;
            // The connection is checked again; a disconnected impl yields an immediate result with
            // code -100 instead of a send.
            if (impl.isConnected()) {
              future = impl.sendCustomCommand(command, payload);
            } else {
              future = FutureUtils.immediateFuture(new CommandResult(-100));
            }
            CommandCallback callback = new CommandCallback(action, false);
            CallerThreadExecutor executor = CallerThreadExecutor.INSTANCE;
            // The result reaches CommandCallback through a kind 0 FutureListenerTask that wraps
            // the future.
            future.addListener(new FutureListenerTask(0, future, callback), executor);
          }
          return;
        }
      case 14:
        {
          // Kind 14: refreshes the analytics period tracker from the player's current period
          // queue.
          AnalyticsSource source = (AnalyticsSource) this.first;
          PeriodQueue queue = (PeriodQueue) this.second;
          MediaPeriodId next = (MediaPeriodId) this.third;
          AnalyticsHub analytics = source.analytics;
          IdList periodIds = queue.getPeriodIds();
          PeriodTracker tracker = analytics.periodTracker;
          PlayerState player = analytics.playerState;
          PeriodIdList queueCopy = PeriodIdList.copyOf(periodIds);
          tracker.queue = queueCopy;
          // With an empty queue, the playing and reading period ids keep their previous values.
          if (!periodIds.isEmpty()) {
            tracker.playingPeriodId = (MediaPeriodId) periodIds.get(0);
            tracker.readingPeriodId = next;
          }
          // The current period is computed only while none is set, from the player, the queue, the
          // playing id and the tracker's period.
          if (tracker.currentPeriodId == null) {
            MediaPeriodId playing = (MediaPeriodId) tracker.playingPeriodId;
            PeriodIdList periods = (PeriodIdList) tracker.queue;
            Period period = (Period) tracker.period;
            MediaPeriodId current = PeriodTracker.findCurrent(player, periods, playing, period);
            tracker.currentPeriodId = current;
          }
          // The timeline update runs last, after the ids above are in place.
          tracker.updateTimeline(player.getCurrentTimeline());
          return;
        }
      case 15:
        {
          // Kind 15: detaches the player listener, releases the session stubs once, then signals
          // the latch.
          SessionHost session = (SessionHost) this.first;
          AtomicBoolean done = (AtomicBoolean) this.second;
          CountDownLatch latch = (CountDownLatch) this.third;
          SessionPlayerListener listener = session.playerListener;
          if (listener != null) {
            session.player.removeListener(listener);
          }
          // 只有首次执行会释放会话桩对象。
          if (done.compareAndSet(false, true)) {
            LegacyStub legacyStub = session.legacyStub;
            legacyStub.release();
            session.sessionStub.release();
          }
          // countDown runs whether or not this call did the release, so each run counts the latch
          // down once.
          latch.countDown();
          return;
        }
      case 16:
        {
          // Kind 16: delivers a deferred key event to the session directly or as a legacy command,
          // then clears the handler's pending slot.
          PendingKeyHandler handler = (PendingKeyHandler) this.first;
          ControllerRecord controllerInfo = (ControllerRecord) this.second;
          KeyEvent keyEvent = (KeyEvent) this.third;
          SessionHost session = (SessionHost) handler.session;
          if (session.handlesKeyEventsFor(controllerInfo)) {
            session.dispatchKeyEvent(keyEvent, false, false);
          } else {
            LegacyStub legacyStub = session.legacyStub;
            ControllerIdentity identity = controllerInfo.identity;
            // The legacy path dispatches command 1 with a kind 0 StubTask for the controller's
            // identity.
            legacyStub.dispatchCommand(1, new StubTask(legacyStub, 0), identity, true);
          }
          // pendingRunnable is cleared on both paths once the event has been handed on.
          handler.pendingRunnable = null;
          return;
        }
      case 17:
        {
          // Kind 17: runs task on the session's player unless the session is released; the second
          // slot is not read.
          SessionHost session = (SessionHost) this.first;
          PlayerTask task = (PlayerTask) this.third;
          boolean released = session.isReleased();
          if (!released) {
            // The thread check comes after the release check, so a released session returns
            // without it.
            session.verifyThread();
            Checks.runOnPlayer(session.player, task);
          }
          return;
        }
      case 18:
        {
          // Kind 18: like kind 9, but the window index and period id come from a Pair.
          EventForwarder forwarder = (EventForwarder) this.first;
          Pair<Integer, MediaPeriodId> pair = (Pair<Integer, MediaPeriodId>) this.second;
          MediaLoadData mediaLoadData = (MediaLoadData) this.third;
          forwarder.owner.listener.onDownstreamFormatChanged(pair.first, pair.second, mediaLoadData);
          return;
        }
      case 19:
        {
          // Kind 19: like kind 8, but the window index and period id come from a Pair.
          EventForwarder forwarder = (EventForwarder) this.first;
          Pair<Integer, MediaPeriodId> pair = (Pair<Integer, MediaPeriodId>) this.second;
          Exception exception = (Exception) this.third;
          forwarder.owner.listener.onDrmSessionManagerError(pair.first, pair.second, exception);
          return;
        }
      case 20:
        ((SurfaceBinder) this.first).bind((SurfaceView) this.second, (SurfaceTarget) this.third);
        return;
      case 21:
        {
          // Kind 21: loads url in the WebView with the given extra request headers.
          RustWebView webView = (RustWebView) this.first;
          String url = (String) this.second;
          Map<String, String> headers = (Map<String, String>) this.third;
          webView.loadUrl(url, headers);
          return;
        }
      case 22:
        {
          // 源 future 完成后转换其结果并写入目标 future。
          ListenableFuture future = (ListenableFuture) this.first;
          TaskFuture transformed = (TransformingFuture) this.second;
          ValueTransform transform = (ValueTransform) this.third;
          Object result;
          try {
            result = FutureUtils.getDone(future);
          } catch (CancellationException e) {
            // Cancellation of the source cancels the target without interrupting it.
            transformed.cancel(false);
            return;
          } catch (ExecutionException e) {
            // An ExecutionException is unwrapped to its cause; if the cause is null, the wrapper
            // itself is stored.
            Throwable cause = e.getCause();
            transformed.setException(cause != null ? cause : e);
            return;
          } catch (RuntimeException | Error e2) {
            transformed.setException(e2);
            return;
          }
          try {
            // Exceptions from transform.apply also fail the target instead of escaping run.
            transformed.set(transform.apply(result));
          } catch (Throwable e3) {
            transformed.setException(e3);
          }
          return;
        }
      default:
        {
          // Default kind: runs task and then completes target with the prebuilt result.
          TaskFuture target = (TransformingFuture) this.first;
          BoundTask task = (BoundTask) this.second;
          CommandResult result = (CommandResult) this.third;
          try {
            // 目标已取消时不再执行任务。
            if (!(target.state instanceof CancelledState)) {
              task.run();
              target.set(result);
            }
          } catch (Throwable e) {
            // If task.run or set throws, the target fails with that throwable; a cancelled target
            // is left untouched.
            target.setException(e);
          }
          return;
        }
    }
  }

  /**
   * Selects the branch taken in run.
   */
  public final int kind;
  /**
   * The slots are typed only by the branch that reads them; e.g. first is an installer host in
   * kind 0 and an AudioTrack in kind 1.
   */
  public final Object first;
  public final Object second;
  public final Object third;
}
