package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for media3's MediaMetadata.Builder: title, artist, artworkUri, extras, and the picture
 * itself as artworkData.
 */
public final class MediaMetadataBuilder {
    public CharSequence title;
    public CharSequence artist;
    public Uri artworkUri;
    public Bundle extras;
    public byte[] artworkData;
}
