package unnamed;

/** Stand-in for media3's spherical OrientationListener.Listener (R8 name OrientationListener). */
public interface OrientationListener {
    void setYaw(float[] deviceOrientationMatrix, float yaw);
}
