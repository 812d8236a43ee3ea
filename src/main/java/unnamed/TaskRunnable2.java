package unnamed;

/**
 * Unit of work that yields a FutureResult when run.
 */
public interface TaskRunnable2 {
   FutureResult run();
}
