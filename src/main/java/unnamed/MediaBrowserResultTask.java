/*
 * Answers a media browser client's item lookup (kind 0) or search (kind 1) when run. The client is
 * identified by the binder behind its callback's messenger, which is looked up in the owner's
 * connections map. An unregistered client only produces a log line and gets no delivery. For a
 * registered client, the owner's currentConnection is set to that connection around the deliver
 * call and cleared right after. Both branches deliver -1 with a null bundle through the result
 * sink.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

public final class MediaBrowserResultTask implements Runnable {
    public final int kind;
    public final BrowserBinder service;
    public final MenuItemListener callback;
    /**
     * Holds the item id for kind 0 and the search query for kind 1; the log messages print it.
     */
    public final String parentId;
    public final ResultSink result;

    public MediaBrowserResultTask(BrowserBinder service, MenuItemListener callback, String query, Bundle extras, ResultSink result) {
        this.kind = 1;
        this.service = service;
        this.callback = callback;
        this.parentId = query;
        this.result = result;
    }

    public MediaBrowserResultTask(BrowserBinder service, MenuItemListener callback, String itemId, ResultSink result) {
        this.kind = 0;
        this.service = service;
        this.callback = callback;
        this.parentId = itemId;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                IBinder binder = ((Messenger) this.callback.messenger).getBinder();
                // A null lookup result means this binder has no entry in connections, so no result
                // is delivered.
                BinderDeathWatcher connection = this.service.owner.connections.getOrDefault(binder, null);
                if (connection == null) {
                    LogUtil.log("getMediaItem for callback that isn't registered id=", this.parentId, "MBServiceCompat");
                } else {
                    BrowserService core = this.service.owner;
                    // currentConnection points at this client only while deliver runs, and it is
                    // reset to null afterwards.
                    core.currentConnection = connection;
                    // The flag test is constant, so the item is always reported as missing.
                    if ((2 & 2) != 0) {
                        this.result.deliver(-1, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("media_item", null);
                        this.result.deliver(0, bundle);
                    }
                    core.currentConnection = null;
                }
                return;
            }
            default: {
                IBinder binder = ((Messenger) this.callback.messenger).getBinder();
                BinderDeathWatcher connection = this.service.owner.connections.getOrDefault(binder, null);
                if (connection == null) {
                    LogUtil.log("search for callback that isn't registered query=", this.parentId, "MBServiceCompat");
                } else {
                    BrowserService core = this.service.owner;
                    core.currentConnection = connection;
                    this.result.deliver(-1, null);
                    core.currentConnection = null;
                }
                return;
            }
        }
    }
}
