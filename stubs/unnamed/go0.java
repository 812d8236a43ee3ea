package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for media3's MediaMetadata.Builder (R8 name go0): a title, b artist, n artworkUri, J
 * extras, and the picture itself as artworkData.
 */
public final class go0 {
    public CharSequence a;
    public CharSequence b;
    public Uri n;
    public Bundle J;
    public byte[] artworkData;
}
