package unnamed;

/** Stand-in for the second interface of the R8-merged TypedHolder group (name Closeable2): it declares nothing the code calls. */
public interface Closeable2 {
}
