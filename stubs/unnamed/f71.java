package unnamed;

/** Stand-in for Guava's ImmutableList under its R8 name f71: m is the empty list. */
public final class f71 extends FixedList {
    public static final f71 m = new f71();
}
