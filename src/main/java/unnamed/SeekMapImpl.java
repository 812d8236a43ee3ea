/*
 * Answers seek queries in one of three modes chosen by type. Mode 0 picks among several per-track
 * indexes, mode 1 maps a time to a byte offset through a stream's sample seek table, and any other
 * type returns a fixed pair of targets. Only modes 0 and 1 report themselves seekable.
 */
package unnamed;

public class SeekMapImpl implements SeekIndex {
    // For type 1 this holds the byte offset of the first frame instead of a duration.
    public final long durationUs;
    public int type;
    public final Object data;

    public SeekMapImpl(int type, long durationUs, Object data) {
        this.type = type;
        this.data = data;
        this.durationUs = durationUs;
    }

    public SeekMapImpl(long durationUs) {
        this(durationUs, 0L);
    }

    /**
     * Builds the fixed mode: both targets point at time 0 and startPosition, and the shared ORIGIN
     * is used when startPosition is 0.
     */
    public SeekMapImpl(long durationUs, long startPosition) {
        this.type = 2;
        this.durationUs = durationUs;
        SeekTarget start = startPosition == 0 ? SeekTarget.ORIGIN : new SeekTarget(0L, startPosition);
        this.data = new SeekTargets(start, start);
    }

    @Override
    public final boolean isSeekable() {
        switch (this.type) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final SeekTargets getSeekPoints(long timeUs) {
        switch (this.type) {
            case 0:
                MultiTrackIndex trackIndex = (MultiTrackIndex) this.data;
                // The track whose first target has the lowest byte position wins, so the seek
                // starts at the earliest point any track needs.
                SeekTargets best = trackIndex.tracks[0].getSeekTargets(timeUs);
                for (int i = 1; i < trackIndex.tracks.length; i++) {
                    SeekTargets candidate = trackIndex.tracks[i].getSeekTargets(timeUs);
                    if (candidate.first.position < best.first.position) {
                        best = candidate;
                    }
                }
                return best;
            case 1:
                StreamMetadata metadata = (StreamMetadata) this.data;
                metadata.seekTable.getClass();
                ValueHolder seekTable = metadata.seekTable;
                long[] sampleNumbers = (long[]) seekTable.first;
                long[] offsets = (long[]) seekTable.second;
                // Example: at 44100 Hz, 2,000,000 µs gives sample 88200, which is held within
                // 0..totalSamples-1 before searching the table; an index of -1 is treated as the
                // start of the stream.
                int index = Util.binarySearchFloor(sampleNumbers, Util.constrainValue((metadata.sampleRate * timeUs) / 1000000, 0L, metadata.totalSamples - 1), false);
                long sampleNumber = index == -1 ? 0L : sampleNumbers[index];
                long offset = index == -1 ? 0L : offsets[index];
                long seekTimeUs = (sampleNumber * 1000000) / metadata.sampleRate;
                long firstFrameOffset = this.durationUs;
                // Table offsets count from the first frame, so the first-frame offset kept in
                // durationUs is added to them.
                SeekTarget target = new SeekTarget(seekTimeUs, offset + firstFrameOffset);
                // An exact hit or the last table entry gives a single target; otherwise the next
                // entry is added as the upper bracket.
                if (seekTimeUs != timeUs && index != sampleNumbers.length - 1) {
                    int next = index + 1;
                    return new SeekTargets(target, new SeekTarget((sampleNumbers[next] * 1000000) / metadata.sampleRate, firstFrameOffset + offsets[next]));
                }
                return new SeekTargets(target, target);
            default:
                return (SeekTargets) this.data;
        }
    }

    @Override
    public final long getDurationUs() {
        switch (this.type) {
            case 0:
                return this.durationUs;
            case 1:
                // Mode 1 asks the stream metadata for its duration, since its long field holds an
                // offset.
                return ((StreamMetadata) this.data).getDurationUs();
            default:
                return this.durationUs;
        }
    }
}
