package unnamed;

/** Stand-in for Jackson's cfg.BaseSettings: the code names only its type. */
public final class BaseSettings {
}
