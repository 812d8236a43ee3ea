package unnamed;

import java.util.BitSet;

/**
 * Stand-in for the shadow state of Material's shape.MaterialShapeDrawable (R8 name OutlineDrawable):
 * the shadow steps of each corner and edge, and which of the eight are not yet drawable.
 */
public class OutlineDrawable {
    public final BitSet incompatibleShadowOps = new BitSet(8);
    public final ShadowOperation[] cornerShadowOps = new ShadowOperation[4];
    public final ShadowOperation[] edgeShadowOps = new ShadowOperation[4];
}
