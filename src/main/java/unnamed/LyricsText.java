package unnamed;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lyrics text helpers: the LRC parser, the title/artist split of a file title, and the choice of
 * the candidate that matches a track.
 */
public final class LyricsText {
    private static final Pattern STAMP = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    private static final Pattern TAG = Pattern.compile("\\[([A-Za-z]+):([^\\]]*)\\]");
    private static final Pattern AUDIO = Pattern.compile("(?i)\\.(mp3|flac|ape|wav|m4a|aac|ogg|opus|wma)$");
    /** Candidates whose length differs from the track's by more than this are other versions. */
    private static final long DURATION_SLACK_MS = 3000;

    private LyricsText() {
    }

    /**
     * Reads LRC text. Each leading [mm:ss.xx] stamp of a line gives one timed line with the text after
     * the stamps; [offset:+/-ms] sets fileOffset; other [tag:value] lines are dropped; every other
     * non-blank line belongs to the plain text. E.g. "[00:01.50][00:09.00]la" gives two lines, at 1500
     * and 9000 ms.
     */
    public static ParsedLyrics parse(String text) {
        List<LyricLine> lines = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        long offset = 0;
        for (String raw : (text == null ? "" : text).split("\\r\\n|\\r|\\n")) {
            String line = raw.trim();
            Matcher stamp = STAMP.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (stamp.find(end) && stamp.start() == end) {
                String fraction = stamp.group(3) == null ? "0" : stamp.group(3);
                long ms = Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
                times.add(Long.parseLong(stamp.group(1)) * 60000 + Long.parseLong(stamp.group(2)) * 1000 + ms);
                end = stamp.end();
            }
            if (!times.isEmpty()) {
                for (long time : times) lines.add(new LyricLine(time, line.substring(end).trim()));
                continue;
            }
            Matcher tag = TAG.matcher(line);
            if (tag.matches()) {
                if (tag.group(1).equalsIgnoreCase("offset")) {
                    try {
                        offset = Long.parseLong(tag.group(2).trim().replace("+", ""));
                    } catch (NumberFormatException ignored) {
                    }
                }
                continue;
            }
            if (!line.isEmpty()) plain.append(plain.length() == 0 ? "" : "\n").append(line);
        }
        lines.sort(Comparator.comparingLong(line -> line.timeMs));
        return new ParsedLyrics(lines, plain.toString(), offset);
    }

    /**
     * Splits a file title into (title, artist): "Artist - Title.mp3" gives ("Title", "Artist"); text
     * without " - " is all title, with a blank artist.
     */
    public static Pair parseTitleArtist(String text) {
        String name = AUDIO.matcher((text == null ? "" : text).trim()).replaceAll("").trim();
        int dash = name.indexOf(" - ");
        if (dash < 0) return new Pair(name, "");
        return new Pair(name.substring(dash + 3).trim(), name.substring(0, dash).trim());
    }

    /**
     * The candidate for a track, or null: its title must equal or contain the track's (or the other
     * way round, ignoring case, spaces and punctuation), its artist likewise when both are known, and
     * its length within three seconds when the track's is known. Of those, the lowest rank wins, then
     * the closest length, then the provider's order.
     */
    public static LyricsCandidate bestMatch(String title, String artist, long durationMs, List<LyricsCandidate> candidates) {
        String wantedTitle = key(title), wantedArtist = key(artist);
        LyricsCandidate best = null;
        for (LyricsCandidate candidate : candidates) {
            String candidateTitle = key(candidate.title), candidateArtist = key(candidate.artist);
            if (wantedTitle.isEmpty() || candidateTitle.isEmpty() || !candidateTitle.contains(wantedTitle) && !wantedTitle.contains(candidateTitle)) continue;
            if (!wantedArtist.isEmpty() && !candidateArtist.isEmpty() && !candidateArtist.contains(wantedArtist) && !wantedArtist.contains(candidateArtist)) continue;
            if (durationMs > 0 && Math.abs(candidate.durationMs - durationMs) > DURATION_SLACK_MS) continue;
            if (best == null || candidate.rank < best.rank
                    || candidate.rank == best.rank && durationMs > 0 && Math.abs(candidate.durationMs - durationMs) < Math.abs(best.durationMs - durationMs))
                best = candidate;
        }
        return best;
    }

    private static String key(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT).replaceAll("[\\p{P}\\p{S}\\s]+", "");
    }
}
