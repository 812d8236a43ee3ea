package unnamed;

/** The scan job behind LocalMediaLibrary.syncAsync: a rescan of one media type. */
public final class ScanTask implements ResultSupplier {
    public final int kind;
    public final LocalMediaLibrary library;
    public final String type;

    public ScanTask(int kind, LocalMediaLibrary library, String type) {
        this.kind = kind;
        this.library = library;
        this.type = type;
    }

    @Override
    public Object get() {
        return library.rescan(type);
    }
}
