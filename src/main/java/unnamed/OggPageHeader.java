package unnamed;

import java.io.EOFException;

/**
 * Holds the fields of one Ogg page header. Every populate call clears them first, so a read that
 * fails leaves zeros rather than values from the previous page.
 */
public final class OggPageHeader {
    public int streamStructureVersion;
    public int headerSize = 0;
    public int pageSegmentCount = 0;
    public int payloadSize = 0;
    public long granulePosition = 0;
    public final int[] segmentSizes = new int[255];
    public final ParsableByteArray scratchBuffer = new ParsableByteArray(255);

    /**
     * Peeks the fixed 27-byte header and then the segment table without consuming input. When quiet is
     * true, end of input or a nonzero revision returns false instead of throwing.
     */
    public final boolean populate(ExtractorInput input, boolean quiet) throws EOFException, ParserException {
        this.streamStructureVersion = 0;
        this.granulePosition = 0L;
        this.pageSegmentCount = 0;
        this.headerSize = 0;
        this.payloadSize = 0;
        ParsableByteArray parsableByteArray = this.scratchBuffer;
        parsableByteArray.reset(27);
        byte[] header = parsableByteArray.data;
        boolean peeked = false;
        try {
            peeked = input.peekFully(header, 0, 27, quiet);
        } catch (EOFException e) {
            if (!quiet) {
                throw e;
            }
        }
        // 1332176723 is the capture pattern "OggS"
        if (peeked && parsableByteArray.readUnsignedInt() == 1332176723) {
            // Only stream structure revision 0 is accepted.
            if (parsableByteArray.readUnsignedByte() != 0) {
                if (quiet) {
                    return false;
                }
                throw ParserException.createForMalformedContainer("unsupported bit stream revision");
            }
            this.streamStructureVersion = parsableByteArray.readUnsignedByte();
            this.granulePosition = parsableByteArray.readLittleEndianLong();
            parsableByteArray.readLittleEndianUnsignedInt();
            parsableByteArray.readLittleEndianUnsignedInt();
            parsableByteArray.readLittleEndianUnsignedInt();
            // The last byte of the fixed 27-byte header is the segment count, which is always
            // 0..255.
            int segmentCount = parsableByteArray.readUnsignedByte();
            this.pageSegmentCount = segmentCount;
            // For example, 3 segments give a headerSize of 30 bytes.
            this.headerSize = segmentCount + 27;
            // A count of at most 255 fits both the 255-byte scratch buffer and segmentSizes.
            parsableByteArray.reset(segmentCount);
            byte[] segmentTable = parsableByteArray.data;
            boolean segmentTablePeeked = false;
            try {
                segmentTablePeeked = input.peekFully(segmentTable, 0, this.pageSegmentCount, quiet);
            } catch (EOFException e2) {
                if (!quiet) {
                    throw e2;
                }
            }
            if (segmentTablePeeked) {
                for (int i = 0; i < this.pageSegmentCount; i++) {
                    int segmentSize = parsableByteArray.readUnsignedByte();
                    this.segmentSizes[i] = segmentSize;
                    // The payload is the sum of the lacing values. For example, 255, 255 and 10
                    // give 520.
                    this.payloadSize += segmentSize;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Scans one byte at a time for "OggS", stopping before limit (-1 means no limit). The caller
     * must have no pending peek. On a match, the position is at the pattern and the peek is reset.
     * Otherwise input is skipped up to the limit or end, and the method returns false.
     */
    public final boolean skipToCapturePattern(ExtractorInput input, long limit) {
        Assertions.checkArgument(input.getPosition() == input.getPeekPosition());
        ParsableByteArray parsableByteArray = this.scratchBuffer;
        parsableByteArray.reset(4);
        // The +4 makes sure a full pattern still fits before the limit.
        while (limit == -1 || input.getPosition() + 4 < limit) {
            boolean peeked = false;
            try {
                peeked = input.peekFully(parsableByteArray.data, 0, 4, true);
            } catch (EOFException e) {
            }
            if (!peeked) {
                break;
            }
            parsableByteArray.setPosition(0);
            if (parsableByteArray.readUnsignedInt() == 1332176723) {
                input.resetPeekPosition();
                return true;
            }
            input.skipFully(1);
        }
        // No match was found, so the remaining bytes up to the limit are consumed.
        while ((limit == -1 || input.getPosition() < limit) && input.skip(1) != -1) {
        }
        return false;
    }
}
