/*
 * Hosts the playback player inside a media session service that controllers bind to. onCreate
 * builds the HTTP-backed media source chain and sets up the player's audio, locks and volume. It
 * then attaches six helper listeners (playback control, equalizer, resume, loop range, session and
 * video settings) and wraps the player in a session with an artwork loader chain. onDestroy
 * reverses this: it stops the helpers, detaches them, releases the player's engine, surface and
 * analytics, then releases the session and nulls the helper and session fields. Other code edits
 * the queue either directly through the session's player or by posting work to the main-thread
 * handler.
 */
package com.lorvaza.media;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.media3.session.MediaSessionService;

import com.lorvaza.player.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AnalyticsCollector;
import unnamed.SourceFactory;
import unnamed.ProviderCache;
import unnamed.ProviderFactory;
import unnamed.PlaybackResumeController;
import unnamed.VideoSettings;
import unnamed.ScreenBounds;
import unnamed.HandlerWrapper;
import unnamed.MediaItem;
import unnamed.ControllerInfo;
import unnamed.SessionListener;
import unnamed.ExtractorFactory;
import unnamed.VersionInfo;
import unnamed.PlayerState;
import unnamed.SessionHost;
import unnamed.BitmapLoader;
import unnamed.PlayerBuilder;
import unnamed.PlayerEngine;
import unnamed.BandwidthMeter;
import unnamed.PauseAtEndController;
import unnamed.CloudPlaylistResolver;
import unnamed.EqualizerController;
import unnamed.AudioOffloadPreferencesBuilder;
import unnamed.Defaults;
import unnamed.EqConfig;
import unnamed.PlaybackSnapshot;
import unnamed.Assertions;
import unnamed.AudioOffloadPreferences;
import unnamed.LoopRange;
import unnamed.EqState;
import unnamed.StartupTask;
import unnamed.LogUtil;
import unnamed.ReleaseWaiter;
import unnamed.EqualizerStore;
import unnamed.PlaybackCallback;
import unnamed.Checks;
import unnamed.ListenerEntry;
import unnamed.StateUpdateTask;
import unnamed.HttpDataSourceFactory;
import unnamed.AudioAttributes;
import unnamed.Util;
import unnamed.Dispatcher;
import unnamed.PlaybackControllerListener;
import unnamed.CollectionUtils;
import unnamed.StreamResolver;
import unnamed.WakeLockGuard;
import unnamed.TypedHolder;
import unnamed.TrackSelectionParametersBuilder;
import unnamed.RetryDispatcher;
import unnamed.ServiceAction;
import unnamed.AccountStore;
import unnamed.ComponentRegistry;
import unnamed.CacheBitmapLoader;
import unnamed.TrackSelectionParameters;
import unnamed.DeviceChangeListener;
import unnamed.DefaultExtractorsFactory;
import unnamed.ConfigTask;
import unnamed.SessionCallback;
import unnamed.ComposedSource;
import unnamed.SessionFactory;
import unnamed.SessionArtwork;
import unnamed.NotificationProviderBuilder;
import unnamed.Player;
import unnamed.NotificationProvider;
import unnamed.PlayerLambda;

public final class PlaybackService extends MediaSessionService {
    /**
     * Static handle to the live service, set in onCreate and reset to null in onDestroy; volatile
     * so other threads see the change without locking.
     */
    public static volatile PlaybackService instance;
    /**
     * Counter shared by all instances; each new service takes the next value as its instanceId, so
     * the first one gets 1.
     */
    public static final AtomicLong idSequence = new AtomicLong();

    /**
     * Single worker thread, so tasks submitted here run one at a time in submission order;
     * onDestroy shuts it down, after which new submissions are rejected.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Handler on the main looper; posting through it moves work from any thread onto the main
     * thread, where the player and session are touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String lastMediaId = "";
    public long instanceId = idSequence.incrementAndGet();
    /**
     * Volatile counter raised once in each onDestroy.
     */
    public volatile long generation;
    public boolean started;
    public boolean playReported;
    public EqualizerController equalizer;
    public LoopRange loopRange;
    public PlaybackResumeController playbackMonitor;
    public SessionListener sessionListener;
    public VideoSettings videoSettings;
    public SessionHost session;
    public final LinkedHashMap entries = new LinkedHashMap();
    public CloudPlaylistResolver streams;
    public String authRetryMediaId = "";
    public String errorMessage = "";
    /**
     * Posted to the main handler during onCreate and removed in onDestroy, so a still-pending run
     * is dropped at teardown.
     */
    public final StartupTask startupTask = new StartupTask(8, this);

    @Override
    public final SessionHost onGetSession(ControllerInfo controllerInfo) {
        return this.session;
    }

    /**
     * Queues a StateUpdateTask on the main thread, so callers on any thread can request a refresh;
     * why and persist pass through unchanged.
     */
    public final void postStateUpdate(String why, boolean persist) {
        this.mainHandler.post(new StateUpdateTask(this, why, persist));
    }

    @Override
    public final void onCreate() {
        // The base class is set up first; instance is published right after, so other code can
        // reach the service while the rest of onCreate runs.
        super.onCreate();
        instance = this;
        this.streams = new CloudPlaylistResolver(this);
        // Clears any notification still showing under id 1001 before the new provider is
        // configured.
        getSystemService(NotificationManager.class).cancel(1001);
        NotificationProviderBuilder providerBuilder = new NotificationProviderBuilder(this);
        providerBuilder.notificationIdProvider = new PlayerLambda(17);
        // Each builder here uses the same guard: checkState fails if built is already set, and
        // built is flipped once the object is made, so one builder cannot produce two instances.
        Assertions.checkState(!providerBuilder.built);
        NotificationProvider notificationProvider = new NotificationProvider(providerBuilder);
        providerBuilder.built = true;
        notificationProvider.smallIcon = R.drawable.ic_notification;
        // The finished provider is handed to ConfigTask through the main handler rather than
        // applied inline here.
        Util.postOrRun(mainHandler, new ConfigTask(1, this, notificationProvider));
        HttpDataSourceFactory httpFactory = new HttpDataSourceFactory();
        // Upstream HTTP requests give up after 15000 ms (15 s) and carry a fixed user agent.
        httpFactory.timeoutMs = 15000;
        httpFactory.userAgent = "Tunebox-Android/0.5.0";
        Dispatcher upstreamFactory = new Dispatcher(this, httpFactory);
        StreamResolver streamResolver = new StreamResolver(27, this);
        // Requests pass through StreamResolver on top of the HTTP dispatcher; this composed source
        // becomes the provider installed in the source factory below.
        ComposedSource resolvingFactory = new ComposedSource(upstreamFactory, streamResolver);
        Dispatcher defaultFactory = new Dispatcher(this, 12);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        SourceFactory sourceFactory = new SourceFactory(defaultFactory, extractorsFactory);
        sourceFactory.provider = resolvingFactory;
        ProviderCache providerCache = sourceFactory.cache;
        // If the cache holds a different provider, its factories and instances came from that
        // provider, so both maps are emptied rather than reused with the new one.
        if (resolvingFactory != providerCache.provider) {
            providerCache.provider = resolvingFactory;
            providerCache.factories.clear();
            providerCache.instances.clear();
        }
        sourceFactory.setExtractorFactory(new ExtractorFactory(1));
        PlayerBuilder playerBuilder = new PlayerBuilder(this);
        Assertions.checkState(!playerBuilder.built);
        playerBuilder.sourceProvider = new ProviderFactory(2, sourceFactory);
        Assertions.checkState(!playerBuilder.built);
        playerBuilder.built = true;
        Player player = new Player(playerBuilder);
        AudioAttributes audioAttributes = new AudioAttributes(2, 0, 1, 1, 0, false, true);
        player.setAudioAttributes(audioAttributes, true);
        TrackSelectionParameters parameters = player.getTrackSelectionParameters();
        parameters.getClass();
        // The current parameters are copied into a builder, offload mode is set to 0, and a new
        // parameters object replaces the old one on the player.
        TrackSelectionParametersBuilder parametersBuilder = new TrackSelectionParametersBuilder(parameters);
        AudioOffloadPreferencesBuilder offloadBuilder = new AudioOffloadPreferencesBuilder();
        offloadBuilder.mode = 0;
        parametersBuilder.audioOffloadPreferences = new AudioOffloadPreferences(offloadBuilder);
        player.setTrackSelectionParameters(new TrackSelectionParameters(parametersBuilder));
        player.checkThread();
        // The output guard is switched on only while the player is not released.
        if (!player.released) {
            player.outputGuard.setEnabled(true);
        }
        WakeLockGuard wifiLock = player.wifiLock;
        WakeLockGuard wakeLock = player.wakeLock;
        player.checkThread();
        // Each lock is enabled only if it is still off, and its apply method is then called with
        // true and the lock's current active flag.
        if (!wakeLock.enabled) {
            wakeLock.enabled = true;
            wakeLock.applyWakeLock(true, wakeLock.active);
        }
        if (!wifiLock.enabled) {
            wifiLock.enabled = true;
            wifiLock.applyWifiLock(true, wifiLock.active);
        }
        String packageName = getPackageName();
        packageName.getClass();
        // Volume depends only on the package name: a name ending in ".m0" gives 0.35, any other
        // gives 1.0.
        float gain = packageName.endsWith(".m0") ? 0.35f : 1.0f;
        player.setVolume(gain);
        // Listeners are added in this order: playback control, equalizer, resume, loop range,
        // session, video; the last five are also kept in fields so onDestroy can detach and
        // release them.
        player.listeners.add(new PlaybackControllerListener(player, this));
        EqualizerController equalizer = new EqualizerController(player, this);
        player.listeners.add(equalizer);
        this.equalizer = equalizer;
        PauseAtEndController pauseController = new PauseAtEndController(player);
        // The same callback type is built in two modes: mode 0 goes to the resume controller and
        // mode 1 to the loop range, and both share one PauseAtEndController.
        PlaybackCallback clearLoop = new PlaybackCallback(this, 0);
        PlaybackResumeController resumeController = new PlaybackResumeController(this, player, pauseController, clearLoop);
        player.listeners.add(resumeController);
        this.playbackMonitor = resumeController;
        PlaybackCallback waitingForTrackEnd = new PlaybackCallback(this, 1);
        LoopRange loopRange = new LoopRange(player, pauseController, waitingForTrackEnd);
        player.listeners.add(loopRange);
        this.loopRange = loopRange;
        SessionListener sessionListener = new SessionListener(player, this);
        player.listeners.add(sessionListener);
        this.sessionListener = sessionListener;
        VideoSettings videoSettings = new VideoSettings(player, this);
        player.listeners.add(videoSettings);
        this.videoSettings = videoSettings;
        this.mainHandler.post(this.startupTask);
        SessionFactory sessionBuilder = new SessionFactory(player, this);
        sessionBuilder.listener = new SessionCallback(this);
        // The session activity is set only when the package has a launch intent; without one the
        // builder keeps whatever it had.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            // FLAG_IMMUTABLE stops receivers from altering the intent, and FLAG_UPDATE_CURRENT
            // replaces the extras of an existing PendingIntent with the same request code 0.
            PendingIntent openApp = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and later, the argument check confirms that the PendingIntent targets
                // an activity.
                Assertions.checkArgument(openApp.isActivity());
            }
            openApp.getClass();
            sessionBuilder.sessionActivity = openApp;
        }
        Assertions.checkState(!sessionBuilder.built);
        sessionBuilder.built = true;
        Context sessionContext = sessionBuilder.context;
        // The artwork limit starts from a shared value; below API 27 it is raised to at least 320
        // dp in pixels, e.g. 960 px on a density-3.0 screen when the shared limit is smaller.
        int bitmapSizeLimit = ((Integer) SessionArtwork.SIZE_LIMIT.get()).intValue();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            bitmapSizeLimit = Math.max(bitmapSizeLimit, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0f, sessionContext.getResources().getDisplayMetrics()));
        }
        BitmapLoader bitmapLoader = sessionBuilder.bitmapLoader;
        // A cache-backed loader is created only when the builder has none; its count is 2 × limit
        // − 1, e.g. 1023 for a limit of 512.
        if (bitmapLoader == null) {
            TypedHolder loader = new TypedHolder(sessionContext);
            loader.count = (bitmapSizeLimit * 2) - 1;
            bitmapLoader = new CacheBitmapLoader(loader);
            sessionBuilder.bitmapLoader = bitmapLoader;
        }
        // The loader is then wrapped with the size limit, and the steps below add further
        // wrappers, so the session receives a chain of loaders.
        sessionBuilder.bitmapLoader = new TypedHolder(bitmapLoader, bitmapSizeLimit, 8);
        // Only on API 29 are screen bounds added; they are computed once and cached in the shared
        // atomic reference for later sessions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            AtomicReference screenLimits = SessionFactory.SCREEN_LIMITS;
            ScreenBounds bounds = (ScreenBounds) screenLimits.get();
            if (bounds == null) {
                Display display = sessionContext.getSystemService(WindowManager.class).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                Point realSize = new Point();
                display.getRealSize(realSize);
                // Worked example: a size of 1080×2160 and a real size of 1080×2280 give cutY 2280
                // and cutX 960, then safeW = max(180, 360) = 360 and safeH = max(380, 160) = 380.
                int cutY = realSize.y - (realSize.x - size.x);
                int cutX = realSize.x - (realSize.y - size.y);
                Point maxSize = new Point(cutY, cutX);
                int safeW = Math.max(size.x / 6, size.y / 6);
                int safeH = Math.max(maxSize.x / 6, maxSize.y / 6);
                int[] safeBounds = {safeW, safeH};
                bounds = new ScreenBounds(safeBounds, 2);
                screenLimits.set(bounds);
            }
            sessionBuilder.bitmapLoader = new ComposedSource(sessionBuilder.bitmapLoader, bounds);
        }
        sessionBuilder.bitmapLoader = new Dispatcher(7, sessionBuilder.bitmapLoader);
        // The session takes the builder's fields; id, layout, button preferences and extras are
        // not set in this method, so they keep the builder's own values.
        this.session = new SessionHost(sessionContext, sessionBuilder.player, sessionBuilder.sessionActivity, sessionBuilder.id, sessionBuilder.customLayout, sessionBuilder.mediaButtonPreferences, sessionBuilder.listener, sessionBuilder.extras, sessionBuilder.sessionExtras, sessionBuilder.bitmapLoader);
    }

    @Override
    public final void onDestroy() {
        // Teardown order: helpers stop, the resume position is saved, pending startup work is
        // cancelled, the player is detached and released, and the session goes last.
        EqualizerController equalizer = this.equalizer;
        if (equalizer != null) {
            // Marking the equalizer released and clearing its handler drops queued callbacks;
            // unregistering the device callback may throw, and that is ignored so teardown
            // continues.
            equalizer.released = true;
            equalizer.mainHandler.removeCallbacksAndMessages(null);
            try {
                equalizer.audioManager.unregisterAudioDeviceCallback(equalizer.audioDeviceCallback);
            } catch (Throwable ignored) {
            }
            EqualizerStore store = equalizer.store;
            store.releaseEffect();
            // The store is reset to session 0, disabled, and given an idle status that keeps its
            // configured bands.
            store.audioSessionId = 0;
            store.enabled = false;
            store.state = new EqState(((EqConfig) store.settings).enabled, "idle",
                    "\u64ad\u653e\u6b4c\u66f2\u540e\u53ef\u8c03\u8282\u5747\u8861\u5668", 0, 240);
        }
        if (this.loopRange != null) {
            this.loopRange.release();
        }
        if (this.playbackMonitor != null) {
            // Pending sleep work is removed, and the shared pause controller is marked not running
            // before stop() is called.
            this.playbackMonitor.handler.removeCallbacks(this.playbackMonitor.sleepRunnable);
            PauseAtEndController pauseController = this.playbackMonitor.pauseController;
            pauseController.running = false;
            pauseController.stop();
        }
        if (this.playbackMonitor != null) {
            // The resume position is saved after the pause controller has stopped, so it records
            // where playback was left at this point.
            this.playbackMonitor.saveResumePosition(true);
        }
        this.mainHandler.removeCallbacks(this.startupTask);
        if (this.videoSettings != null) {
            this.videoSettings.release();
        }
        if (this.sessionListener != null) {
            this.sessionListener.release(true);
        }
        // instance is cleared before the player release below, so code reading it no longer
        // reaches this service during that work.
        instance = null;
        this.generation++;
        // shutdown lets already-queued tasks finish but accepts no new ones, and it does not wait
        // for them.
        this.executor.shutdown();
        // Every stored helper is removed from the player's listeners before the player is
        // released.
        if (this.session != null) {
            if (this.equalizer != null) {
                ((Player) this.session.getPlayer()).removeListener(this.equalizer);
            }
            if (this.loopRange != null) {
                ((Player) this.session.getPlayer()).removeListener(this.loopRange);
            }
            if (this.playbackMonitor != null) {
                ((Player) this.session.getPlayer()).removeListener(this.playbackMonitor);
            }
            if (this.sessionListener != null) {
                ((Player) this.session.getPlayer()).removeListener(this.sessionListener);
            }
            if (this.videoSettings != null) {
                ((Player) this.session.getPlayer()).removeListener(this.videoSettings);
            }
            Player player = (Player) this.session.getPlayer();
            // The log line carries the player's identity hash, device info and the module list,
            // which is read under the VersionInfo class lock.
            StringBuilder logHeader = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.11.1] [").append(Util.DEVICE_DEBUG_INFO).append("] [");
            String modules;
            synchronized (VersionInfo.class) {
                modules = VersionInfo.modules;
            }
            String message = logHeader.append(modules).append("]").toString();
            LogUtil.info("ExoPlayerImpl", message);
            player.checkThread();
            // The output guard, wake lock and wifi lock are turned off, undoing what onCreate
            // enabled.
            player.outputGuard.setEnabled(false);
            player.wakeLock.setEnabled(false);
            player.wifiLock.setEnabled(false);
            AccountStore deviceIdTracker = player.deviceIdTracker;
            // The device id listener is unregistered only on API 34 and later, and only if the
            // weakly held context has not been collected.
            if (deviceIdTracker != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Context context = (Context) ((WeakReference) deviceIdTracker.contextRef).get();
                if (context != null) {
                    DeviceChangeListener listener = (DeviceChangeListener) deviceIdTracker.listener;
                    context.unregisterDeviceIdChangeListener(listener);
                }
            }
            ComponentRegistry componentRegistry = player.componentRegistry;
            // The registry's pending task is cancelled and its listener is removed from its
            // player.
            componentRegistry.task.cancel();
            componentRegistry.player.removeListener(componentRegistry.listener);
            PlayerEngine engine = player.engine;
            boolean releaseConfirmed = true;
            // The engine is asked to release only if it has not been released already and its
            // looper thread is still alive. Otherwise releaseConfirmed stays true and no timeout
            // event is raised.
            if (!engine.released && engine.looper.getThread().isAlive()) {
                engine.released = true;
                // Message 7 carries the waiter to the engine's thread; await blocks this thread
                // for up to 500 ms, and its result becomes releaseConfirmed.
                ReleaseWaiter waiter = new ReleaseWaiter(0);
                engine.handler.obtain(7, waiter).send();
                releaseConfirmed = waiter.await(500L);
            }
            // The timeout event is sent before the listener set is released on the next line.
            if (!releaseConfirmed) {
                PlayerLambda releaseTimeout = new PlayerLambda(23);
                player.listeners.sendEvent(10, releaseTimeout);
            }
            player.listeners.release();
            player.appHandler.removeAll();
            BandwidthMeter bandwidthMeter = player.bandwidthMeter;
            AnalyticsCollector analyticsCollector = player.analyticsCollector;
            // Entries owned by the analytics collector are flagged removed and dropped; removing
            // inside the loop works because a CopyOnWriteArrayList iterator walks a snapshot of
            // the list.
            CopyOnWriteArrayList entries = bandwidthMeter.eventDispatcher.entries;
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                ListenerEntry entry = (ListenerEntry) iterator.next();
                if (entry.owner == analyticsCollector) {
                    entry.removed = true;
                    entries.remove(entry);
                }
            }
            PlaybackSnapshot snapshot = player.snapshot;
            // A snapshot marked shared is copied first, so the writes below change only the
            // player's own copy.
            if (snapshot.shared) {
                snapshot = snapshot.copy();
                player.snapshot = snapshot;
            }
            // The snapshot moves to state 1 and is rebuilt with its own period id; its loaded
            // position becomes the current position and its buffered duration is cleared.
            PlaybackSnapshot idleSnapshot = Player.withState(snapshot, 1);
            player.snapshot = idleSnapshot;
            PlaybackSnapshot loadingSnapshot = idleSnapshot.withPeriodId(idleSnapshot.periodId);
            player.snapshot = loadingSnapshot;
            loadingSnapshot.loadedPosition = player.snapshot.currentPosition;
            player.snapshot.bufferedDuration = 0L;
            HandlerWrapper queue = analyticsCollector.queue;
            queue.getClass();
            // The collector's release work is posted to its own queue rather than run on this
            // thread.
            RetryDispatcher collectorRelease = new RetryDispatcher(11, analyticsCollector);
            queue.post(collectorRelease);
            // The surface is detached, released, and the field nulled so no later step reaches the
            // released surface.
            player.detachSurface();
            Surface surface = player.surface;
            if (surface != null) {
                surface.release();
                player.surface = null;
            }
            player.subtitleState = Defaults.EMPTY;
            player.released = true;
            // With a non-empty timeline, checkCondition fails with the formatted message when the
            // current period uid is absent (indexOf returns -1); the message is built even when
            // the check passes.
            if (!player.snapshot.timeline.isEmpty()) {
                PlaybackSnapshot current = player.snapshot;
                int periodIndex = current.timeline.indexOf(current.periodId.uid);
                Locale locale = Locale.US;
                Class timelineClass = player.snapshot.timeline.getClass();
                String problem = String.format(locale, "periodUid %s not found in timeline %s with size %d", player.snapshot.periodId.uid, timelineClass.getName(), player.snapshot.timeline.size());
                Assertions.checkCondition(problem, periodIndex != -1);
            }
            try {
                SessionHost session = this.session;
                // The session id is removed from the shared active set under the shared lock, then
                // the session is released; any exception from either step is ignored.
                synchronized (SessionHost.LOCK) {
                    SessionHost.ACTIVE_IDS.remove(session.impl.id);
                }
                session.impl.release();
            } catch (Exception ignored) {
            }
        }
        // The helper and session fields are nulled before the base class teardown runs.
        this.equalizer = null;
        this.playbackMonitor = null;
        this.sessionListener = null;
        this.videoSettings = null;
        this.session = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Removing the task always saves the resume position and releases the session listener,
        // then stops the service only when nothing would keep playing.
        if (this.playbackMonitor != null) {
            this.playbackMonitor.saveResumePosition(true);
        }
        if (this.sessionListener != null) {
            this.sessionListener.release(true);
        }
        PlayerState playerState = this.session != null ? this.session.getPlayer() : null;
        // shouldStop starts true only when there is no player; otherwise it becomes true if
        // play-when-ready is off, the queue is empty, or the state is 4. For example, a playing
        // queue of 3 items in state 3 keeps the service running.
        boolean shouldStop = playerState == null;
        if (playerState != null) {
            Player player = (Player) playerState;
            if (!player.getPlayWhenReady() || player.getMediaItemCount() == 0) {
                shouldStop = true;
            } else {
                int state = player.getPlaybackState();
                if (state == 4) {
                    shouldStop = true;
                }
            }
        }
        if (shouldStop) {
            stopSelf();
        }
    }

    public final CloudPlaylistResolver getStreams() {
        // Throws through Checks when onCreate has not set the resolver yet; otherwise returns the
        // one created there.
        CloudPlaylistResolver streams = this.streams;
        if (streams == null) {
            Checks.throwUninitialized("streams");
            throw null;
        }
        return streams;
    }

    public final void removeItems(Set ids) {
        // Does nothing when there is no session.
        SessionHost session = this.session;
        if (session != null) {
            Player player = (Player) session.getPlayer();
            MediaItem current = player.getCurrentMediaItem();
            // If the current item is among the ids, playback is paused and stopped before removal,
            // then prepared again only if any items remain.
            boolean removingCurrent = CollectionUtils.contains(ids, current != null ? current.mediaId : null);
            if (removingCurrent) {
                player.setPlayWhenReady(false);
                player.stop();
            }
            // The loop walks from the end, so a removal never shifts an index not yet visited;
            // e.g. queue [a, b, a] with ids {a} removes index 2, keeps 1, removes 0, leaving [b].
            for (int i = player.getMediaItemCount() - 1; -1 < i; i--) {
                if (ids.contains(player.getMediaItemAt(i).mediaId)) {
                    player.removeMediaItem(i);
                }
            }
            if (removingCurrent && player.getMediaItemCount() > 0) {
                player.prepare();
            }
        }
    }

    public final void postRetry() {
        // Posts RetryDispatcher mode 28 to run later on the main thread.
        this.mainHandler.post(new RetryDispatcher(28, this));
    }

    /** A new cloud login was saved: stream addresses of the old one are forgotten. */
    public final void invalidateCloudSession() {
        // The work runs later on the main thread through ServiceAction, with false and mode 2.
        this.mainHandler.post(new ServiceAction(this, false, 2));
    }

    /** Marks the queued copies of a cloud item as favorite or not (extra "favorite"). */
    public final void applyFavorite(String cloudId, boolean favorite) {
        // Runs on the main thread; each queued item with a matching id and non-null extras is
        // updated in place, other items are skipped, and nothing happens without a session.
        this.mainHandler.post(() -> {
            if (this.session != null) {
                Player player = (Player) this.session.getPlayer();
                for (int i = 0; i < player.getMediaItemCount(); i++) {
                    MediaItem item = player.getMediaItemAt(i);
                    if (item.mediaId.equals(cloudId) && item.mediaMetadata.extras != null) {
                        item.mediaMetadata.extras.putBoolean("favorite", favorite);
                    }
                }
            }
        });
    }
}
