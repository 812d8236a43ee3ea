/*
 * Built by LyricsText.parse, one per leading stamp, then sorted by timeMs.
 */
package unnamed;

/** One timed lyrics line. */
public final class LyricLine {
    public final long timeMs;
    public final String text;

    public LyricLine(long timeMs, String text) {
        this.timeMs = timeMs;
        this.text = text;
    }
}
