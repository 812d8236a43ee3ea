package unnamed;

/** Stand-in for kotlin.Triple under the name DirectoryEntry: a folder to visit, its path and depth. */
public final class DirectoryEntry {
    public final Object documentId;
    public final String path;
    public final Integer depth;

    public DirectoryEntry(Object documentId, String path, Integer depth) {
        this.documentId = documentId;
        this.path = path;
        this.depth = depth;
    }
}
