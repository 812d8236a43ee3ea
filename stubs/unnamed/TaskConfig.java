package unnamed;

/** Stand-in for media3's SessionCommands as a TaskQueue holds them (R8 name TaskConfig). */
public final class TaskConfig {
}
