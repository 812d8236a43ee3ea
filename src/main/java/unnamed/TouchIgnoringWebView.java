/*
 * A WebView that still lets the base class process touches and clicks but reports each one as not
 * handled.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchIgnoringWebView extends WebView {
    @Override // android.webkit.WebView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        // Returning false leaves the event unconsumed, so when ACTION_DOWN is refused, Android
        // stops sending this view the rest of that gesture.
        return false;
    }

    @Override // android.webkit.WebView, android.view.View
    public final boolean performClick() {
        super.performClick();
        return false;
    }

    public TouchIgnoringWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
