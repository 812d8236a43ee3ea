package unnamed;

/** Stand-in for Jackson's cfg.DatatypeFeatures (R8 name Handle): the code names only its type. */
public final class Handle {
}
