package unnamed;

/** Stand-in for the R8 name SurfaceTarget: what media3's PlayerView redraws while a surface sync group waits for it. */
public interface SurfaceTarget {
    void invalidate();
}
