package unnamed;

/** A job whose result a MediaDispatcher hands to the callbacks waiting on its key. */
public interface ResultSupplier {
    Object get();
}
