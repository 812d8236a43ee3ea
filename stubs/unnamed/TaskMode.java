package unnamed;

/** Stand-in for media3's Player.Commands (R8 name TaskMode); DEFAULT is the empty set. */
public final class TaskMode {
    public static final TaskMode DEFAULT = new TaskMode();
}
