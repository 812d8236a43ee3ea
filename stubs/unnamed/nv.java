package unnamed;

import java.util.List;

/** Stand-in for media3's Id3Reader and DvbSubtitleReader, merged under the R8 name nv: this build parses neither; see yv. */
public final class nv implements yv {
    public nv() {
    }

    public nv(List subtitleInfos) {
    }
}
