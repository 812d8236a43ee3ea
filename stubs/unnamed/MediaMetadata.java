package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for media3's MediaMetadata: the fields this app reads. Built from a
 * MediaMetadataBuilder or MetadataBuilder, or as TrackMetadata.
 */
public class MediaMetadata {
    static final MediaMetadata EMPTY = new MediaMetadata(new MetadataBuilder());

    /**
     * Only these five fields are kept, unlike media3's MediaMetadata, which also holds album,
     * genre and more.
     */
    public final CharSequence title;
    public final CharSequence artist;
    public final Uri artworkUri;
    public final byte[] artworkData;
    public final Bundle extras;

    public MediaMetadata(MediaMetadataBuilder builder) {
        this(builder.title, builder.artist, builder.artworkUri, builder.artworkData, builder.extras);
    }

    public MediaMetadata(MetadataBuilder builder) {
        this(builder.title, null, null, null);
    }

    MediaMetadata(CharSequence title, CharSequence artist, Uri artworkUri, Bundle extras) {
        this(title, artist, artworkUri, null, extras);
    }

    MediaMetadata(CharSequence title, CharSequence artist, Uri artworkUri, byte[] artworkData, Bundle extras) {
        this.title = title;
        this.artist = artist;
        this.artworkUri = artworkUri;
        this.artworkData = artworkData;
        this.extras = extras;
    }
}
