package unnamed;

/**
 * Stand-in for Guava's AbstractTransformFuture (R8 name TransformingFuture): the result of z0.o.
 */
public final class TransformingFuture extends TaskFuture {
}
