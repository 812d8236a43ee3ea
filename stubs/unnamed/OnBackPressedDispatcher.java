package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for androidx.activity's OnBackPressedDispatcher as CancellableRegistration uses it: the
 * callback list and the callback in progress. BackDispatcher does the work.
 */
public class OnBackPressedDispatcher {
    public final ArrayList<OnBackPressedCallback> onBackPressedCallbacks = new ArrayList<>();
    public OnBackPressedCallback inProgressCallback;
}
