package unnamed;

/**
 * Stand-in for media3's H265Reader.SampleReader: the state TsStreamReader (media3's H265Reader)
 * keeps while it cuts samples, and outputSample.
 */
public final class H265SampleReader {
    private final TrackOutput output;
    public long nalUnitPosition;
    public boolean nalUnitHasKeyframeData;
    public int nalUnitBytesRead;
    public long nalUnitTimeUs;
    public boolean lookingForFirstSliceFlag;
    public boolean isFirstSlice;
    public boolean isFirstPrefixNalUnit;
    public boolean readingSample;
    public boolean readingPrefix;
    public long samplePosition;
    public long sampleTimeUs;
    public boolean sampleIsKeyframe;

    public H265SampleReader(TrackOutput output) {
        this.output = output;
    }

    /** Tells the output about the sample from samplePosition to nalUnitPosition, offset bytes back. */
    public void outputSample(int offset) {
        if (sampleTimeUs == -9223372036854775807L) {
            return;
        }
        output.sampleMetadata(sampleTimeUs, sampleIsKeyframe ? 1 : 0, (int) (nalUnitPosition - samplePosition), offset);
    }
}
