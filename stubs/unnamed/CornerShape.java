package unnamed;

/**
 * Stand-in for Material's shape.CornerTreatment (R8 name CornerShape): the base treatment, a sharp
 * corner, whose path stays on the corner point whatever the size.
 */
public class CornerShape {
    public void buildCornerPath(OutlinePath path, float interpolation, float size) {
        path.reset(0f, 180f, 90f);
    }
}
