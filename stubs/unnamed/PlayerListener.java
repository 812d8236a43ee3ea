package unnamed;

import java.util.List;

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

    /** onIsLoadingChanged, as BooleanSetterAdapter calls it. */
    default void onLoadingChanged(boolean isLoading) {
    }

    /** onShuffleModeEnabledChanged, as BooleanSetterAdapter calls it. */
    default void onShuffleChanged(boolean shuffleModeEnabled) {
    }

    /** onDeviceVolumeChanged(volume, muted), as IndexRangeOp calls it. */
    default void onDeviceVolumeChanged(int volume, int muted) {
    }

    // The callbacks under the names ForwardingPlayer's listener (ListenerForwarder) gives them.

    default void onCues(int reason, MediaItem mediaItem) {
    }

    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onTrackSelected(TrackSelectionParameters parameters) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onMetadataChanged(MetadataInfo metadata) {
    }

    default void onPlayerErrorChanged(PlaybackError error) {
    }

    default void onPlaybackStateChanged(int playbackState) {
    }

    default void onSeekBackIncrement(long incrementMs) {
    }

    default void onIsLoadingChanged(boolean isLoading) {
    }

    default void onPlayerErrorInfo(PlaybackError error) {
    }

    default void onTimelineChanged(TimelineInfo timeline) {
    }

    default void onPlaylistMetadataChanged(VertexLayout metadata) {
    }

    /**
     * onEvents(player, events). The player is an Object here because ListenerForwarder passes
     * its owner, a ForwardingPlayer under the list name TrackList.
     */
    default void onPlayerEvents(Object player, PlayerEvents events) {
    }

    default void onTimelineUpdate(TimelineInfo timeline) {
    }

    default void onDeviceVolumeChangedFlag(int volume, boolean muted) {
    }

    default void onSkipSilenceChanged(boolean skipSilenceEnabled) {
    }

    default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    default void onRepeatMode(int repeatMode) {
    }

    default void onAudioSessionChanged(int audioSessionId) {
    }

    default void onMaxSeekToPreviousPosition(long positionMs) {
    }

    default void onPositionChanged(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    default void onShuffleModeChanged(boolean shuffleModeEnabled) {
    }

    default void onMediaItemTransition(int reason) {
    }

    default void onPlayWhenReadyChanged(MediaMetadata mediaMetadata) {
    }

    default void onPlayerStateChanged(MediaMetadata mediaMetadata) {
    }

    default void onSeekForwardIncrement(long incrementMs) {
    }

    default void onAvailableCommandsChanged(CommandSet commands) {
    }

    default void onTracksChangedSource(AbstractTimeline timeline, int reason) {
    }

    default void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    default void onPlayingChanged(boolean isPlaying) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onCuesList(List cues) {
    }

    default void onVolumeChanged(int volume, boolean muted) {
    }

    default void onRendererChanged(int index, boolean enabled) {
    }

    default void onSpeedChanged(float speed) {
    }
}
