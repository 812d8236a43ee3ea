package unnamed;

/**
 * Stand-in for media3's TsBinarySearchSeeker. It is its own seek map, and a
 * seek takes one step: the byte position in proportion to the time, aligned to whole packets,
 * rather than a binary search over PCRs.
 */
public final class SeekHandler implements SeekIndex {
    public final SeekIndex seekMap = this;
    /** The time being sought, or null when no seek is pending. */
    public Object process;
    private final long durationUs;
    private final long floorBytePosition;
    private final long ceilingBytePosition;
    private final long bytesPerFrame;

    public SeekHandler(SeekTableBuilder converter, SeekPointFinder seeker, long durationUs, long ceilingTimePosition,
            long floorBytePosition, long ceilingBytePosition, long bytesPerFrame,
            int minimumSearchRange) {
        this.durationUs = durationUs;
        this.floorBytePosition = floorBytePosition;
        this.ceilingBytePosition = ceilingBytePosition;
        this.bytesPerFrame = bytesPerFrame;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekTargets getSeekPoints(long timeUs) {
        SeekTarget target = new SeekTarget(timeUs, positionOf(timeUs));
        return new SeekTargets(target, target);
    }

    /** setSeekTargetUs. */
    public void setStartTimeUs(long timeUs) {
        process = timeUs;
    }

    /** handlePendingSeek: 1 with the position to read from, or 0 when the input is there already. */
    public int readAt(MediaInput input, PositionSlot seekPosition) {
        long position = positionOf((Long) process);
        process = null;
        if (input.getPosition() == position) {
            return 0;
        }
        seekPosition.position = position;
        return 1;
    }

    private long positionOf(long timeUs) {
        long range = ceilingBytePosition - floorBytePosition;
        long offset = durationUs <= 0 ? 0 : (long) ((double) timeUs / durationUs * range);
        offset = Util.constrainValue(offset, 0, Math.max(0, range - bytesPerFrame));
        return floorBytePosition + offset / bytesPerFrame * bytesPerFrame;
    }
}
