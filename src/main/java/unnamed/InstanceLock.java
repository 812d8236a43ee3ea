package unnamed;

import android.content.Context;

/**
 * Hands out the one CloudTransferManager of a direction, made on first use with the application
 * context: kind 13 the uploads (mode 1), kind 14 the downloads (mode 0).
 */
public final class InstanceLock {
    public final int kind;

    public InstanceLock(int kind) {
        this.kind = kind;
    }

    public CloudTransferManager get(Context context) {
        synchronized (this) {
            if (kind == 13) {
                if (CloudTransferManager.uploadInstance == null)
                    CloudTransferManager.uploadInstance = new CloudTransferManager(context.getApplicationContext(), 1);
                return CloudTransferManager.uploadInstance;
            }
            if (CloudTransferManager.downloadInstance == null)
                CloudTransferManager.downloadInstance = new CloudTransferManager(context.getApplicationContext(), 0);
            return CloudTransferManager.downloadInstance;
        }
    }
}
