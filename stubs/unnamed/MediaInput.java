package unnamed;

/** Stand-in for media3's ExtractorInput under the name MediaInput, with the members only its callers use. */
public interface MediaInput extends ExtractorInput {
    /** The input's length, or -1 when unknown. */
    long getLength();

    /** Peeks up to length bytes into target at offset; -1 at the end of input. */
    int peekSome(int offset, byte[] target, int length);

    /** Reads up to length bytes into target at offset; -1 at the end of input. */
    int read(byte[] target, int offset, int length);
}
