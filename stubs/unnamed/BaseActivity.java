package unnamed;

import android.app.Activity;

/**
 * Stand-in for androidx.activity's ComponentActivity (R8 name BaseActivity): a platform Activity
 * with the back dispatcher, result registry, fragment controller and lifecycle registry that
 * VideoActivity and ComponentStateProvider read.
 */
public class BaseActivity extends Activity {
    /** The back dispatcher, built on first use like Kotlin's lazy property. */
    public final BackDispatcherHolder backDispatcherHolder = new BackDispatcherHolder();
    public final ResultRegistry resultRegistry = new ResultRegistry();
    public final FragmentHost.Controller fragmentController = new FragmentHost.Controller(new FragmentHost());
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();

    /** Back goes to the newest enabled callback; with none, the platform's default finishes. */
    @Override
    public void onBackPressed() {
        ((BackDispatcher) backDispatcherHolder.getValue()).onBackPressed();
    }

    public final class BackDispatcherHolder {
        private BackDispatcher value;

        public Object getValue() {
            if (value == null) {
                value = new BackDispatcher(BaseActivity.super::onBackPressed);
            }
            return value;
        }
    }
}
