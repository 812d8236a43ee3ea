package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/** Stand-in for Material's button.MaterialButton (R8 name ShapedButton), on the platform Button. */
public class ShapedButton extends Button {
    public ShapedButton(Context context) {
        super(context);
    }

    /** Sets the background MaterialBackgroundHelper builds. */
    public void setInternalBackground(Drawable background) {
        setBackground(background);
    }
}
