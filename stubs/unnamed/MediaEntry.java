package unnamed;

/** Stand-in for media3's MediaItem under its R8 name MediaEntry; see MediaItem. */
public abstract class MediaEntry extends MediaItem {
    MediaEntry(String mediaId, MediaMetadata mediaMetadata) {
        super(mediaId, mediaMetadata);
    }
}
