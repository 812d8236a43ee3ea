/*
 * Produces a Bundle of saved state for a BaseActivity, with kind choosing the branch. Kind 0
 * copies the activity's ResultRegistry into the Bundle: its request codes, their keys, the
 * launched keys and the pending results. Any other kind walks the fragment store. It returns an
 * empty Bundle after moving the lifecycle to ON_STOP, unless the store holds a fragment.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public final class ComponentStateProvider implements StateProvider {
   public final int kind;
   public final BaseActivity owner;

   public ComponentStateProvider(BaseActivity owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Bundle saveState() {
      Bundle bundle;
      int kind = this.kind;
      BaseActivity owner = this.owner;
      switch (kind) {
         case 0:
            bundle = new Bundle();
            ResultRegistry registry = owner.resultRegistry;
            bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList(registry.keyToRequestCode.values()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList(registry.keyToRequestCode.keySet()));
            bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList(registry.launchedKeys));
            bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.pendingResults));
            break;
         default:
            // The loop returns at the first non-null fragment, after calling Errors.raise. So
            // ON_STOP is sent only when the store is empty or holds only null entries.
            Iterator iterator = ((FragmentHost)owner.fragmentController.host).fragmentManager.store.getFragments().iterator();
            while (iterator.hasNext()) {
               if (iterator.next() != null) {
                  Errors.raise();
                  bundle = null;
                  return bundle;
               }
            }

            owner.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            bundle = new Bundle();
            break;
      }

      return bundle;
   }
}
