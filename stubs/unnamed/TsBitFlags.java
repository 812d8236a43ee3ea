package unnamed;

/** Stand-in for media3's SubtitleParser.Factory (R8 name TsBitFlags): the code only passes it on. */
public final class TsBitFlags {
}
