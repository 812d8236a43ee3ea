package unnamed;

import java.io.EOFException;

/**
 * Stand-in for media3's ExtractorInput: a stream read at a position, with a peek position that runs
 * ahead of it. The code only reads through it; nothing here builds one.
 */
public interface ExtractorInput {
    long getPosition();

    long getPeekPosition();

    void resetPeekPosition();

    /** Peeks length bytes into target at offset. */
    void peekFully(int offset, byte[] target, int length);

    /** Peeks length bytes; false at the end of input when allowEndOfInput. */
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException;

    /** Reads length bytes; false at the end of input when allowEndOfInput. */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);

    void skipFully(int length);

    /** Skips up to length bytes; -1 at the end of input. */
    int skip(int length);
}
