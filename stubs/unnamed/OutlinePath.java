package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import java.util.ArrayList;

/**
 * Stand-in for Material's shape.ShapePath (R8 name OutlinePath): a piece of outline drawn in its
 * own space from (0, startY) by straight lines, replayed onto a Path through a matrix. The angles
 * are the directions its shadow turns through.
 */
public class OutlinePath {
    public float startY;
    public float endX;
    public float endY;
    public float shadowAngle;
    public float endAngle;
    /** The points the lines run to, as float[] {x, y}. */
    public final ArrayList operations = new ArrayList();

    public void reset(float startY, float startAngle, float sweepAngle) {
        this.startY = startY;
        endX = 0f;
        endY = startY;
        shadowAngle = startAngle;
        endAngle = (startAngle + sweepAngle) % 360f;
        operations.clear();
    }

    public void lineTo(float x, float y) {
        operations.add(new float[] {x, y});
        endX = x;
        endY = y;
    }

    /** Turns the shadow to angle, where the next piece starts. */
    public void applyEndAngle(float angle) {
        shadowAngle = angle;
    }

    public void applyToPath(Matrix transform, Path path) {
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        path.transform(inverse);
        for (Object operation : operations) {
            float[] point = (float[]) operation;
            path.lineTo(point[0], point[1]);
        }
        path.transform(transform);
    }
}
