package unnamed;

/** Rescans audio and video in the background: kind 1 after a change notice, kind 0 after a folder delete. */
public final class RescanTask implements Runnable {
    public final LocalMediaLibrary library;
    public final int kind;

    public RescanTask(LocalMediaLibrary library, int kind) {
        this.library = library;
        this.kind = kind;
    }

    @Override
    public void run() {
        library.syncAsync("audio", new SharedLambda(2));
        library.syncAsync("video", new SharedLambda(2));
    }
}
