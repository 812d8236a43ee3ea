package unnamed;

/** Stand-in for media3's DefaultExtractorInput: the reads the code calls. */
public interface DefaultStreamInput extends MediaInput {
    /** Reads ahead without consuming: a later read or skip starts where the peek began. */
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput);

    boolean skipFully(int length, boolean allowEndOfInput);
}
