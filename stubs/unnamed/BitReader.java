package unnamed;

/** Stand-in for media3's ParsableBitArray: reads bits most significant first. */
public final class BitReader {
    public byte[] data;
    private final int byteLimit;
    private int byteOffset;
    private int bitOffset;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.byteLimit = limit;
    }

    public void setBytePosition(int position) {
        byteOffset = position;
        bitOffset = 0;
    }

    public void skipBits(int bits) {
        int position = byteOffset * 8 + bitOffset + bits;
        Assertions.checkState(position <= byteLimit * 8);
        byteOffset = position / 8;
        bitOffset = position % 8;
    }

    /** Up to 32 bits as an int. */
    public int readBits(int bits) {
        long value = 0;
        for (int i = 0; i < bits; i++) {
            value = value << 1 | (data[byteOffset] >> (7 - bitOffset) & 1);
            skipBits(1);
        }
        return (int) value;
    }
}
