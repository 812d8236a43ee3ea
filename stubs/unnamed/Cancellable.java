package unnamed;

/** Stand-in for androidx.activity's Cancellable: only the member this app calls. */
public interface Cancellable {
    void cancel();
}
