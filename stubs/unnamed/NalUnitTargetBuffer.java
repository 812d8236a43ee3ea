package unnamed;

import java.util.Arrays;

/**
 * Stand-in for media3's NalUnitTargetBuffer: collects the NAL units of one type, with a start code
 * before them.
 */
public final class NalUnitTargetBuffer {
    private final int targetType;
    private boolean isFilling;
    public boolean isCompleted;
    public byte[] nalData = new byte[131];
    public int nalLength;

    public NalUnitTargetBuffer(int targetType) {
        this.targetType = targetType;
        nalData[2] = 1;
    }

    public void reset() {
        isFilling = false;
        isCompleted = false;
    }

    public void startNalUnit(int type) {
        Assertions.checkState(!isFilling);
        isFilling = type == targetType;
        if (isFilling) {
            nalLength = 3;
            isCompleted = false;
        }
    }

    public void appendToNalUnit(int offset, byte[] data, int limit) {
        if (!isFilling) {
            return;
        }
        int length = limit - offset;
        if (nalData.length < nalLength + length) {
            nalData = Arrays.copyOf(nalData, (nalLength + length) * 2);
        }
        System.arraycopy(data, offset, nalData, nalLength, length);
        nalLength += length;
    }

    /** Ends the unit, dropping its last discardPadding bytes; false when none was being collected. */
    public boolean endNalUnit(int discardPadding) {
        if (!isFilling) {
            return false;
        }
        nalLength -= discardPadding;
        isFilling = false;
        isCompleted = true;
        return true;
    }
}
