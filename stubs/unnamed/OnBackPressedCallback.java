package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for androidx.activity's OnBackPressedCallback as CancellableRegistration uses it: the
 * cancellables that remove it and the action to run once it is removed.
 * BackCallback does the work.
 */
public abstract class OnBackPressedCallback {
    public final ArrayList<Cancellable> cancellables = new ArrayList<>();
    public DeferredAction enabledChangedCallback;
}
