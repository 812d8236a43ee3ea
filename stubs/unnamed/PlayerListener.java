package unnamed;

/**
 * Stand-in for media3's Player.Listener (R8 name PlayerListener): the callbacks this app's
 * listeners implement, under the names and argument orders they use. Every callback does nothing
 * unless overridden.
 */
public interface PlayerListener {
    default void onTimelineChanged(Timeline timeline, int reason) {
    }

    /** onPositionDiscontinuity(oldPosition, newPosition, reason). */
    default void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    /** onMediaItemTransition(mediaItem, reason); also told as onTrackChanged. */
    default void onMediaItemTransition(int reason, MediaItem mediaItem) {
        onTrackChanged(reason, mediaItem);
    }

    default void onTrackChanged(int reason, MediaItem mediaItem) {
    }

    /** onPlaybackStateChanged. */
    default void onPlayerStateChanged(int playbackState) {
    }

    /** onPlayWhenReadyChanged(playWhenReady, reason); reason 5 is the end of a media item. */
    default void onTrackEnd(int reason, boolean playWhenReady) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onPlayerError(PlaybackError error) {
    }

    default void onEvents(PlayerState player, PlayerEvents events) {
    }
}
