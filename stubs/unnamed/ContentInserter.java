package unnamed;

import android.view.ContentInfo;
import android.view.View;

/**
 * Stand-in for androidx.core's ViewCompat.performReceiveContent (R8 name ContentInserter), on the
 * platform's content API (31 and up): returns the part of payload the view did not consume.
 */
public final class ContentInserter {
    public static ContentInfo performReceiveContent(View view, ContentInfo payload) {
        return view.performReceiveContent(payload);
    }
}
