/*
 * Abstract broadcast receiver base whose only addition is a zero-valued constant.
 */
package unnamed;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
    public static final int DEFAULT_VALUE = 0;
}
