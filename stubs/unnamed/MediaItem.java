package unnamed;

/**
 * Stand-in for media3's MediaItem: its id and metadata. Items are built as co0 or
 * PlayableItem, and every item is a co0, so one object serves as MediaItem, MediaEntry,
 * PlaybackItem and co0 alike. The playback configuration an item is built with is not kept:
 * this player opens no media.
 */
public abstract class MediaItem extends PlaybackItem {
    MediaItem(String mediaId, MediaMetadata mediaMetadata) {
        super(mediaId, mediaMetadata);
    }
}
