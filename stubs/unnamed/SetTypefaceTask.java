package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/** Stand-in for AppCompat's AppCompatTextHelper typeface Runnable. */
public final class SetTypefaceTask implements Runnable {
    private final TextView textView;
    private final Typeface typeface;
    private final int style;

    public SetTypefaceTask(TextView textView, Typeface typeface, int style) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public void run() {
        textView.setTypeface(typeface, style);
    }
}
