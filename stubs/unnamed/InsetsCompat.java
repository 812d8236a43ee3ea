package unnamed;

import android.view.View;

/** Stand-in for androidx.core's ViewCompat.requestApplyInsets (R8 name InsetsCompat). */
public final class InsetsCompat {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
