/*
 * Probes a stream of frames whose headers begin with a 16-bit big-endian sync marker, to choose a
 * seek direction. getSeekPoint finds the first valid header from the current position, skips past
 * it, finds the next one, and compares the two values with the target. scanForMarker moves forward
 * one byte at a time, peeking at candidate bytes without consuming them until
 * FlacFrameReader.checkHeader accepts one and fills buffer. At the stream's tail it returns
 * config.endPosition instead.
 */
package unnamed;

import java.nio.ByteOrder;

public final class FrameTimestampSeeker implements TimestampSearcher {
    public final TimestampConfig config;
    public final PositionSlot buffer;
    public final int marker;

    public FrameTimestampSeeker(TimestampConfig config, int marker) {
        this.config = config;
        this.marker = marker;
        this.buffer = new PositionSlot();
    }

    @Override
    public final SeekResult getSeekPoint(MediaInput input, long targetTimestamp) {
        long position = input.getPosition();
        long firstTimestamp = scanForMarker(input);
        long peekPosition = input.getPeekPosition();
        // Skips at least 6 bytes, or config.size if that is larger, so the second scan starts
        // beyond the first header.
        input.skipFully(Math.max(6, this.config.size));
        long secondTimestamp = scanForMarker(input);
        long peekPosition2 = input.getPeekPosition();
        // With values 1000 and 2000: a target of 1500 gives result 0 with a fixed sentinel
        // timestamp at the first header, 2500 gives -2 at the second header, and 500 gives -1 at
        // the starting position.
        if (firstTimestamp <= targetTimestamp && secondTimestamp > targetTimestamp) {
            return new SeekResult(0, -9223372036854775807L, peekPosition);
        } else if (secondTimestamp <= targetTimestamp) {
            return new SeekResult(-2, secondTimestamp, peekPosition2);
        } else {
            return new SeekResult(-1, firstTimestamp, position);
        }
    }

    public final long scanForMarker(MediaInput input) {
        while (true) {
            long peekPosition = input.getPeekPosition();
            // Stops scanning 6 bytes before the end.
            long length = input.getLength() - 6;
            PositionSlot positionSlot = this.buffer;
            TimestampConfig timestampConfig = this.config;
            if (peekPosition < length) {
                long startPeekPosition = input.getPeekPosition();
                // Room for the 2 marker bytes plus up to 15 more header bytes.
                ByteScanBuffer scratch = new ByteScanBuffer(17);
                input.peekFully(0, scratch.data, 2);
                int found = 0;
                if (scratch.readChar(0, ByteOrder.BIG_ENDIAN) == this.marker) {
                    int read = 0;
                    int count;
                    // peekSome can return fewer bytes than asked, so it loops until 15 bytes are
                    // read or it returns -1 at end of input.
                    while (read < 15 && (count = input.peekSome(read + 2, scratch.data, 15 - read)) != -1) {
                        read += count;
                    }
                    scratch.setLimit(read + 2);
                    // The peek is rewound and the input advanced to where the candidate begins, so
                    // when a header matches, the read position sits at its first byte.
                    input.resetPeekPosition();
                    input.skipFully((int) (startPeekPosition - input.getPosition()));
                    found = FlacFrameReader.checkHeader(scratch, timestampConfig, this.marker, positionSlot) ? 1 : 0;
                } else {
                    input.resetPeekPosition();
                    input.skipFully((int) (startPeekPosition - input.getPosition()));
                }
                if (found != 0) {
                    break;
                }
                // No header at this byte, so it moves one byte forward and tries again.
                input.skipFully(1);
            } else {
                break;
            }
        }
        // At the tail it skips the rest of the input and reports endPosition.
        if (input.getPeekPosition() >= input.getLength() - 6) {
            input.skipFully((int) (input.getLength() - input.getPeekPosition()));
            return this.config.endPosition;
        }
        return this.buffer.position;
    }
}
