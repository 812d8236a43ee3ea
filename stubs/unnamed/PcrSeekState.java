package unnamed;

/**
 * Stand-in for media3's TsDurationReader (R8 name PcrSeekState): the state of the scan for the first
 * and last PCR, which the extractor runs itself.
 */
public final class PcrSeekState {
    public final TimeAdjuster adjuster = new TimeAdjuster(0);
    public final PacketBuffer buffer = new PacketBuffer();
    public boolean finished;
    public boolean firstPassDone;
    public boolean secondPassDone;
    public long firstPcr = -9223372036854775807L;
    public long lastPcr = -9223372036854775807L;
    /** The duration found, or C.TIME_UNSET. */
    public long timeOffset = -9223372036854775807L;

    public PcrSeekState(int kind) {
    }

    /** finishReadDuration: ends the scan and drops what it peeked. */
    public void consumeInput(MediaInput input) {
        buffer.setData(ByteArrays.EMPTY, 0);
        finished = true;
        input.resetPeekPosition();
    }
}
