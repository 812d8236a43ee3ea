package unnamed;

/**
 * Stand-in for Material's shape.ShapeAppearanceModel: the size and shape of each corner; sharp
 * corners of size 0 unless set.
 */
public class ShapeAppearanceModel {
    public CornerDimension topLeftSize = new CornerDimension(0f);
    public CornerDimension topRightSize = new CornerDimension(0f);
    public CornerDimension bottomRightSize = new CornerDimension(0f);
    public CornerDimension bottomLeftSize = new CornerDimension(0f);
    public CornerShape topLeftCorner = new CornerShape();
    public CornerShape topRightCorner = new CornerShape();
    public CornerShape bottomRightCorner = new CornerShape();
    public CornerShape bottomLeftCorner = new CornerShape();
}
