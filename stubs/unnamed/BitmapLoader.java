package unnamed;

import android.net.Uri;

/**
 * Stand-in for media3's BitmapLoader, as MediaSession.Builder holds it. The session asks no loader
 * for artwork, so a loader that does not load pictures itself keeps the defaults, which refuse.
 */
public interface BitmapLoader {
    default ListenableFuture loadBitmap(Uri uri) {
        throw new UnsupportedOperationException();
    }

    default ListenableFuture loadBitmapFromMetadata(MediaMetadata metadata) {
        throw new UnsupportedOperationException();
    }

    default ListenableFuture decodeBitmap(byte[] data) {
        throw new UnsupportedOperationException();
    }
}
