package unnamed;

import java.util.List;

/**
 * Stand-in for media3's SeiReader and UserDataReader, merged under the R8 name qa1: the caption
 * formats a stream carries, one text track each, and the queue its SEI messages wait in (d).
 */
public final class qa1 {
    public final a6 d = new a6();
    private final List closedCaptionFormats;

    public qa1(int kind, List closedCaptionFormats) {
        this.closedCaptionFormats = closedCaptionFormats;
    }

    /** createTracks: one text track (type 3) per caption format. */
    public void b(oz output, yk1 idGenerator) {
        for (Object format : closedCaptionFormats) {
            idGenerator.a();
            output.v(idGenerator.d, 3).d((k10) format);
        }
    }
}
