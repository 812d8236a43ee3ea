package unnamed;

/** Stand-in for media3's MediaPeriod.Callback (R8 name so0): onPrepared as f, onContinueLoadingRequested as c. */
public interface so0 {
    void f(to0 mediaPeriod);

    void c(to0 mediaPeriod);
}
