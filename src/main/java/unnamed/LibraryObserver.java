package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the media collections and granted folders; a change schedules a refresh of the library. */
public final class LibraryObserver extends ContentObserver {
    public final LocalMediaLibrary library;

    public LibraryObserver(LocalMediaLibrary library, Handler handler) {
        super(handler);
        this.library = library;
    }

    @Override
    public void onChange(boolean selfChange) {
        library.scheduleRefresh();
    }
}
