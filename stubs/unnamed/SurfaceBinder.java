package unnamed;

import android.os.Build;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

/**
 * Stand-in for media3's PlayerView.SurfaceSyncGroupCompatV34 (R8 name SurfaceBinder): on API 34
 * and later, holds the window's next frame in a sync group until the view is redrawn.
 */
public final class SurfaceBinder {
    public SurfaceSyncGroup syncGroup;

    public void bind(SurfaceView view, SurfaceTarget target) {
        AttachedSurfaceControl root = view.getRootSurfaceControl();
        if (Build.VERSION.SDK_INT < 34 || root == null) {
            return;
        }
        syncGroup = new SurfaceSyncGroup("SurfaceBinder");
        syncGroup.add(root, () -> { });
        target.invalidate();
        root.applyTransactionOnDraw(new SurfaceControl.Transaction());
    }
}
