package unnamed;

/** Stand-in for androidx.activity's ActivityResultCallback (R8 name ResultCallback): takes one result. */
public interface ResultCallback {
    void dispatch(Object result);
}
