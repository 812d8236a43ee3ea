package unnamed;

/** Stand-in for media3's FlacStreamMetadata: a FLAC stream's STREAMINFO and seek table. */
public final class StreamMetadata {
    public final int minBlockSizeSamples;
    public final int maxBlockSizeSamples;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    /** The seek table as (sample numbers, byte offsets), or null. */
    public final ValueHolder seekTable;
    public final Object metadata;

    /** Reads the 34-byte STREAMINFO block that starts at offset. */
    public StreamMetadata(byte[] data, int offset) {
        BitReader bits = new BitReader(data, data.length);
        bits.setBytePosition(offset);
        minBlockSizeSamples = bits.readBits(16);
        maxBlockSizeSamples = bits.readBits(16);
        minFrameSize = bits.readBits(24);
        maxFrameSize = bits.readBits(24);
        sampleRate = bits.readBits(20);
        channels = bits.readBits(3) + 1;
        bitsPerSample = bits.readBits(5) + 1;
        totalSamples = (long) bits.readBits(4) << 32 | bits.readBits(32) & 0xFFFFFFFFL;
        seekTable = null;
        metadata = null;
    }

    public StreamMetadata(int minBlockSizeSamples, int maxBlockSizeSamples, int minFrameSize, int maxFrameSize,
            int sampleRate, int channels, int bitsPerSample, long totalSamples, Dispatcher seekTable, Object metadata) {
        this.minBlockSizeSamples = minBlockSizeSamples;
        this.maxBlockSizeSamples = maxBlockSizeSamples;
        this.minFrameSize = minFrameSize;
        this.maxFrameSize = maxFrameSize;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.totalSamples = totalSamples;
        this.seekTable = seekTable == null ? null : new ValueHolder(seekTable.pointSampleNumbers, seekTable.pointOffsets);
        this.metadata = metadata;
    }

    /** C.TIME_UNSET when the number of samples is not known. */
    public long getDurationUs() {
        return totalSamples == 0 ? -9223372036854775807L : totalSamples * 1000000 / sampleRate;
    }

    /** The stream's format; the fields a Format carries here are all left to the caller. */
    public Format getFormat(byte[] streamMarkerAndInfoBlock, Object metadata) {
        return new Format(new FormatBuilder());
    }
}
