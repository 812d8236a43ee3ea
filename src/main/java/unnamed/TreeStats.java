package unnamed;

/** What a granted directory holds: file and folder counts, bytes, and a fingerprint of its entries. */
public final class TreeStats {
    public final String fingerprint;
    public final int files;
    public final int directories;
    public final long bytes;

    public TreeStats(String fingerprint, int files, int directories, long bytes) {
        this.fingerprint = fingerprint;
        this.files = files;
        this.directories = directories;
        this.bytes = bytes;
    }
}
