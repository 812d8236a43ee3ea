package unnamed;

/**
 * Stand-in for Material's ShapePath.ShadowCompatOperation (R8 name ShadowOperation): one step of a
 * drawn shadow.
 */
public abstract class ShadowOperation {
}
