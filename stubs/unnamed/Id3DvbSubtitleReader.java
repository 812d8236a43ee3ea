package unnamed;

import java.util.List;

/** Stand-in for media3's Id3Reader and DvbSubtitleReader in one class: this build parses neither; see ElementaryStreamReader. */
public final class Id3DvbSubtitleReader implements ElementaryStreamReader {
    public Id3DvbSubtitleReader() {
    }

    public Id3DvbSubtitleReader(List subtitleInfos) {
    }
}
