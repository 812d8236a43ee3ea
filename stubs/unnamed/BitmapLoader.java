package unnamed;

import android.net.Uri;

/**
 * Stand-in for media3's BitmapLoader. DataSource is the same interface as the session builder holds
 * it.
 */
public interface BitmapLoader extends DataSource {
    ListenableFuture loadBitmap(Uri uri);

    ListenableFuture loadBitmapFromMetadata(ho0 metadata);

    ListenableFuture decodeBitmap(byte[] data);
}
