package unnamed;

/** Stand-in for media3's StreamReader.SetupData: what reading the headers yields. */
public final class SetupData {
    public Format format;
    public OggSeeker oggSeeker;
}
