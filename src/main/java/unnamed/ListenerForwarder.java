package unnamed;

import java.util.List;

/**
 * Passes every callback on to delegate with its arguments unchanged; the one exception is
 * onPlayerEvents.
 */
public final class ListenerForwarder implements PlayerListener {
    public final PlayerListener delegate;
    public final TrackList owner;

    public ListenerForwarder(TrackList owner, PlayerListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onCues(int reason, MediaItem mediaItem) {
        this.delegate.onCues(reason, mediaItem);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        this.delegate.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onTrackSelected(TrackSelectionParameters parameters) {
        this.delegate.onTrackSelected(parameters);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        this.delegate.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onMetadataChanged(MetadataInfo metadata) {
        this.delegate.onMetadataChanged(metadata);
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
    public final void onSeekBackIncrement(long incrementMs) {
        this.delegate.onSeekBackIncrement(incrementMs);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        this.delegate.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, int muted) {
        this.delegate.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public final void onPlayerErrorInfo(PlaybackError error) {
        this.delegate.onPlayerErrorInfo(error);
    }

    @Override
    public final void onTimelineChanged(TimelineInfo timeline) {
        this.delegate.onTimelineChanged(timeline);
    }

    @Override
    public final void onPlaylistMetadataChanged(VertexLayout metadata) {
        this.delegate.onPlaylistMetadataChanged(metadata);
    }

    @Override
    public final void onPlayerEvents(Object player, PlayerEvents events) {
        // The delegate receives owner instead of the reported player, so listeners see the
        // wrapping list.
        this.delegate.onPlayerEvents(this.owner, events);
    }

    @Override
    public final void onTimelineUpdate(TimelineInfo timeline) {
        this.delegate.onTimelineUpdate(timeline);
    }

    @Override
    public final void onDeviceVolumeChangedFlag(int volume, boolean muted) {
        this.delegate.onDeviceVolumeChangedFlag(volume, muted);
    }

    @Override
    public final void onSkipSilenceChanged(boolean skipSilenceEnabled) {
        this.delegate.onSkipSilenceChanged(skipSilenceEnabled);
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        this.delegate.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public final void onRepeatMode(int repeatMode) {
        this.delegate.onRepeatMode(repeatMode);
    }

    @Override
    public final void onAudioSessionChanged(int audioSessionId) {
        this.delegate.onAudioSessionChanged(audioSessionId);
    }

    @Override
    public final void onMaxSeekToPreviousPosition(long positionMs) {
        this.delegate.onMaxSeekToPreviousPosition(positionMs);
    }

    @Override
    public final void onPositionChanged(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
        this.delegate.onPositionChanged(reason, oldPosition, newPosition);
    }

    @Override
    public final void onShuffleModeChanged(boolean shuffleModeEnabled) {
        this.delegate.onShuffleModeChanged(shuffleModeEnabled);
    }

    @Override
    public final void onMediaItemTransition(int reason) {
        this.delegate.onMediaItemTransition(reason);
    }

    @Override
    public final void onPlayWhenReadyChanged(MediaMetadata mediaMetadata) {
        this.delegate.onPlayWhenReadyChanged(mediaMetadata);
    }

    @Override
    public final void onPlayerStateChanged(MediaMetadata mediaMetadata) {
        this.delegate.onPlayerStateChanged(mediaMetadata);
    }

    @Override
    public final void onSeekForwardIncrement(long incrementMs) {
        this.delegate.onSeekForwardIncrement(incrementMs);
    }

    @Override
    public final void onAvailableCommandsChanged(CommandSet commands) {
        this.delegate.onAvailableCommandsChanged(commands);
    }

    @Override
    public final void onTracksChangedSource(AbstractTimeline timeline, int reason) {
        this.delegate.onTracksChangedSource(timeline, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
        this.delegate.onPlaybackParametersChanged(parameters);
    }

    @Override
    public final void onPlayingChanged(boolean isPlaying) {
        this.delegate.onPlayingChanged(isPlaying);
    }

    @Override
    public final void onRenderedFirstFrame() {
        this.delegate.onRenderedFirstFrame();
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        this.delegate.onLoadingChanged(isLoading);
    }

    @Override
    public final void onCuesList(List cues) {
        this.delegate.onCuesList(cues);
    }

    @Override
    public final void onVolumeChanged(int volume, boolean muted) {
        this.delegate.onVolumeChanged(volume, muted);
    }

    @Override
    public final void onRendererChanged(int index, boolean enabled) {
        this.delegate.onRendererChanged(index, enabled);
    }

    @Override
    public final void onSpeedChanged(float speed) {
        this.delegate.onSpeedChanged(speed);
    }
}
