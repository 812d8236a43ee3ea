package unnamed;

/** Stand-in for Jackson's cfg.ConfigOverrides: the code names only its type. */
public final class ConfigOverrides {
}
