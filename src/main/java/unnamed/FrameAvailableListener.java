/*
 * When the SurfaceTexture produces a frame, it sets the renderer's frameAvailable flag to true;
 * nothing here ever resets it.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final FrameRenderer renderer;

    public FrameAvailableListener(FrameRenderer frameRenderer) {
        this.renderer = frameRenderer;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.renderer.frameAvailable.set(true);
    }
}
