package unnamed;

/** Stand-in for media3's ExtractorInput under its R8 name vq: readFully as k. */
public interface vq {
    boolean k(byte[] target, int offset, int length, boolean allowEndOfInput);
}
