package unnamed;

/** Stand-in for Jackson's cfg.ConfigOverrides (R8 name Dispatch): the code names only its type. */
public final class Dispatch {
}
