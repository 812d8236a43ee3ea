package unnamed;

import android.os.Bundle;

/**
 * Stand-in for media3's MediaMetadata.Builder (R8 name MetadataBuilder). The album title is set
 * by LocalMediaLibrary but read by nobody, so MediaMetadata does not keep it.
 */
public final class MetadataBuilder {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence albumTitle;
    public Bundle extras;
}
