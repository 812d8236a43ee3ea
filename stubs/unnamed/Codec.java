package unnamed;

/** Stand-in for Jackson's util.RootNameLookup (R8 name Codec): the code names only its type. */
public final class Codec {
}
