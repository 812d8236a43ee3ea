package unnamed;

/**
 * Stand-in for media3's H265Reader.SampleReader (R8 name m40): the state TsStreamReader keeps while
 * it cuts samples, and outputSample as a. Fields: nalUnitPosition b, nalUnitHasKeyframeData c,
 * nalUnitBytesRead d, nalUnitTimeUs e, lookingForFirstSliceFlag f, isFirstSlice g,
 * isFirstPrefixNalUnit h, readingSample i, readingPrefix j, samplePosition k, sampleTimeUs l,
 * sampleIsKeyframe m.
 */
public final class m40 {
    private final gk1 output;
    public long b;
    public boolean c;
    public int d;
    public long e;
    public boolean f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    public long k;
    public long l;
    public boolean m;

    public m40(gk1 output) {
        this.output = output;
    }

    /** Tells the output about the sample from samplePosition to nalUnitPosition, offset bytes back. */
    public void a(int offset) {
        if (l == -9223372036854775807L) {
            return;
        }
        output.sampleMetadata(l, m ? 1 : 0, (int) (b - k), offset);
    }
}
