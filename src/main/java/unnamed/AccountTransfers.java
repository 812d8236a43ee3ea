package unnamed;

import android.content.Context;

/**
 * The transfers tied to the signed-in account that CloudController stops when the login is lost or
 * the password changes. clear() marks their queued and running transfers interrupted and cuts the
 * request in flight.
 */
public final class AccountTransfers {
    public static final AccountTransfers uploads = new AccountTransfers(CloudTransferManager.uploadLock, null);
    public static final AccountTransfers downloads = new AccountTransfers(CloudTransferManager.downloadLock, null);

    public final InstanceLock lock;
    public final Context context;

    public AccountTransfers(InstanceLock lock, Context context) {
        this.lock = lock;
        this.context = context;
    }

    public AccountTransfers get(Context context) {
        return new AccountTransfers(lock, context);
    }

    public void clear() {
        lock.get(context).interruptActive();
    }
}
