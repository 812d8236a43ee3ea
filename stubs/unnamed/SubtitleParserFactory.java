package unnamed;

/** Stand-in for media3's SubtitleParser.Factory: the code only passes it on. */
public final class SubtitleParserFactory {
}
