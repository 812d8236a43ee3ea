package unnamed;

/** Stand-in for Jackson's cfg.DatatypeFeatures: the code names only its type. */
public final class DatatypeFeatures {
}
