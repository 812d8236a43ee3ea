package unnamed;

import java.util.ArrayDeque;

/**
 * What a session keeps for one connected controller. The command queue starts empty and not
 * flushing.
 */
public final class ConnectedControllerRecord {

    public final Object controllerKey;
    public final SequencedFutureManager sequencedFutureManager;

    public SessionCommands sessionCommands;

    public PlayerCommands playerCommands;
    public PlayerCommands fallback;
    public AbstractTimeline policy;
    public VertexLayout listener;

    public final ArrayDeque commandQueue;
    public boolean commandQueueIsFlushing;

    public ConnectedControllerRecord(Object controllerKey, SequencedFutureManager sequencedFutureManager, SessionCommands sessionCommands, PlayerCommands playerCommands, AbstractTimeline policy, VertexLayout listener) {
        super();
        this.controllerKey = controllerKey;
        this.sequencedFutureManager = sequencedFutureManager;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
        this.policy = policy;
        this.listener = listener;
        this.commandQueue = new ArrayDeque();
        // The fallback commands are not a constructor argument. They always start as
        // PlayerCommands.EMPTY, while playerCommands come from the caller.
        this.fallback = PlayerCommands.EMPTY;
    }
}
