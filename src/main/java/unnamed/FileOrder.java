/*
 * Sorts files newest first by last-modified time.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/** Kind 0: newest file first, by last-modified time. */
public final class FileOrder implements Comparator<File> {
    public final int kind;

    public FileOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File first, File second) {
        // The arguments are swapped so later times sort first, e.g. 200 before 100.
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
