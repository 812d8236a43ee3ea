package unnamed;

import java.util.ArrayDeque;

/**
 * Tasks for one owner. Pending starts empty and running starts false.
 */
public final class TaskQueue {

    public final Object owner;
    public final TaskSource source;

    public TaskConfig config;

    public TaskMode primary;
    public TaskMode fallback;
    public AbstractTimeline policy;
    public VertexLayout listener;

    public final ArrayDeque pending;
    public boolean running;

    public TaskQueue(Object owner, TaskSource source, TaskConfig config, TaskMode primary, AbstractTimeline policy, VertexLayout listener) {
        super();
        this.owner = owner;
        this.source = source;
        this.config = config;
        this.primary = primary;
        this.policy = policy;
        this.listener = listener;
        this.pending = new ArrayDeque();
        // The fallback mode is not a constructor argument. It always starts as TaskMode.DEFAULT,
        // while primary comes from the caller.
        this.fallback = TaskMode.DEFAULT;
    }
}
