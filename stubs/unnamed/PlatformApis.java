package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

/** Stand-in for the outlined platform calls the shrinker gathered under one name (PlatformApis). */
public final class PlatformApis {
    /**
     * Any script to upper-case ASCII Latin: LocalMediaLibrary.initialOf files a title under its
     * first letter only when that is A to Z.
     */
    public static Transliterator createTransliterator() {
        return Transliterator.getInstance("Any-Latin; Latin-ASCII; Any-Upper");
    }

    /** API 29 and up. */
    public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri, Size size) throws IOException {
        return resolver.loadThumbnail(uri, size, null);
    }
}
