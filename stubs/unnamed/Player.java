/*
 * Holds a media queue and its playback state without decoding anything. Every command sits between
 * begin, which records the old state and restarts the position clock, and finish, which publishes
 * a new snapshot, switches the locks and queues the listener calls. finish may then start open on
 * a loading thread, and a failure there comes back through fail.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for media3's ExoPlayer (ExoPlayerImpl, R8 name Player): only the members this app
 * calls. It decodes nothing but keeps the real playback state: queue, current item, position on
 * the Android clock, state, play-when-ready, repeat, shuffle, speed, volume, pause-at-end, track
 * parameters and audio session. Every change is told to the listeners on the application thread,
 * in media3's order, followed by one onEvents for the batch. An item's length is the durationMs
 * extra of its metadata; an item without one has an unknown duration and never ends.
 */
public final class Player implements PlayerState {
    static final long TIME_UNSET = -9223372036854775807L;

    public final ListenerList listeners = new ListenerList();
    public final NoisyGuard outputGuard = new NoisyGuard();
    public final WakeLockGuard wakeLock;
    public final WakeLockGuard wifiLock;
    public final SessionId audioSessionId = new SessionId();
    public final ComponentRegistry componentRegistry;
    public final PlayerEngine engine = new PlayerEngine(Looper.getMainLooper());
    public final HandlerWrapper appHandler = new HandlerWrapper(Looper.getMainLooper(), null);
    public final BandwidthMeter bandwidthMeter = new BandwidthMeter();
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector(appHandler);
    /** Not tracked: this player has no output device to follow. */
    public AccountStore deviceIdTracker;
    public PlaybackSnapshot snapshot;
    public Surface surface;
    public Object subtitleState;
    public boolean released;

    private final Context context;
    private final ArrayList<MediaItem> queue = new ArrayList<>();
    private final Random random = new Random();
    private int[] shuffleOrder = new int[0];
    private int index;
    private long positionMs;
    private long positionTime;
    private int playbackState = 1;
    private boolean playWhenReady;
    private boolean pausedAtEnd;
    private boolean pauseAtEnd;
    private int repeatMode;
    private boolean shuffle;
    private PlaybackParameters parameters = new PlaybackParameters(1.0f);
    private float volume = 1.0f;
    private TrackSelectionParameters trackParameters = new TrackParamsBuilder().build();
    private final Object sourceProvider;
    private final AudioFocusManager audioFocus;
    private boolean handleAudioFocus;
    private boolean pausedForFocus;
    private PlaybackError error;

    public Player(PlayerBuilder builder) {
        context = builder.context;
        sourceProvider = builder.sourceProvider;
        audioFocus = new AudioFocusManager(context, new PlayerHandle(new Handler(Looper.getMainLooper(), this::onFocusChange)));
        wakeLock = new WakeLockGuard(context, false);
        wifiLock = new WakeLockGuard(context, true);
        audioSessionId.value = context.getSystemService(AudioManager.class).generateAudioSessionId();
        componentRegistry = new ComponentRegistry(this);
        listeners.add(componentRegistry.listener);
        snapshot = new PlaybackSnapshot(new Timeline(queue), null, playbackState, 0L);
    }

    /** media3's PlaybackInfo.copyWithPlaybackState. */
    public static PlaybackSnapshot withState(PlaybackSnapshot snapshot, int playbackState) {
        PlaybackSnapshot copy = snapshot.copy();
        copy.playbackState = playbackState;
        return copy;
    }

    /** Commands must come from the thread the player was built on, as in media3. */
    public void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * With handleAudioFocus the player asks for audio focus when playback is requested, pauses
     * while another app holds it for a while, goes on when it comes back, and stops asking after a
     * permanent loss.
     */
    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) {
        checkThread();
        // The attributes argument is ignored, while ExoPlayer passes it on to its audio renderers
        // and to its audio focus handling.
        this.handleAudioFocus = handleAudioFocus;
    }

    /** media3's focus messages (what 33) from AudioFocusManager: 1 gained, 0 lost for a while, -1 lost. */
    private boolean onFocusChange(Message message) {
        if (message.what != 33 || released) {
            return false;
        }
        if (message.arg1 == 1 && pausedForFocus) {
            pausedForFocus = false;
            setPlayWhenReady(true, 3);
        } else if (message.arg1 != 1 && playWhenReady) {
            pausedForFocus = message.arg1 == 0;
            setPlayWhenReady(false, 3);
        }
        return true;
    }

    public void setMediaItems(List items, int startIndex, long startPositionMs) {
        Change change = begin();
        queue.clear();
        queue.addAll((List<MediaItem>) items);
        shuffleOrder = newShuffleOrder(queue.size());
        // An index past the end is clamped to the last item and a negative one to 0, whereas
        // ExoPlayer throws IllegalSeekPositionException for an index past the end of a non-empty
        // list.
        index = queue.isEmpty() ? 0 : Math.min(Math.max(startIndex, 0), queue.size() - 1);
        positionMs = Math.max(startPositionMs, 0L);
        pausedAtEnd = false;
        if (queue.isEmpty() && playbackState != 1) {
            playbackState = 4;
        } else if (playbackState == 4) {
            playbackState = 3;
        }
        change.timelineChanged = true;
        change.discontinuityReason = 4;
        change.transitionReason = 3;
        finish(change);
    }

    /** replaceMediaItem: the same media with new metadata plays on without a transition. */
    public void replaceMediaItem(int itemIndex, MediaItem item) {
        Change change = begin();
        queue.set(itemIndex, item);
        if (itemIndex == index) {
            change.item = item;
        }
        change.timelineChanged = true;
        finish(change);
    }

    public void setMediaItem(MediaItem item) {
        setMediaItems(Collections.singletonList(item), 0, 0L);
    }

    public void clearMediaItems() {
        setMediaItems(Collections.emptyList(), 0, 0L);
    }

    /** The item after the removed current one becomes current. */
    public void removeMediaItem(int removed) {
        Change change = begin();
        boolean wasCurrent = removed == index;
        queue.remove(removed);
        shuffleOrder = newShuffleOrder(queue.size());
        if (removed < index || (wasCurrent && index == queue.size() && index > 0)) {
            index--;
        }
        if (wasCurrent) {
            positionMs = 0L;
            pausedAtEnd = false;
        }
        if (queue.isEmpty() && playbackState != 1) {
            playbackState = 4;
        }
        change.timelineChanged = true;
        change.discontinuityReason = 4;
        change.transitionReason = 3;
        finish(change);
    }

    public void prepare() {
        Change change = begin();
        error = null;
        if (playbackState == 1) {
            playbackState = queue.isEmpty() ? 4 : 3;
        }
        finish(change);
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        pausedForFocus = false;
        if (playWhenReady && handleAudioFocus) {
            audioFocus.request();
        }
        setPlayWhenReady(playWhenReady, 1);
    }

    void setPlayWhenReady(boolean playWhenReady, int reason) {
        Change change = begin();
        this.playWhenReady = playWhenReady;
        change.playWhenReadyReason = reason;
        finish(change);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Keeps the queue and position; the player goes back to idle until prepared again. */
    public void stop() {
        Change change = begin();
        playbackState = 1;
        finish(change);
    }

    public void seekTo(long positionMs) {
        seekTo(index, positionMs);
    }

    public void seekTo(int itemIndex, long positionMs) {
        if (itemIndex < 0 || itemIndex >= queue.size()) {
            return;
        }
        Change change = begin();
        boolean otherItem = itemIndex != index;
        index = itemIndex;
        long duration = getDuration();
        long target = Math.max(positionMs, 0L);
        this.positionMs = duration == TIME_UNSET ? target : Math.min(target, duration);
        pausedAtEnd = false;
        if (playbackState == 4) {
            playbackState = 3;
        }
        change.discontinuityReason = 1;
        change.transitionReason = otherItem ? 2 : -1;
        finish(change);
    }

    public boolean hasNextMediaItem() {
        return neighbour(1, repeatMode == 1 ? 0 : repeatMode) != -1;
    }

    public boolean hasPreviousMediaItem() {
        return neighbour(-1, repeatMode == 1 ? 0 : repeatMode) != -1;
    }

    public void seekToNextMediaItem() {
        int next = neighbour(1, repeatMode == 1 ? 0 : repeatMode);
        if (next != -1) {
            seekTo(next, 0L);
        }
    }

    public void seekToPreviousMediaItem() {
        int previous = neighbour(-1, repeatMode == 1 ? 0 : repeatMode);
        if (previous != -1) {
            seekTo(previous, 0L);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        Change change = begin();
        this.repeatMode = repeatMode;
        // This and the shuffle, speed, volume and track-parameter setters set their flag even when
        // the value is unchanged, while ExoPlayer reports nothing in that case.
        change.flags.put(8, true);
        finish(change);
    }

    public void setShuffleModeEnabled(boolean enabled) {
        Change change = begin();
        shuffle = enabled;
        shuffleOrder = newShuffleOrder(queue.size());
        change.flags.put(9, true);
        finish(change);
    }

    public boolean getShuffleModeEnabled() {
        return shuffle;
    }

    public void setPlaybackSpeed(float speed) {
        Change change = begin();
        // Any speed is accepted as given, while media3's PlaybackParameters rejects a speed of
        // zero or less with IllegalArgumentException.
        parameters = new PlaybackParameters(speed);
        change.flags.put(12, true);
        finish(change);
    }

    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    public void setVolume(float volume) {
        Change change = begin();
        this.volume = Math.min(Math.max(volume, 0.0f), 1.0f);
        change.flags.put(22, true);
        finish(change);
    }

    @Override
    public float getVolume() {
        return volume;
    }

    /** Pauses (reason 5) each time playback reaches the end of an item. */
    public void setPauseAtEndOfMediaItems(boolean pauseAtEnd) {
        checkThread();
        this.pauseAtEnd = pauseAtEnd;
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return trackParameters;
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        Change change = begin();
        trackParameters = parameters;
        change.flags.put(19, true);
        finish(change);
    }

    /** The queue at the last change. */
    @Override
    public Timeline getCurrentTimeline() {
        return snapshot.timeline;
    }

    /** Nothing is decoded, so no track is ever available. */
    @Override
    public Tracks getCurrentTracks() {
        return Tracks.EMPTY;
    }

    /**
     * Always UNKNOWN here, while ExoPlayer reports the size of the video its renderer puts out.
     */
    public VideoSize getVideoSize() {
        return VideoSize.UNKNOWN;
    }

    public MediaMetadata getMediaMetadata() {
        MediaItem item = getCurrentMediaItem();
        return item != null ? item.mediaMetadata : MediaMetadata.EMPTY;
    }

    /** The error that stopped playback, until the next prepare. */
    public PlaybackError getPlayerError() {
        return error;
    }

    /** No surface is ever attached: video is not rendered. */
    public void detachSurface() {
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == 3;
    }

    @Override
    public int getMediaItemCount() {
        return queue.size();
    }

    @Override
    public MediaItem getMediaItemAt(int itemIndex) {
        return queue.get(itemIndex);
    }

    public int getCurrentMediaItemIndex() {
        return index;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return queue.isEmpty() ? null : queue.get(index);
    }

    @Override
    public long getDuration() {
        MediaItem item = getCurrentMediaItem();
        Bundle extras = item != null && item.mediaMetadata != null ? item.mediaMetadata.extras : null;
        long duration = extras != null ? extras.getLong("durationMs") : 0L;
        return duration > 0L ? duration : TIME_UNSET;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += (long) ((SystemClock.elapsedRealtime() - positionTime) * parameters.speed);
        }
        long duration = getDuration();
        return duration == TIME_UNSET ? position : Math.min(position, duration);
    }

    /** An item of known length can be sought in. */
    @Override
    public boolean isCurrentMediaItemSeekable() {
        return getDuration() != TIME_UNSET;
    }

    @Override
    public boolean isCommandAvailable(int command) {
        switch (command) {
            case 5:
                return isCurrentMediaItemSeekable();
            case 6:
                return hasPreviousMediaItem();
            case 8:
                return hasNextMediaItem();
            default:
                // Any other command from 1 to 35 counts as available whatever the state, while
                // ExoPlayer works out several more of them from the current item and timeline,
                // such as seeking back and forward.
                return command >= 1 && command <= 35;
        }
    }

    /** Called when playback reaches the end of the current item: pause there, move on, or end. */
    void onItemEnd() {
        long duration = getDuration();
        if (!isPlaying() || duration == TIME_UNSET || getCurrentPosition() < duration) {
            return;
        }
        Change change = begin();
        if (pauseAtEnd && !pausedAtEnd) {
            pausedAtEnd = true;
            playWhenReady = false;
            change.playWhenReadyReason = 5;
        } else {
            int next = repeatMode == 1 ? index : neighbour(1, repeatMode);
            if (next == -1) {
                playbackState = 4;
            } else {
                change.transitionReason = next == index ? 0 : 1;
                change.discontinuityReason = 0;
                index = next;
                positionMs = 0L;
                pausedAtEnd = false;
            }
        }
        finish(change);
    }

    /** The item step places away in play order, or -1; repeat mode 2 wraps around. */
    private int neighbour(int step, int repeat) {
        int count = queue.size();
        if (count == 0) {
            return -1;
        }
        int position = shuffle ? orderPosition(index) : index;
        position += step;
        if (position < 0 || position >= count) {
            if (repeat != 2) {
                return -1;
            }
            position = (position + count) % count;
        }
        return shuffle ? shuffleOrder[position] : position;
    }

    private int orderPosition(int itemIndex) {
        for (int i = 0; i < shuffleOrder.length; i++) {
            if (shuffleOrder[i] == itemIndex) {
                return i;
            }
        }
        return itemIndex;
    }

    private int[] newShuffleOrder(int count) {
        int[] order = new int[count];
        for (int i = 0; i < count; i++) {
            int j = random.nextInt(i + 1);
            order[i] = order[j];
            order[j] = i;
        }
        return order;
    }

    private PositionInfo positionInfo() {
        return new PositionInfo(getCurrentMediaItem(), getCurrentPosition());
    }

    /** Takes the state before a command and restarts the position clock. */
    private Change begin() {
        checkThread();
        Change change = new Change();
        change.item = getCurrentMediaItem();
        change.index = index;
        change.oldPosition = positionInfo();
        change.playbackState = playbackState;
        change.playWhenReady = playWhenReady;
        change.playing = isPlaying();
        positionMs = change.oldPosition.positionMs;
        positionTime = SystemClock.elapsedRealtime();
        return change;
    }

    /** Tells the listeners what changed since begin, in media3's order, then onEvents. */
    private void finish(Change change) {
        MediaItem item = getCurrentMediaItem();
        boolean itemChanged = item != change.item || index != change.index;
        snapshot = new PlaybackSnapshot(new Timeline(queue), item, playbackState, getCurrentPosition());
        if (isPlaying() != change.playing) {
            wakeLock.active = isPlaying();
            wakeLock.applyWakeLock(wakeLock.enabled, wakeLock.active);
            wifiLock.active = isPlaying();
            wifiLock.applyWifiLock(wifiLock.enabled, wifiLock.active);
        }
        ArrayList<Event> events = new ArrayList<>();
        SparseBooleanArray flags = change.flags;
        if (change.timelineChanged) {
            Timeline timeline = snapshot.timeline;
            events.add(listener -> listener.onTimelineChanged(timeline, 0));
            flags.put(0, true);
        }
        if (change.discontinuityReason != -1 && (change.item != null || change.discontinuityReason != 4)) {
            PositionInfo oldPosition = change.oldPosition;
            PositionInfo newPosition = positionInfo();
            int reason = change.discontinuityReason;
            events.add(listener -> listener.onPositionDiscontinuity(reason, oldPosition, newPosition));
            flags.put(11, true);
        }
        if (change.transitionReason != -1 && (itemChanged || change.transitionReason == 0)) {
            int reason = change.transitionReason;
            events.add(listener -> listener.onMediaItemTransition(reason, item));
            flags.put(1, true);
        }
        if (playbackState != change.playbackState) {
            int state = playbackState;
            events.add(listener -> listener.onPlaybackStateChanged(state));
            flags.put(4, true);
        }
        if (playWhenReady != change.playWhenReady) {
            boolean value = playWhenReady;
            int reason = change.playWhenReadyReason;
            events.add(listener -> listener.onPlayWhenReadyChanged(reason, value));
            flags.put(5, true);
        }
        if (isPlaying() != change.playing) {
            boolean playing = isPlaying();
            events.add(listener -> listener.onIsPlayingChanged(playing));
            flags.put(7, true);
        }
        // Repeat, shuffle, speed, volume and track-parameter changes reach listeners only as flags
        // in this batch. ExoPlayer first calls onRepeatModeChanged, onShuffleModeEnabledChanged,
        // onPlaybackParametersChanged, onVolumeChanged or onTrackSelectionParametersChanged, and
        // it sends onMediaMetadataChanged when a new item's metadata differs.
        if (flags.size() > 0) {
            PlayerEvents batch = new PlayerEvents(flags);
            events.add(listener -> listener.onEvents(this, batch));
        }
        listeners.deliver(events);
        if (item != null && playbackState != 1 && (itemChanged || change.playbackState == 1)) {
            open(item);
        }
    }

    /**
     * Opens the item through the builder's media source factory on a loading thread, as media3
     * does; decoding nothing, that only resolves its address. A failure stops playback with an error.
     */
    private void open(MediaItem item) {
        Object factory = sourceProvider instanceof InstanceProvider ? ((InstanceProvider) sourceProvider).get() : null;
        Object source = factory instanceof SourceFactory ? ((SourceFactory) factory).provider : null;
        Uri uri = item.uri();
        if (!(source instanceof ComposedSource) || uri == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                ((ComposedSource) source).open(uri);
            } catch (IOException e) {
                handler.post(() -> fail(item, new PlaybackError(e.getMessage(), e, 2004)));
            }
        }, "player-load").start();
    }

    /** Stops playback of the item that failed to open, and tells the listeners the error. */
    private void fail(MediaItem item, PlaybackError failure) {
        if (released || item != getCurrentMediaItem()) {
            return;
        }
        Change change = begin();
        error = failure;
        playbackState = 1;
        finish(change);
        SparseBooleanArray flags = new SparseBooleanArray();
        flags.put(10, true);
        PlayerEvents batch = new PlayerEvents(flags);
        // The error goes out after the idle-state batch, in a second onEvents of its own, and
        // onPlayerErrorChanged is never called, while ExoPlayer reports the error together with
        // the state change in one batch.
        listeners.deliver(Arrays.asList(listener -> listener.onPlayerError(failure), listener -> listener.onEvents(this, batch)));
    }

    /** One listener call, as media3's ListenerSet.Event. */
    public interface Event {
        void invoke(PlayerListener listener);
    }

    /**
     * The listeners, as media3's ListenerSet: each event reaches every listener before the next
     * one, and events caused by a listener wait until the ones already queued are told.
     */
    public final class ListenerList extends CopyOnWriteArrayList<PlayerListener> {
        private final ArrayDeque<Event> flushing = new ArrayDeque<>();

        public void sendEvent(int eventFlag, Event event) {
            SparseBooleanArray flags = new SparseBooleanArray();
            flags.put(eventFlag, true);
            PlayerEvents batch = new PlayerEvents(flags);
            deliver(Arrays.asList(event, listener -> listener.onEvents(Player.this, batch)));
        }

        public void release() {
            clear();
        }

        void deliver(List<Event> events) {
            boolean nested = !flushing.isEmpty();
            flushing.addAll(events);
            if (nested) {
                return;
            }
            while (!flushing.isEmpty()) {
                Event event = flushing.peekFirst();
                for (PlayerListener listener : this) {
                    event.invoke(listener);
                }
                flushing.removeFirst();
            }
        }
    }

    /** Pauses when audio is about to become noisy, as ExoPlayer's AudioBecomingNoisyManager. */
    public final class NoisyGuard extends BroadcastReceiver {
        private boolean registered;

        public void setEnabled(boolean enabled) {
            if (enabled && !registered) {
                context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            } else if (!enabled && registered) {
                context.unregisterReceiver(this);
            }
            registered = enabled;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                setPlayWhenReady(false, 3);
            }
        }
    }

    /** The audio session the player's output would use. */
    public static final class SessionId {
        int value;

        public Object getValue() {
            return value;
        }
    }

    private static final class Change {
        MediaItem item;
        int index;
        PositionInfo oldPosition;
        int playbackState;
        boolean playWhenReady;
        boolean playing;
        boolean timelineChanged;
        int discontinuityReason = -1;
        int transitionReason = -1;
        int playWhenReadyReason = 1;
        final SparseBooleanArray flags = new SparseBooleanArray();
    }
}
