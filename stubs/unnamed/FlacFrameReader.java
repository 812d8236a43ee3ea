package unnamed;

/** Stand-in for media3's FlacFrameReader: reading a FLAC frame header. */
public final class FlacFrameReader {
    private FlacFrameReader() {
    }

    /**
     * checkAndReadFrameHeader: whether data holds a valid frame header starting with marker (sync
     * code and blocking strategy), with its CRC-8; if so holder gets the frame's first sample.
     */
    public static boolean checkHeader(ByteScanBuffer data, TimestampConfig config, int marker, PositionSlot holder) {
        int start = data.position;
        long header = data.readUnsignedInt();
        int blockSizeKey = (int) (header >> 12 & 0xF);
        int sampleRateKey = (int) (header >> 8 & 0xF);
        int sampleSizeKey = (int) (header >> 1 & 7);
        if (header >>> 16 != marker || blockSizeKey == 0 || sampleRateKey == 15 || (header >> 4 & 0xF) > 10
                || sampleSizeKey == 3 || sampleSizeKey == 7 || (header & 1) != 0) {
            return false;
        }
        long number;
        try {
            number = data.readUtf8EncodedLong();
        } catch (NumberFormatException e) {
            return false;
        }
        int blockSize = readBlockSize(blockSizeKey, data);
        data.skipBytes(sampleRateKey == 12 ? 1 : sampleRateKey == 13 || sampleRateKey == 14 ? 2 : 0);
        int crc = 0;
        for (int i = start; i < data.position; i++) {
            crc ^= data.data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 7) & 0xFF : crc << 1 & 0xFF;
            }
        }
        if (blockSize == -1 || crc != data.readUnsignedByte()) {
            return false;
        }
        holder.position = (marker & 1) != 0 ? number : number * blockSize;
        return true;
    }

    /** readFrameBlockSizeSamplesFromKey: the samples in a frame, reading the extra bytes keys 6 and 7 need; -1 for a bad key. */
    public static int readBlockSize(int blockSizeKey, ParsableByteArray data) {
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeKey - 2);
            case 6:
                return data.readUnsignedByte() + 1;
            case 7:
                return data.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeKey - 8);
            default:
                return -1;
        }
    }
}
