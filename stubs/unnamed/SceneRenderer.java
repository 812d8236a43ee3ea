package unnamed;

import android.view.View;

/**
 * Stand-in for media3's spherical-video view state as its touch tracker drives it (R8 name
 * SceneRenderer): the pitch and roll, the two rotation matrices and the view it clicks.
 */
public class SceneRenderer {
    public float pitch;
    public float roll;
    public final float[] pitchMatrix = new float[16];
    public final float[] yawMatrix = new float[16];
    public final View view;

    public SceneRenderer(View view) {
        this.view = view;
    }
}
