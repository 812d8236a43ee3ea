package unnamed;

/**
 * Stand-in for media3's BinarySearchSeeker.TimestampSearchResult: 0 when the
 * target is in range, -1 when it lies before, -2 after, with the time and position to narrow to.
 */
public final class SeekResult {
    public final int type;
    public final long timestampToUpdate;
    public final long bytePositionToUpdate;

    public SeekResult(int type, long timestampToUpdate, long bytePositionToUpdate) {
        this.type = type;
        this.timestampToUpdate = timestampToUpdate;
        this.bytePositionToUpdate = bytePositionToUpdate;
    }
}
