package unnamed;

import android.view.View;

/** Stand-in for androidx.core's ViewCompat.setOnApplyWindowInsetsListener (R8 name ViewInsets). */
public final class ViewInsets {
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
