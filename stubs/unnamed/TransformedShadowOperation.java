package unnamed;

import android.graphics.Matrix;
import java.util.List;

/**
 * Stand-in for Material's ShapePath shadow operation through a matrix (R8 name
 * TransformedShadowOperation): the steps of one outline piece.
 */
public final class TransformedShadowOperation extends ShadowOperation {
    public final List operations;
    public final Matrix transform;

    public TransformedShadowOperation(List operations, Matrix transform) {
        this.operations = operations;
        this.transform = transform;
    }
}
