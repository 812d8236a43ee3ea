package unnamed;

/** The axis a one-finger drag on the video settles on, once it has moved far enough. */
public enum SwipeDirection {
    NONE,
    VERTICAL,
    HORIZONTAL,
    CANCELLED
}
