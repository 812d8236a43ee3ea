package unnamed;

import android.graphics.Typeface;

/** Stand-in for androidx.emoji2's MetadataRepo: the loaded emoji typeface. */
public final class MetadataRepo {
    public final Typeface typeface;

    public MetadataRepo(Typeface typeface) {
        this.typeface = typeface;
    }
}
