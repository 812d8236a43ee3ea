package unnamed;

/**
 * Stand-in for media compat's merged service lambdas under the R8 name PostedTask. Kind 7, the
 * only one built here, drops a client whose binder died from the service's connections.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        BinderDeathWatcher connection = (BinderDeathWatcher) target;
        connection.owner.connections.remove(connection.callback.messenger.getBinder());
    }
}
