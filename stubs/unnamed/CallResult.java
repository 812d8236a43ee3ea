package unnamed;

import android.graphics.Typeface;

/** Stand-in for androidx.emoji2's MetadataRepo (R8 name CallResult): the loaded emoji typeface. */
public final class CallResult {
    public final Typeface typeface;

    public CallResult(Typeface typeface) {
        this.typeface = typeface;
    }
}
