package unnamed;

/** Stand-in for media3's MpegAudioReader: this build does not parse the stream type; see ElementaryStreamReader. */
public final class MpegAudioReader implements ElementaryStreamReader {
    public MpegAudioReader(int roleFlags, String language, String containerMimeType) {
    }
}
