/*
 * Holds a fixed channel count, sample rate and flag. The two constructors take the same values in
 * different parameter orders, and DEFAULT is zeros and false.
 */
package unnamed;

public final class FormatSpec {
    /** Default value. */
    public static final FormatSpec DEFAULT = new FormatSpec(0, 0, false);

    public final int channelCount;

    public final int sampleRate;

    public final boolean encodingFlag;

    /**
     * This overload takes the flag before the sample rate; the argument order picks the overload.
     */
    public FormatSpec(
            int channelCount, boolean encodingFlag, int sampleRate) {
        this.channelCount = channelCount;
        this.encodingFlag = encodingFlag;
        this.sampleRate = sampleRate;
    }

    public FormatSpec(
            int channelCount, int sampleRate, boolean encodingFlag) {
        this.encodingFlag = encodingFlag;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }
}
