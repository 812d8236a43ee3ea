package unnamed;

/** Stand-in for media3's MediaItem under its R8 name PlaybackItem; see MediaItem. */
public abstract class PlaybackItem extends MediaEntry {
    PlaybackItem(String mediaId, MediaMetadata mediaMetadata) {
        super(mediaId, mediaMetadata);
    }
}
