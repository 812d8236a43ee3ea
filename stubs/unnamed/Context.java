package unnamed;

/** Stand-in for Jackson's cfg.BaseSettings (R8 name Context): the code names only its type. */
public final class Context {
}
