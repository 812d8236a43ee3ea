package unnamed;

import android.content.Context;

/**
 * Stand-in for Material's elevation.ElevationOverlayProvider (R8 name ElevationOverlay): made from
 * a context; the code calls nothing else.
 */
public final class ElevationOverlay {
    public ElevationOverlay(Context context) {
    }
}
