package unnamed;

import java.util.List;

/**
 * Passes every callback on to delegate with its arguments unchanged; the one exception is
 * onPlayerEvents.
 */
public final class ListenerForwarder implements PlayerListener {
    public final PlayerListener delegate;
    public final TrackList owner;

    public ListenerForwarder(TrackList trackList, PlayerListener playerListener) {
        this.owner = trackList;
        this.delegate = playerListener;
    }

    @Override
    public final void onCues(int i, MediaEntry mediaEntry) {
        this.delegate.onCues(i, mediaEntry);
    }

    @Override
    public final void onRepeatModeChanged(int i) {
        this.delegate.onRepeatModeChanged(i);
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
    public final void onPlaybackStateChanged(int i) {
        this.delegate.onPlaybackStateChanged(i);
    }

    @Override
    public final void onSeekBackIncrement(long j) {
        this.delegate.onSeekBackIncrement(j);
    }

    @Override
    public final void onIsLoadingChanged(boolean z) {
        this.delegate.onIsLoadingChanged(z);
    }

    @Override
    public final void onDeviceVolumeChanged(int i, int i2) {
        this.delegate.onDeviceVolumeChanged(i, i2);
    }

    @Override
    public final void onPlayerErrorInfo(PlaybackError details) {
        this.delegate.onPlayerErrorInfo(details);
    }

    @Override
    public final void onTimelineChanged(TimelineInfo timeline) {
        this.delegate.onTimelineChanged(timeline);
    }

    @Override
    public final void onPlaylistMetadataChanged(VertexLayout vertexLayout) {
        this.delegate.onPlaylistMetadataChanged(vertexLayout);
    }

    @Override
    public final void onPlayerEvents(Object playerState, PlayerEvents playerEvents) {
        // The delegate receives owner instead of the reported player, so listeners see the
        // wrapping list.
        this.delegate.onPlayerEvents(this.owner, playerEvents);
    }

    @Override
    public final void onTimelineUpdate(TimelineInfo timeline) {
        this.delegate.onTimelineUpdate(timeline);
    }

    @Override
    public final void onDeviceVolumeChangedFlag(int i, boolean z) {
        this.delegate.onDeviceVolumeChangedFlag(i, z);
    }

    @Override
    public final void onSkipSilenceChanged(boolean z) {
        this.delegate.onSkipSilenceChanged(z);
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes frameSize) {
        this.delegate.onAudioAttributesChanged(frameSize);
    }

    @Override
    public final void onRepeatMode(int i) {
        this.delegate.onRepeatMode(i);
    }

    @Override
    public final void onAudioSessionChanged(int i) {
        this.delegate.onAudioSessionChanged(i);
    }

    @Override
    public final void onMaxSeekToPreviousPosition(long j) {
        this.delegate.onMaxSeekToPreviousPosition(j);
    }

    @Override
    public final void onPositionChanged(int i, PositionInfo oldPosition, PositionInfo newPosition) {
        this.delegate.onPositionChanged(i, oldPosition, newPosition);
    }

    @Override
    public final void onShuffleModeChanged(boolean z) {
        this.delegate.onShuffleModeChanged(z);
    }

    @Override
    public final void onMediaItemTransition(int i) {
        this.delegate.onMediaItemTransition(i);
    }

    @Override
    public final void onPlayWhenReadyChanged(MediaMetadata mediaDetails) {
        this.delegate.onPlayWhenReadyChanged(mediaDetails);
    }

    @Override
    public final void onPlayerStateChanged(MediaMetadata mediaDetails) {
        this.delegate.onPlayerStateChanged(mediaDetails);
    }

    @Override
    public final void onSeekForwardIncrement(long j) {
        this.delegate.onSeekForwardIncrement(j);
    }

    @Override
    public final void onAvailableCommandsChanged(CommandSet commands) {
        this.delegate.onAvailableCommandsChanged(commands);
    }

    @Override
    public final void onTracksChangedSource(AbstractTimeline abstractTimeline, int i) {
        this.delegate.onTracksChangedSource(abstractTimeline, i);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackSettings) {
        this.delegate.onPlaybackParametersChanged(playbackSettings);
    }

    @Override
    public final void onPlayingChanged(boolean z) {
        this.delegate.onPlayingChanged(z);
    }

    @Override
    public final void onEvents() {
        this.delegate.onEvents();
    }

    @Override
    public final void onLoadingChanged(boolean z) {
        this.delegate.onLoadingChanged(z);
    }

    @Override
    public final void onCuesList(List list) {
        this.delegate.onCuesList(list);
    }

    @Override
    public final void onVolumeChanged(int i, boolean z) {
        this.delegate.onVolumeChanged(i, z);
    }

    @Override
    public final void onRendererChanged(int i, boolean z) {
        this.delegate.onRendererChanged(i, z);
    }

    @Override
    public final void onSpeedChanged(float f) {
        this.delegate.onSpeedChanged(f);
    }
}
