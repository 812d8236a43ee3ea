package unnamed;

/** Stand-in for media3's AudioProcessor.AudioFormat (R8 name rb): sample rate a, channel count b, encoding c. */
public final class rb {
    /** NOT_SET. */
    public static final rb e = new rb(-1, -1, -1);

    public final int a;
    public final int b;
    public final int c;

    public rb(int sampleRate, int channelCount, int encoding) {
        this.a = sampleRate;
        this.b = channelCount;
        this.c = encoding;
    }

    @Override
    public String toString() {
        return "AudioFormat[sampleRate=" + a + ", channelCount=" + b + ", encoding=" + c + ']';
    }
}
