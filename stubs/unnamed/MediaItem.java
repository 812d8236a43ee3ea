package unnamed;

/**
 * Stand-in for media3's MediaItem: its id and metadata, also under the names other files read
 * (id and a for mediaId; metadata and d for mediaMetadata). Items are built as co0 or
 * PlayableItem, and every item is a co0, so one object serves as MediaItem, MediaEntry,
 * PlaybackItem and co0 alike. The playback configuration an item is built with is not kept:
 * this player opens no media.
 */
public abstract class MediaItem {
    public final String mediaId;
    public final String id;
    public final String a;
    public final MediaMetadata mediaMetadata;
    public final MediaMetadata metadata;
    public final MediaMetadata d;

    MediaItem(String mediaId, MediaMetadata mediaMetadata) {
        this.mediaId = mediaId;
        this.id = mediaId;
        this.a = mediaId;
        this.mediaMetadata = mediaMetadata;
        this.metadata = mediaMetadata;
        this.d = mediaMetadata;
    }
}
