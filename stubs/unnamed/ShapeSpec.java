package unnamed;

/** Stand-in for Material's shape.ShapeAppearanceModel under the name ShapeSpec; see ShapeModel. */
public class ShapeSpec extends ShapeModel {
}
