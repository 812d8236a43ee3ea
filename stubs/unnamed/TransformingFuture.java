package unnamed;

/**
 * Stand-in for Guava's AbstractTransformFuture (R8 name TransformingFuture): the result of Futures.transform.
 */
public final class TransformingFuture extends TaskFuture {
}
