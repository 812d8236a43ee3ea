package unnamed;

import java.util.List;

/**
 * Stand-in for media3's Player.Listener (R8 name PlayerListener): the callbacks this app's
 * listeners implement, under media3's names and the argument orders they use. Every callback does
 * nothing unless overridden.
 */
public interface PlayerListener {
    default void onTimelineChanged(Timeline timeline, int reason) {
    }

    /** onPositionDiscontinuity(oldPosition, newPosition, reason). */
    default void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    /** onMediaItemTransition(mediaItem, reason). */
    default void onMediaItemTransition(int reason, MediaItem mediaItem) {
    }

    default void onPlaybackStateChanged(int playbackState) {
    }

    /** onPlayWhenReadyChanged(playWhenReady, reason); reason 5 is the end of a media item. */
    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onPlayerError(PlaybackError error) {
    }

    default void onEvents(PlayerState player, PlayerEvents events) {
    }

    // The other callbacks, as ForwardingPlayer's listener (ListenerForwarder) passes them on.

    default void onLoadingChanged(boolean isLoading) {
    }

    default void onIsLoadingChanged(boolean isLoading) {
    }

    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onMetadata(MetadataInfo metadata) {
    }

    default void onPlayerErrorChanged(PlaybackError error) {
    }

    default void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    default void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    default void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    default void onCues(TimelineInfo cueGroup) {
    }

    default void onCues(List cues) {
    }

    default void onTracksChanged(VertexLayout tracks) {
    }

    /**
     * onEvents(player, events). The player is an Object here because ListenerForwarder passes
     * its owner, a ForwardingPlayer under the list name TrackList.
     */
    default void onPlayerEvents(Object player, PlayerEvents events) {
    }

    default void onDeviceInfoChanged(TimelineInfo deviceInfo) {
    }

    default void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    default void onAudioSessionIdChanged(int audioSessionId) {
    }

    default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    /** The older onPositionDiscontinuity(reason). */
    default void onPositionDiscontinuity(int reason) {
    }

    /** The older onPlayerStateChanged(playWhenReady, playbackState). */
    default void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
    }

    default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    default void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    default void onAvailableCommandsChanged(CommandSet commands) {
    }

    /** onTimelineChanged(timeline, reason) with the timeline as ListenerForwarder passes it. */
    default void onTimelineChanged(AbstractTimeline timeline, int reason) {
    }

    default void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    default void onRenderedFirstFrame() {
    }
}
