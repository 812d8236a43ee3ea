/*
 * Turns touch drags into scene rotation. onTouch feeds every event to a GestureDetector, which
 * calls back into onDown, onScroll and onSingleTapUp. onDown records the touch point. onScroll
 * turns each drag step into degrees, rotates that step by the current yaw, adds it to the
 * accumulated angles, clamps pitch, and then writes pitch and both rotation matrices while holding
 * the renderer's lock. setYaw may be called from another thread, so yaw is volatile.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RotationTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, OrientationListener {
    public final SceneRenderer renderer;
    public final float sensitivity;
    public final GestureDetector gestureDetector;

    public final PointF lastTouch = new PointF();
    public final PointF angles = new PointF();
    /**
     * Starts at pi until setYaw stores the negated device yaw.
     */
    public volatile float yaw = (float) Math.PI;

    public RotationTouchListener(Context context, SceneRenderer renderer) {
        this.renderer = renderer;
        this.sensitivity = 25f;
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public void setYaw(float[] deviceOrientationMatrix, float yaw) {
        this.yaw = -yaw;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        lastTouch.set(x, y);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Dividing by sensitivity gives degrees per pixel: a 50 px drag changes the angle by 2
        // degrees.
        float deltaX = (e2.getX() - lastTouch.x) / sensitivity;
        float deltaY = (e2.getY() - lastTouch.y) / sensitivity;
        lastTouch.set(e2.getX(), e2.getY());

        double currentYaw = yaw;
        float cosYaw = (float) Math.cos(currentYaw);
        float sinYaw = (float) Math.sin(currentYaw);

        // Rotates the drag vector by yaw: at yaw 0 the values are deltaX and deltaY unchanged,
        // while at the starting yaw of pi both are negated.
        float xzRotation = cosYaw * deltaX - sinYaw * deltaY;
        float yzRotation = sinYaw * deltaX + cosYaw * deltaY;

        angles.x -= xzRotation;
        angles.y += yzRotation;

        // Pitch is clamped to plus or minus 45 degrees, so 50 becomes 45, while angles.x is never
        // bounded.
        angles.y = Math.max(-45, Math.min(45, angles.y));

        // Holding the renderer's lock keeps pitch and both matrices consistent for other code that
        // locks the same renderer.
        synchronized (renderer) {
            renderer.pitch = angles.y;
            // The pitch axis lies in the x-y plane at the angle renderer.roll, read as radians.
            Matrix.setRotateM(renderer.pitchMatrix, 0, -angles.y, (float) Math.cos(renderer.roll), (float) Math.sin(renderer.roll), 0);
            Matrix.setRotateM(renderer.yawMatrix, 0, -angles.x, 0, 1, 0);
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return renderer.view.performClick();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // onDown returns true, so the detector keeps the gesture and delivers the later scroll
        // events.
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
