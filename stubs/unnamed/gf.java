package unnamed;

import android.net.Uri;

/**
 * Stand-in for media3's BitmapLoader (R8 name gf): loadBitmap as E, loadBitmapFromMetadata as m,
 * decodeBitmap as w. BitmapLoader is the same interface as the session builder holds it.
 */
public interface gf extends BitmapLoader {
    sg0 E(Uri uri);

    sg0 m(ho0 metadata);

    sg0 w(byte[] data);
}
