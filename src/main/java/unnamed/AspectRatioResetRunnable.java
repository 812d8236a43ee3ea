/*
 * When run, it only clears the pending flag; run never touches the layout it holds.
 */
package unnamed;

import androidx.media3.ui.AspectRatioFrameLayout;

public final class AspectRatioResetRunnable implements Runnable {
    public final AspectRatioFrameLayout layout;
    public boolean pending;

    public AspectRatioResetRunnable(AspectRatioFrameLayout aspectRatioFrameLayout) {
        this.layout = aspectRatioFrameLayout;
    }

    @Override
    public final void run() {
        this.pending = false;
    }
}
