package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Stand-in for media3's WakeLockManager and WifiLockManager (R8 name WakeLockGuard): the lock is
 * held while the guard is enabled and the player plays. applyWakeLock drives a partial wake lock,
 * applyWifiLock a Wi-Fi lock.
 */
public final class WakeLockGuard {
    public boolean enabled;
    /**
     * media3 sets this through setStayAwake, which this stub lacks; writing the field applies no
     * lock until setEnabled runs.
     */
    public boolean active;
    private final Context context;
    private final boolean wifi;
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    WakeLockGuard(Context context, boolean wifi) {
        this.context = context;
        this.wifi = wifi;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (wifi) {
            applyWifiLock(enabled, active);
        } else {
            applyWakeLock(enabled, active);
        }
    }

    public void applyWakeLock(boolean enabled, boolean active) {
        if (wakeLock == null && enabled) {
            // A null PowerManager or WifiManager throws here, where media3 logs a warning and
            // creates no lock.
            wakeLock = context.getSystemService(PowerManager.class)
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
            wakeLock.setReferenceCounted(false);
        }
        if (wakeLock != null && enabled && active) {
            wakeLock.acquire();
        } else if (wakeLock != null) {
            wakeLock.release();
        }
    }

    public void applyWifiLock(boolean enabled, boolean active) {
        if (wifiLock == null && enabled) {
            wifiLock = context.getSystemService(WifiManager.class)
                    .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager");
            wifiLock.setReferenceCounted(false);
        }
        if (wifiLock != null && enabled && active) {
            wifiLock.acquire();
        } else if (wifiLock != null) {
            wifiLock.release();
        }
    }
}
