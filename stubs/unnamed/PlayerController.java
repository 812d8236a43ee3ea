/*
 * Forwards every call straight to the Player of the session it joins in-process, and binds to the
 * service only so that the service runs. connect, called through SessionHost, supplies that player
 * and completes the future.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's MediaController (R8 name PlayerController; also PlayerSession): only the
 * members this app calls. It binds to the session service as a controller does, and connects in-process to that service's session once the session exists;
 * every command then goes straight to the session's player, so the effect is seen at once.
 */
public final class PlayerController extends PlayerSession {
    private final Context context;
    private final Handler handler;
    private final ControllerFuture future;
    private final ArrayList<PlayerListener> listeners = new ArrayList<>();
    /**
     * Both callbacks do nothing, because binding only keeps the service alive and the link comes
     * through SessionHost. A lost service leaves this controller as it is, while MediaController
     * releases itself.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    final String serviceName;
    private boolean bound;
    private boolean released;
    private Player player;

    public PlayerController(Context context, ServiceToken token, Bundle connectionHints, GlAttribute listener,
            Looper applicationLooper, ControllerFuture future, Dispatcher bitmapLoader) {
        this.context = context;
        this.handler = new Handler(applicationLooper);
        this.future = future;
        this.serviceName = token.component.getClassName();
        Intent intent = new Intent("androidx.media3.session.MediaSessionService")
                .setComponent(token.component);
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        impl = new SessionLink();
        SessionHost.connectWhenLive(this);
    }

    @Override
    public void verifyApplicationThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("MediaController is accessed on the wrong thread.");
        }
    }

    /**
     * The in-process link to the session. The session's callback (SessionCallback) overrides
     * nothing, so media3's defaults hold: no custom command is granted, and one sent anyway is
     * answered ERROR_NOT_SUPPORTED (-6).
     */
    private final class SessionLink implements ControllerImpl {
        @Override
        public boolean isConnected() {
            return player != null && !released;
        }

        @Override
        public CommandSet getAvailableCommands() {
            return CommandSet.EMPTY;
        }

        @Override
        public ListenableFuture sendCustomCommand(CustomCommand command, Bundle args) {
            return FutureUtils.immediateFuture(new CommandResult(-6));
        }
    }

    /** MediaController.releaseFuture. */
    public static void releaseFuture(ControllerFuture future) {
        future.cancel(false);
        if (future.controller != null) {
            future.controller.release();
        }
    }

    /** Called on the application looper once the service's session answers. */
    void connect(SessionHost session) {
        if (released) {
            return;
        }
        if (session == null) {
            future.setException(new SecurityException("Session rejected the connection request."));
            return;
        }
        player = session.player;
        future.accept();
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    private void release() {
        if (released) {
            return;
        }
        released = true;
        SessionHost.forget(this);
        if (player != null) {
            for (PlayerListener listener : listeners) {
                player.removeListener(listener);
            }
        }
        listeners.clear();
        if (bound) {
            context.unbindService(connection);
        }
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
        // Listeners are added to the session's player itself, so onEvents hands them that Player
        // rather than this controller as MediaController would. player is null until connect,
        // while MediaController takes listeners before it connects.
        player.addListener(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
        player.removeListener(listener);
    }

    public void setMediaItems(List items, int startIndex, long startPositionMs) {
        player.setMediaItems(items, startIndex, startPositionMs);
    }

    public void setMediaItem(MediaItem item) {
        player.setMediaItem(item);
    }

    public void clearMediaItems() {
        player.clearMediaItems();
    }

    public void prepare() {
        player.prepare();
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void stop() {
        player.stop();
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void seekTo(int index, long positionMs) {
        player.seekTo(index, positionMs);
    }

    public void seekToNextMediaItem() {
        player.seekToNextMediaItem();
    }

    public void seekToPreviousMediaItem() {
        player.seekToPreviousMediaItem();
    }

    public boolean hasNextMediaItem() {
        return player.hasNextMediaItem();
    }

    public boolean hasPreviousMediaItem() {
        return player.hasPreviousMediaItem();
    }

    public int getRepeatMode() {
        return player.getRepeatMode();
    }

    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    public void setShuffleModeEnabled(boolean enabled) {
        player.setShuffleModeEnabled(enabled);
    }

    public boolean getShuffleModeEnabled() {
        return player.getShuffleModeEnabled();
    }

    public void removeMediaItem(int index) {
        player.removeMediaItem(index);
    }

    public void setPlaybackSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    public PlaybackParameters getPlaybackParameters() {
        return player.getPlaybackParameters();
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return player.getTrackSelectionParameters();
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        player.setTrackSelectionParameters(parameters);
    }

    @Override
    public Tracks getCurrentTracks() {
        return player.getCurrentTracks();
    }

    @Override
    public Timeline getCurrentTimeline() {
        return player.getCurrentTimeline();
    }

    public VideoSize getVideoSize() {
        return player.getVideoSize();
    }

    public MediaMetadata getMediaMetadata() {
        return player.getMediaMetadata();
    }

    public PlaybackError getPlayerError() {
        return player.getPlayerError();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getMediaItemCount() {
        return player.getMediaItemCount();
    }

    @Override
    public MediaItem getMediaItemAt(int index) {
        return player.getMediaItemAt(index);
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return player.getCurrentMediaItem();
    }

    public int getCurrentMediaItemIndex() {
        return player.getCurrentMediaItemIndex();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        return player.isCurrentMediaItemSeekable();
    }

    @Override
    public boolean isCommandAvailable(int command) {
        return player.isCommandAvailable(command);
    }
}
