package unnamed;

import android.graphics.RectF;

/**
 * Stand-in for Material's shape.AbsoluteCornerSize (R8 name CornerDimension): a corner size that
 * does not depend on the bounds.
 */
public final class CornerDimension {
    public final float size;

    public CornerDimension(float size) {
        this.size = size;
    }

    public float resolve(RectF bounds) {
        return size;
    }
}
