/*
 * Contract for pulling media from a MediaInput: init gets an ExtractorOutput, advance and readAt
 * read with a PositionSlot, seek repositions, and release ends use. getCues defaults to a shared
 * empty list.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

public interface StreamExtractor {
    default List getCues() {
        return ArrayCompactList.EMPTY;
    }

    void release();

    boolean advance(MediaInput input) throws EOFException;

    int readAt(MediaInput input, PositionSlot positionSlot) throws IOException;

    void seek(long position, long timeUs);

    void init(ExtractorOutput output);
}
