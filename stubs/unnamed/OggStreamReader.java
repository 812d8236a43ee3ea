package unnamed;

/**
 * Stand-in for media3's ogg StreamReader: the hooks a codec's reader fills
 * in. The Ogg page reading that drives them is not part of this build.
 */
public abstract class OggStreamReader {
    /** Called when the reader starts over; headerData means the headers are read again too. */
    public void onReset(boolean headerData) {
    }

    /** Reads one header packet; false once the headers are done. */
    public abstract boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData);

    /** The number of samples in an audio packet, or -1. */
    public abstract long readSampleCount(ParsableByteArray packet);
}
