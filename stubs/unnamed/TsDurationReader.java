package unnamed;

/**
 * Stand-in for media3's TsDurationReader: the state of the scan for the first and last PCR, which
 * the extractor runs itself.
 */
public final class TsDurationReader {
    public final TimestampAdjuster pcrTimestampAdjuster = new TimestampAdjuster(0);
    public final PacketBuffer packetBuffer = new PacketBuffer();
    public boolean isDurationReadFinished;
    public boolean isLastPcrValueRead;
    public boolean isFirstPcrValueRead;
    public long lastPcrValue = -9223372036854775807L;
    public long firstPcrValue = -9223372036854775807L;
    /** The duration found, or C.TIME_UNSET. */
    public long durationUs = -9223372036854775807L;

    public TsDurationReader(int kind) {
    }

    /** finishReadDuration: ends the scan and drops what it peeked. */
    public void finishReadDuration(MediaInput input) {
        packetBuffer.setData(ByteArrays.EMPTY, 0);
        isDurationReadFinished = true;
        input.resetPeekPosition();
    }
}
