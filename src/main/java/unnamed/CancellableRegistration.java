package unnamed;

public final class CancellableRegistration implements Cancellable {
    public final TaskOwner owner;
    public final Task task;

    public CancellableRegistration(TaskOwner owner, Task task) {
        // getClass fails fast with a NullPointerException on a null task.
        task.getClass();
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void cancel() {
        owner.tasks.remove(task);
        // The owner's current task is cleared only when it is this task.
        if (Equality.areEqual(owner.current, task)) {
            task.getClass();
            owner.current = null;
        }
        task.getClass();
        task.registrations.remove(this);
        DeferredAction action = task.cancelAction;
        if (action != null) {
            action.execute();
        }
        // The action is cleared after it runs, so a second cancel does not run it again.
        task.cancelAction = null;
    }
}
