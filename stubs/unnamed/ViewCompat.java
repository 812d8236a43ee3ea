package unnamed;

import android.view.View;

/** Stand-in for androidx.core's ViewCompat: the insets members VideoActivity calls. */
public final class ViewCompat {
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
