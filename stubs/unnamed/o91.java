package unnamed;

/** Stand-in for media3's SampleStream (R8 name o91): the code only passes it on. */
public final class o91 {
}
