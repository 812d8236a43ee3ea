package unnamed;

/** Stand-in for media3's MediaLibraryInfo (R8 name VersionInfo): the module names for the release log. */
public final class VersionInfo {
    public static String modules = "media3.common, media3.exoplayer, media3.session";

    private VersionInfo() {
    }
}
