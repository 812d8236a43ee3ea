package unnamed;

/**
 * Stand-in for Material's shape.Shapeable (R8 name ShapeAppearanceDrawable): something that takes a
 * shape.
 */
public interface ShapeAppearanceDrawable {
    void setShapeAppearanceModel(ShapeAppearanceModel shape);
}
