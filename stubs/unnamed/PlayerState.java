package unnamed;

/**
 * Stand-in for media3's Player interface (R8 name PlayerState): only the members this app calls
 * through it. The engine (Player) and the client controller (PlayerController) both implement it.
 */
public interface PlayerState {
    int getPlaybackState();

    MediaItem getCurrentMediaItem();

    int getMediaItemCount();

    MediaItem getMediaItemAt(int index);

    long getDuration();

    boolean isCurrentMediaItemSeekable();

    boolean isCommandAvailable(int command);

    void seekTo(long positionMs);

    boolean isPlaying();

    float getVolume();

    TrackSelectionParameters getTrackSelectionParameters();

    Tracks getCurrentTracks();

    Timeline getCurrentTimeline();
}
