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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ListenerKey;
import unnamed.SourceFactory;
import unnamed.ProviderCache;
import unnamed.ProviderFactory;
import unnamed.PlaybackResumeController;
import unnamed.ProgressController;
import unnamed.BrandSet;
import unnamed.MessageQueue;
import unnamed.MediaItem;
import unnamed.ControllerInfo;
import unnamed.SessionListener;
import unnamed.ExtractorFactory;
import unnamed.VersionInfo;
import unnamed.PlayerState;
import unnamed.SessionHost;
import unnamed.DataSource;
import unnamed.PlayerBuilder;
import unnamed.PlayerEngine;
import unnamed.ListenerRegistry;
import unnamed.PauseAtEndController;
import unnamed.CloudPlaylistResolver;
import unnamed.EqualizerController;
import unnamed.ConfigBuilder;
import unnamed.Defaults;
import unnamed.EqConfig;
import unnamed.PlaybackSnapshot;
import unnamed.Assertions;
import unnamed.ConfigHolder;
import unnamed.LoopRange;
import unnamed.EqState;
import unnamed.DelayedTask;
import unnamed.LogUtil;
import unnamed.ReleaseWaiter;
import unnamed.EqualizerStore;
import unnamed.PlaybackCallback;
import unnamed.Checks;
import unnamed.ListenerEntry;
import unnamed.StateUpdateTask;
import unnamed.ClientConfig;
import unnamed.TrackParams;
import unnamed.Bytes;
import unnamed.Dispatcher;
import unnamed.PlaybackControllerListener;
import unnamed.CollectionUtils;
import unnamed.BridgeCallback;
import unnamed.SessionProvider;
import unnamed.WakeLockGuard;
import unnamed.TypedHolder;
import unnamed.SessionConfigBuilder;
import unnamed.RetryDispatcher;
import unnamed.ServiceAction;
import unnamed.AccountStore;
import unnamed.ComponentRegistry;
import unnamed.CacheFactory;
import unnamed.SessionConfig;
import unnamed.DeviceChangeListener;
import unnamed.ClockSource;
import unnamed.ConfigTask;
import unnamed.LaunchListener;
import unnamed.ComposedSource;
import unnamed.SessionFactory;
import unnamed.Settings;
import unnamed.ExoConfig;
import unnamed.Player;
import unnamed.NotificationConfig;
import unnamed.Checks2;

public final class PlaybackService extends MediaSessionService {
    public static volatile PlaybackService instance;
    public static final AtomicLong idSequence = new AtomicLong();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String lastMediaId = "";
    /**
     * The id comes from a shared sequence, so each instance gets a distinct value starting at 1.
     */
    public long instanceId = idSequence.incrementAndGet();
    public volatile long generation;
    public boolean started;
    public boolean playReported;
    public EqualizerController equalizer;
    public LoopRange loopRange;
    public PlaybackResumeController playbackMonitor;
    public SessionListener sessionListener;
    public ProgressController videoSettings;
    public SessionHost session;
    public final LinkedHashMap entries = new LinkedHashMap();
    public CloudPlaylistResolver streams;
    public String authRetryMediaId = "";
    public String errorMessage = "";
    /**
     * This is posted once in onCreate and removed in onDestroy, so it never runs after teardown.
     */
    public final DelayedTask startupTask = new DelayedTask(8, this);

    @Override
    public final SessionHost onGetSession(ControllerInfo http) {
        return this.session;
    }

    /**
     * The update always runs on the main thread, whatever thread this is called from.
     */
    public final void postStateUpdate(String why, boolean persist) {
        this.mainHandler.post(new StateUpdateTask(this, why, persist));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The static reference is set here and cleared in onDestroy.
        instance = this;
        this.streams = new CloudPlaylistResolver(this);
        getSystemService(NotificationManager.class).cancel(1001);
        ExoConfig exoBuilder = new ExoConfig(this);
        exoBuilder.factory = new Checks2(17);
        // Each builder can be consumed only once. It is marked built right after its product is
        // created.
        Assertions.checkState(!exoBuilder.built);
        NotificationConfig notBuilder = new NotificationConfig(exoBuilder);
        exoBuilder.built = true;
        notBuilder.smallIcon = 2131230852;
        NotificationConfig notCfg = notBuilder;
        Bytes.postOrRun(k, new ConfigTask(1, this, notCfg));
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.timeoutMs = 15000;
        clientConfig.userAgent = "Tunebox-Android/0.5.0";
        ClientConfig reqOpts = clientConfig;
        Dispatcher decClient = new Dispatcher(this, reqOpts);
        BridgeCallback embCb = new BridgeCallback(27, this);
        ComposedSource decPublic = new ComposedSource(decClient, embCb);
        Dispatcher decPlugins = new Dispatcher(this, 12);
        ClockSource decUrl = new ClockSource();
        SourceFactory decoded = new SourceFactory(decPlugins, decUrl);
        decoded.provider = decPublic;
        SourceFactory exoSource = decoded;
        ProviderCache providerCache = exoSource.cache;
        // When the provider changes, both cached maps are cleared so that factories and instances
        // built from the old provider are not reused. If the provider is unchanged, the caches are
        // kept.
        if (decPublic != (SessionProvider) providerCache.provider) {
            providerCache.provider = decPublic;
            ((HashMap) providerCache.factories).clear();
            ((HashMap) providerCache.instances).clear();
        }
        exoSource.setExtractorFactory(new ExtractorFactory(1));
        PlayerBuilder playerBuilder = new PlayerBuilder(this);
        Assertions.checkState(!playerBuilder.built);
        playerBuilder.sourceProvider = new ProviderFactory(2, exoSource);
        Assertions.checkState(!playerBuilder.built);
        playerBuilder.built = true;
        Player newExo = new Player(playerBuilder);
        TrackParams params = new TrackParams(2, 0, 1, 1, 0, false, true);
        newExo.setTrackParams(params, true);
        SessionConfig base = (SessionConfig) newExo.getSessionConfig();
        base.getClass();
        SessionConfigBuilder ssnBuilder = new SessionConfigBuilder(base);
        ConfigBuilder deviceBuilder = new ConfigBuilder();
        deviceBuilder.mode = 0;
        ssnBuilder.deviceConfig = new ConfigHolder(deviceBuilder);
        newExo.setSessionConfig(new SessionConfig(ssnBuilder));
        newExo.checkThread();
        // The output guard is enabled only on a player that has not been released.
        if (!newExo.released) {
            newExo.outputGuard.setEnabled(true);
        }
        WakeLockGuard lockGuard = newExo.secondaryLock;
        WakeLockGuard lockW = newExo.primaryLock;
        newExo.checkThread();
        // Each lock is enabled only once. When enabling, it is applied with its current active
        // state.
        if (!lockW.enabled) {
            lockW.enabled = true;
            lockW.applyPrimary(true, lockW.active);
        }
        if (!lockGuard.enabled) {
            lockGuard.enabled = true;
            lockGuard.applySecondary(true, lockGuard.active);
        }
        String clientStr = getPackageName();
        clientStr.getClass();
        // Packages whose name ends in ".m0" start at gain 0.35. All others start at full volume.
        float gain = clientStr.endsWith(".m0") ? 0.35f : 1.0f;
        newExo.setVolume(gain);
        newExo.listeners.add(new PlaybackControllerListener(newExo, this));
        EqualizerController audioDev = new EqualizerController(newExo, this);
        newExo.listeners.add(audioDev);
        this.equalizer = audioDev;
        PauseAtEndController addonFeat = new PauseAtEndController(newExo);
        PlaybackCallback cdbResume = new PlaybackCallback(this, 0);
        PlaybackResumeController playbackCtrl = new PlaybackResumeController(this, newExo, addonFeat, cdbResume);
        newExo.listeners.add(playbackCtrl);
        this.playbackMonitor = playbackCtrl;
        PlaybackCallback cdbLoop = new PlaybackCallback(this, 1);
        LoopRange mediaCtrl = new LoopRange(newExo, addonFeat, cdbLoop);
        newExo.listeners.add(mediaCtrl);
        this.loopRange = mediaCtrl;
        SessionListener ssnListener = new SessionListener(newExo, this);
        newExo.listeners.add(ssnListener);
        this.sessionListener = ssnListener;
        ProgressController btnListener = new ProgressController(newExo, this);
        newExo.listeners.add(btnListener);
        this.videoSettings = btnListener;
        this.mainHandler.post(this.startupTask);
        SessionFactory ssnBuilder2 = new SessionFactory(newExo, this);
        ssnBuilder2.listener = new LaunchListener(this);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The session activity is set only when the package has a launch intent. On SDK 31 and
        // above, it must be an activity intent.
        if (launchIntent != null) {
            PendingIntent openApp = PendingIntent.getActivity(this, 0, launchIntent, 201326592);
            if (Build.VERSION.SDK_INT >= 31) {
                Assertions.checkArgument(openApp.isActivity());
            }
            openApp.getClass();
            ssnBuilder2.sessionActivity = openApp;
        }
        Assertions.checkState(!ssnBuilder2.built);
        ssnBuilder2.built = true;
        Context ssnCtx = ssnBuilder2.context;
        Object ssnMutex = SessionHost.LOCK;
        int defLive = ((Integer) Settings.SIZE_LIMIT.get()).intValue();
        // Below SDK 27 the limit is raised to at least 320 dp in pixels. At density 2.0 this gives
        // a floor of 640.
        if (Build.VERSION.SDK_INT < 27) {
            float mdpRef = 320.0f;
            defLive = Math.max(defLive, (int) TypedValue.applyDimension(1, mdpRef, ssnCtx.getResources().getDisplayMetrics()));
        }
        DataSource defSource = ssnBuilder2.dataSource;
        if (defSource == null) {
            TypedHolder fresh = new TypedHolder(ssnCtx);
            // The capacity is one less than twice the limit. For example, a limit of 100 gives
            // 199.
            fresh.count = (defLive * 2) - 1;
            defSource = new CacheFactory(fresh);
            ssnBuilder2.dataSource = defSource;
        }
        // The wrapping order is fixed: the size-limited holder goes innermost, then the SDK 29
        // bounds, then the Dispatcher outermost.
        ssnBuilder2.dataSource = new TypedHolder(defSource, defLive, 8);
        if (Build.VERSION.SDK_INT == 29) {
            // Only on SDK 29, the bounds are computed once and kept in a static reference, so
            // later sessions reuse the first value.
            AtomicReference appMutex = SessionFactory.SCREEN_LIMITS;
            BrandSet depth = (BrandSet) appMutex.get();
            if (depth == null) {
                Display dpy = ssnCtx.getSystemService(WindowManager.class).getDefaultDisplay();
                Point realPt = new Point();
                dpy.getSize(realPt);
                Point absPt = new Point();
                dpy.getRealSize(absPt);
                // With getSize 1080x2160 and getRealSize 1080x2280, cutY = 2280 - 0 = 2280 and
                // cutX = 1080 - 120 = 960, so maxSize is (2280, 960).
                int cutY = absPt.y - (absPt.x - realPt.x);
                int cutX = absPt.x - (absPt.y - realPt.y);
                Point maxSize = new Point(cutY, cutX);
                // Continuing that example, safeW = max(180, 360) = 360 and safeH = max(380, 160) =
                // 380.
                int safeW = Math.max(realPt.x / 6, realPt.y / 6);
                int safeH = Math.max(maxSize.x / 6, maxSize.y / 6);
                int[] safeBounds = {safeW, safeH};
                depth = new BrandSet(safeBounds, 2);
                appMutex.set(depth);
            }
            ssnBuilder2.dataSource = new ComposedSource(ssnBuilder2.dataSource, depth);
        }
        ssnBuilder2.dataSource = new Dispatcher(7, ssnBuilder2.dataSource);
        SessionHost appHost = new SessionHost(ssnCtx, ssnBuilder2.player, ssnBuilder2.sessionActivity, ssnBuilder2.firstComponent, ssnBuilder2.secondComponent, ssnBuilder2.thirdComponent, ssnBuilder2.listener, ssnBuilder2.extras, ssnBuilder2.sessionExtras, ssnBuilder2.dataSource);
        this.session = appHost;
    }

    @Override
    public final void onDestroy() {
        EqualizerController audioDev = this.equalizer;
        if (audioDev != null) {
            // The controller is flagged released and its pending messages are dropped before the
            // device callback and effect are torn down. A failing unregister call is ignored.
            audioDev.released = true;
            audioDev.mainHandler.removeCallbacksAndMessages(null);
            try {
                audioDev.audioManager.unregisterAudioDeviceCallback(audioDev.audioDeviceCallback);
            } catch (Throwable ignored) {
            }
            EqualizerStore engine = audioDev.store;
            engine.releaseEffect();
            // The engine is reset to session 0, disabled, and given an idle status that keeps its
            // configured bands.
            engine.audioSessionId = 0;
            engine.enabled = false;
            engine.state = new EqState(((EqConfig) engine.settings).enabled, "idle",
                    "\u64ad\u653e\u6b4c\u66f2\u540e\u53ef\u8c03\u8282\u5747\u8861\u5668", 0, 240);
        }
        if (this.loopRange != null) {
            this.loopRange.release();
        }
        if (this.playbackMonitor != null) {
            // The periodic tick is removed and the timer is stopped, so no further ticks run once
            // teardown starts.
            this.playbackMonitor.handler.removeCallbacks(this.playbackMonitor.sleepRunnable);
            PauseAtEndController timer = this.playbackMonitor.pauseController;
            timer.running = false;
            timer.stop();
        }
        // The resume position is saved while playbackMonitor is still set, because that field is
        // nulled further down.
        if (this.playbackMonitor != null) {
            this.playbackMonitor.saveResumePosition(true);
        }
        this.mainHandler.removeCallbacks(this.startupTask);
        if (this.videoSettings != null) {
            this.videoSettings.release();
        }
        if (this.sessionListener != null) {
            this.sessionListener.release(true);
        }
        instance = null;
        // This is incremented after instance is cleared, so any saved generation value no longer
        // matches once the service is destroyed.
        this.generation++;
        this.executor.shutdown();
        // Listeners are detached from the player before it is released, so none of them receive
        // callbacks while the player is being torn down.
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
            Player exo = (Player) this.session.getPlayer();
            StringBuilder logHeader = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(exo))).append(" [AndroidXMedia3/1.11.1] [").append(Bytes.deviceInfo).append("] [");
            HashSet set = VersionInfo.registered;
            String verStr;
            synchronized (VersionInfo.class) {
                verStr = VersionInfo.modules;
            }
            String hdrStr = logHeader.append(verStr).append("]").toString();
            LogUtil.info("ExoPlayerImpl", hdrStr);
            exo.checkThread();
            exo.outputGuard.setEnabled(false);
            exo.primaryLock.setEnabled(false);
            exo.secondaryLock.setEnabled(false);
            AccountStore did = exo.deviceIdTracker;
            if (did != null && Build.VERSION.SDK_INT >= 34) {
                Context refCtx = (Context) ((WeakReference) did.contextRef).get();
                if (refCtx != null) {
                    Context pkgCtx = refCtx;
                    DeviceChangeListener smCb = (DeviceChangeListener) did.listener;
                    pkgCtx.unregisterDeviceIdChangeListener(smCb);
                }
            }
            ComponentRegistry provider = exo.componentRegistry;
            provider.task.cancel();
            provider.player.removeListener(provider.listener);
            PlayerEngine renderer = exo.engine;
            boolean hasExited = true;
            // The engine is asked to release only if it has not been released already and its
            // looper thread is still alive. Otherwise hasExited stays true and no timeout event is
            // raised.
            if (!renderer.released && renderer.looper.getThread().isAlive()) {
                renderer.released = true;
                // The release message carries the waiter, so the engine thread can signal back
                // when it is done.
                ReleaseWaiter waiter = new ReleaseWaiter(0);
                renderer.handler.obtain(7, waiter).send();
                // This blocks the calling thread for at most 500 ms. A false result means the
                // engine did not confirm release in time, which triggers event 10 below.
                hasExited = waiter.await(500L);
            }
            if (!hasExited) {
                Checks2 timeCb = new Checks2(23);
                exo.listeners.sendEvent(10, timeCb);
            }
            exo.listeners.release();
            exo.appHandler.removeAll();
            ListenerRegistry cdbMgr = exo.listenerRegistry;
            ListenerKey m2CdbMgr = exo.listenerKey;
            CopyOnWriteArrayList cdbQueue = (CopyOnWriteArrayList) cdbMgr.holder.entries;
            // The list is copy-on-write, so removing entries while iterating is allowed. Iterators
            // that are already running still see the old array, which is why each entry is also
            // marked removed.
            Iterator cdbIter = cdbQueue.iterator();
            while (cdbIter.hasNext()) {
                ListenerEntry cdbEntry = (ListenerEntry) cdbIter.next();
                if (cdbEntry.owner == m2CdbMgr) {
                    cdbEntry.removed = true;
                    cdbQueue.remove(cdbEntry);
                }
            }
            PlaybackSnapshot oldRef = exo.snapshot;
            // A shared snapshot is copied before anything is written to it, so the field writes
            // below never reach other holders of the same object.
            if (oldRef.shared) {
                oldRef = oldRef.copy();
                exo.snapshot = oldRef;
            }
            PlaybackSnapshot liveRef = Player.withState(oldRef, 1);
            exo.snapshot = liveRef;
            PlaybackSnapshot syncRef = liveRef.withPeriodId(liveRef.periodId);
            exo.snapshot = syncRef;
            syncRef.loadedPosition = exo.snapshot.currentPosition;
            exo.snapshot.bufferedDuration = 0L;
            ListenerKey m3Listener = exo.listenerKey;
            MessageQueue jobMgr = m3Listener.queue;
            jobMgr.getClass();
            RetryDispatcher conn = new RetryDispatcher(11, m3Listener);
            jobMgr.post(conn);
            exo.detachSurface();
            Surface viewPort = exo.surface;
            if (viewPort != null) {
                viewPort.release();
                exo.surface = null;
            }
            exo.subtitleState = Defaults.EMPTY;
            exo.released = true;
            // After release, a non-empty timeline must still contain the current period's uid. If
            // it does not, the check fails with the formatted message.
            if (!exo.snapshot.timeline.isEmpty()) {
                PlaybackSnapshot histRef = exo.snapshot;
                int remoteIdx = histRef.timeline.indexOf(histRef.periodId.uid);
                Locale locale = Locale.US;
                Class c = exo.snapshot.timeline.getClass();
                String problemStr = String.format(locale, "periodUid %s not found in timeline %s with size %d", exo.snapshot.periodId.uid, c.getName(), exo.snapshot.timeline.size());
                Assertions.checkCondition(problemStr, remoteIdx != -1);
            }
            // The session id is removed from the shared active set under the global lock before
            // the implementation is released. Exceptions are swallowed so that the fields are
            // still cleared and super.onDestroy still runs.
            try {
                SessionHost synchronizer = this.session;
                synchronized (SessionHost.LOCK) {
                    SessionHost.ACTIVE_IDS.remove(synchronizer.impl.id);
                }
                synchronizer.impl.release();
            } catch (Exception ignored) {
            }
        }
        this.equalizer = null;
        this.playbackMonitor = null;
        this.sessionListener = null;
        this.videoSettings = null;
        this.session = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent priority) {
        if (this.playbackMonitor != null) {
            this.playbackMonitor.saveResumePosition(true);
        }
        if (this.sessionListener != null) {
            this.sessionListener.release(true);
        }
        PlayerState missingRemote = this.session != null ? this.session.getPlayer() : null;
        boolean shouldStop = missingRemote == null;
        if (missingRemote != null) {
            Player exo = (Player) missingRemote;
            // The service stops itself when there is no session, play is not requested, the queue
            // is empty, or the state is 4. In every other case it keeps running after the task is
            // removed.
            if (!exo.isPlayRequested() || exo.getItemCount() == 0) {
                shouldStop = true;
            } else {
                int state = exo.getPlaybackState();
                if (state == 4) {
                    shouldStop = true;
                }
            }
        }
        if (shouldStop) {
            stopSelf();
        }
    }

    /**
     * This throws if streams has not been assigned yet. A returned value is never null.
     */
    public final CloudPlaylistResolver getStreams() {
        CloudPlaylistResolver streams = this.streams;
        if (streams == null) {
            Checks.throwUninitialized("streams");
            throw null;
        }
        return streams;
    }

    public final void removeItems(Set set) {
        SessionHost session = this.session;
        if (session != null) {
            Player exo = (Player) session.getPlayer();
            MediaItem current = exo.getCurrentMediaItem();
            boolean removingCurrent = CollectionUtils.contains(set, current != null ? current.id : null);
            // If the current item is being removed, the player is paused and stopped before the
            // list changes. It is prepared again only if at least one item remains.
            if (removingCurrent) {
                exo.setPlayWhenReady(false);
                exo.stop();
            }
            // Items are walked from last to first, so removing index i never shifts an index that
            // has not been visited yet. Every item whose id is in the set is removed, including
            // duplicates.
            for (int i = exo.getItemCount() - 1; -1 < i; i--) {
                if (set.contains(exo.getItem(i).id)) {
                    exo.removeItem(i);
                }
            }
            if (removingCurrent && exo.getItemCount() > 0) {
                exo.prepare();
            }
        }
    }

    public final void postRetry() {
        this.mainHandler.post(new RetryDispatcher(28, this));
    }

    /** A new cloud login was saved: stream addresses of the old one are forgotten. */
    public final void invalidateCloudSession() {
        this.mainHandler.post(new ServiceAction(this, false, 2));
    }

    /** Marks the queued copies of a cloud item as favorite or not (extra "favorite"). */
    public final void applyFavorite(String cloudId, boolean favorite) {
        this.mainHandler.post(() -> {
            if (this.session != null) {
                Player exo = (Player) this.session.getPlayer();
                for (int i = 0; i < exo.getItemCount(); i++) {
                    MediaItem item = exo.getItem(i);
                    if (item.mediaId.equals(cloudId) && item.mediaMetadata.extras != null) {
                        item.mediaMetadata.extras.putBoolean("favorite", favorite);
                    }
                }
            }
        });
    }
}
