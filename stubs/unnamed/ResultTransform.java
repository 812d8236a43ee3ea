package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for media3's merged Function lambdas. Kind 4, the only one the
 * code builds, belongs to the size-limiting bitmap loader (a TypedHolder whose count is the largest
 * side allowed): it scales a larger bitmap down to fit, keeping its aspect ratio.
 */
public final class ResultTransform implements ValueTransform {
    private final Object owner;

    public ResultTransform(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object input) {
        Bitmap bitmap = (Bitmap) input;
        int limit = ((TypedHolder) owner).count;
        int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largest <= limit) {
            return bitmap;
        }
        float scale = (float) limit / largest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
