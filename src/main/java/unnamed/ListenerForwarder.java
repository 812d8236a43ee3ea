/*
 * Wraps a PlayerListener and forwards each callback to the delegate with the same arguments in the
 * same order. The one exception is onPlayerEvents, where the incoming player is replaced by the
 * owner TrackList, so the delegate sees the list as the event source. No state is kept and no
 * event is filtered, so repeated values reach the delegate as they arrive.
 */
package unnamed;

import java.util.List;

public final class ListenerForwarder implements PlayerListener {
    /**
     * Receives every callback, called directly on the caller's thread.
     */
    public final PlayerListener delegate;
    /**
     * Stands in for the player only in onPlayerEvents.
     */
    public final TrackList owner;

    /**
     * Neither argument is checked for null; a null delegate fails on the first callback.
     */
    public ListenerForwarder(TrackList owner, PlayerListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onMediaItemTransition(int reason, MediaItem mediaItem) {
        // Reason comes before the item, matching the delegate's signature.
        this.delegate.onMediaItemTransition(reason, mediaItem);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        this.delegate.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        this.delegate.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        this.delegate.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onMetadata(MetadataInfo metadata) {
        this.delegate.onMetadata(metadata);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackError error) {
        this.delegate.onPlayerErrorChanged(error);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        this.delegate.onPlaybackStateChanged(playbackState);
    }

    @Override
    public final void onSeekBackIncrementChanged(long incrementMs) {
        this.delegate.onSeekBackIncrementChanged(incrementMs);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        this.delegate.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        this.delegate.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        this.delegate.onPlayerError(error);
    }

    /**
     * This overload takes a TimelineInfo; the list overload below forwards separately.
     */
    @Override
    public final void onCues(TimelineInfo cueGroup) {
        this.delegate.onCues(cueGroup);
    }

    @Override
    public final void onTracksChanged(VertexLayout tracks) {
        this.delegate.onTracksChanged(tracks);
    }

    @Override
    public final void onPlayerEvents(Object player, PlayerEvents events) {
        // The player argument is ignored and owner is sent in its place.
        this.delegate.onPlayerEvents(this.owner, events);
    }

    @Override
    public final void onDeviceInfoChanged(TimelineInfo deviceInfo) {
        this.delegate.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        // Volume and muted state travel together in one call.
        this.delegate.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        this.delegate.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        this.delegate.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        this.delegate.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        this.delegate.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long positionMs) {
        this.delegate.onMaxSeekToPreviousPositionChanged(positionMs);
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
        // Old position first, then new, along with the reason.
        this.delegate.onPositionDiscontinuity(reason, oldPosition, newPosition);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        this.delegate.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    /**
     * This single-argument overload stays separate from the three-argument one above, and each
     * reaches its own delegate overload.
     */
    @Override
    public final void onPositionDiscontinuity(int reason) {
        this.delegate.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        this.delegate.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        // Playlist metadata goes to its own callback, not to onMediaMetadataChanged.
        this.delegate.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long incrementMs) {
        this.delegate.onSeekForwardIncrementChanged(incrementMs);
    }

    @Override
    public final void onAvailableCommandsChanged(CommandSet commands) {
        this.delegate.onAvailableCommandsChanged(commands);
    }

    @Override
    public final void onTimelineChanged(AbstractTimeline timeline, int reason) {
        // The timeline and the reason are passed as they were received.
        this.delegate.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
        this.delegate.onPlaybackParametersChanged(parameters);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.delegate.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onRenderedFirstFrame() {
        this.delegate.onRenderedFirstFrame();
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        this.delegate.onLoadingChanged(isLoading);
    }

    /**
     * The list form of onCues, kept separate from the TimelineInfo form.
     */
    @Override
    public final void onCues(List cues) {
        this.delegate.onCues(cues);
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        // Reason comes first, then the flag, as in the delegate's signature.
        this.delegate.onPlayWhenReadyChanged(reason, playWhenReady);
    }

    @Override
    public final void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
        // Both values are forwarded together; this callback does not split into the newer
        // per-state callbacks.
        this.delegate.onPlayerStateChanged(playbackState, playWhenReady);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        this.delegate.onVolumeChanged(volume);
    }
}
