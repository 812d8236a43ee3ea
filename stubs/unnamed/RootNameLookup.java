package unnamed;

/** Stand-in for Jackson's util.RootNameLookup: the code names only its type. */
public final class RootNameLookup {
}
