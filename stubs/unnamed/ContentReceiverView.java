package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the AppCompat editor that receives content from the IME (R8 name
 * ContentReceiverView).
 */
public class ContentReceiverView extends EditText {
    public ContentReceiverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
