/*
 * Holds a chunk's integer type and size; read peeks eight bytes without advancing the input, takes
 * the type and then an unsigned 32-bit size from scratch, and builds a header.
 */
package unnamed;

public final class ChunkHeader {
    public final int type;
    public final long size;

    public ChunkHeader(int type, long size) {
        Assertions.checkArgument(size >= 0L);
        this.type = type;
        this.size = size;
    }

    public static ChunkHeader read(ExtractorInput input, ParsableByteArray scratch) {
        input.peekFully(0, scratch.data, 8);
        scratch.setPosition(0);
        int type = scratch.readInt();
        long size = scratch.readUnsignedInt();
        return new ChunkHeader(type, size, false);
    }

    // Skips the size check.
    public ChunkHeader(int type, long size, boolean unchecked) {
        this.type = type;
        this.size = size;
    }
}
