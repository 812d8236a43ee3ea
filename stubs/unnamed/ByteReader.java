package unnamed;

/** Stand-in for media3's ParsableByteArray under the name ByteReader (a section's bytes); see ParsableByteArray. */
public final class ByteReader extends ParsableByteArray {
}
