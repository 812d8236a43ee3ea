package unnamed;

import java.util.List;

/**
 * Lyrics text as LyricsText.parse reads it: the timed lines in time order, the untimed text, and the
 * file's own [offset:] in milliseconds.
 */
public final class ParsedLyrics {
    public final List<LyricLine> lines;
    public final String plain;
    public final long fileOffset;

    public ParsedLyrics(List<LyricLine> lines, String plain, long fileOffset) {
        this.lines = lines;
        this.plain = plain;
        this.fileOffset = fileOffset;
    }
}
