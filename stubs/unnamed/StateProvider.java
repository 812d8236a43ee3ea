package unnamed;

import android.os.Bundle;

/** Stand-in for androidx.savedstate's SavedStateRegistry.SavedStateProvider (R8 name StateProvider). */
public interface StateProvider {
    Bundle saveState();
}
