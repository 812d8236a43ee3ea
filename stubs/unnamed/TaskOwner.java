package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for androidx.activity's OnBackPressedDispatcher under the name CancellableRegistration
 * uses (TaskOwner): the callback list and the callback in progress. BackDispatcher does the work.
 */
public class TaskOwner {
    public final ArrayList<Task> tasks = new ArrayList<>();
    public Task current;
}
