/*
 * Plain mutable holder of seek flags and positions; the no-argument constructor starts
 * lastPosition at Long.MIN_VALUE.
 */
package unnamed;

public final class SeekState {
    public boolean pendingSeek, wasPlaying, wasSeeking, released;
    public long startPosition, lastPosition;

    public SeekState() {
        lastPosition = Long.MIN_VALUE;
    }

    // Leaves lastPosition at zero.
    public SeekState(int ignored) {
    }
}
