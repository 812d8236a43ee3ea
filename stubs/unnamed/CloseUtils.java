package unnamed;

/**
 * Stand-in for kotlin.io.CloseableKt.closeFinally under the name CloseUtils. R8 also gave this name to
 * androidx's WindowInsetsControllerCompat.Impl, the base type of InsetsController.
 */
public abstract class CloseUtils {
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        CloseableOps.closeFinally(resource, cause);
    }

    public abstract void applyBehavior();

    public abstract void hideSystemBars();

    public abstract void showSystemBars();
}
