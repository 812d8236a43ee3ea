package unnamed;

/** Stand-in for media3's MpegAudioReader (R8 name av0): this build does not parse the stream type; see yv. */
public final class av0 implements yv {
    public av0(int roleFlags, String language, String containerMimeType) {
    }
}
