package unnamed;

import java.util.List;

/**
 * Tells which media ids are songs: the music timer, play-from-start and the saved positions work
 * on songs only.
 */
public final class SongIds {
    private SongIds() {
    }

    /**
     * The id of a song, or null for anything else: a cloud audio key ("cloud:42:audio:7"), a local
     * audio id ("local:audio:12", "document:audio:…") or the picked audio file ("local-audio").
     */
    public static String normalize(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        List<String> key = TrackKeyParser.parse(mediaId);
        if (key != null) {
            return key.get(2).equals("audio") ? mediaId : null;
        }
        return mediaId.equals("local-audio") || "audio".equals(MediaIds.typeOf(mediaId)) ? mediaId : null;
    }
}
