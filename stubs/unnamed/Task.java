package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for androidx.activity's OnBackPressedCallback under the name CancellableRegistration
 * uses (Task): the registrations that remove it and the action to run once it is removed.
 * BackCallback does the work.
 */
public abstract class Task {
    public final ArrayList<Cancellable> registrations = new ArrayList<>();
    public DeferredAction cancelAction;
}
