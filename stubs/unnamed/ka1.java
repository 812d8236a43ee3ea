package unnamed;

/** Stand-in for media3's SeekParameters (R8 name ka1): the code only passes it on. */
public final class ka1 {
}
