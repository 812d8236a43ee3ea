package unnamed;

import android.app.Activity;

/** The activity that opens the app's policy pages in the browser. */
public final class PolicyPageHost {
    public final Activity activity;

    public PolicyPageHost(Activity activity) {
        this.activity = activity;
    }
}
