package unnamed;

import android.content.res.ColorStateList;

/**
 * Stand-in for Material's MaterialShapeDrawable.MaterialShapeDrawableState (R8 name
 * ShapeBackgroundState).
 */
public final class ShapeBackgroundState {
    public ElevationOverlay elevationOverlay;
    public float strokeWidth;
    public ColorStateList strokeColor;
    public float elevation;
}
