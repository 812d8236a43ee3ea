package unnamed;

import android.content.Context;

/**
 * The work tied to the signed-in account that CloudController stops when the login is lost or the
 * password changes: primary the uploads, secondary the downloads. clear() marks their queued and
 * running transfers interrupted and cuts the request in flight.
 */
public final class CloudCaches {
    public static final CloudCaches primary = new CloudCaches(CloudTransferManager.uploadLock, null);
    public static final CloudCaches secondary = new CloudCaches(CloudTransferManager.downloadLock, null);

    public final InstanceLock lock;
    public final Context context;

    public CloudCaches(InstanceLock lock, Context context) {
        this.lock = lock;
        this.context = context;
    }

    public CloudCaches get(Context context) {
        return new CloudCaches(lock, context);
    }

    public void clear() {
        lock.get(context).interruptActive();
    }
}
