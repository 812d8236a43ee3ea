package unnamed;

import android.app.Activity;

/** The activity that opens the system installer for a downloaded update. */
public final class InstallerHost {
    public final Activity activity;

    public InstallerHost(Activity activity) {
        this.activity = activity;
    }
}
