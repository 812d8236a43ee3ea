package unnamed;

/**
 * A vertical drag on the video from its ACTION_DOWN: the left half sets the window brightness and
 * the right half the player volume, starting from startLevel.
 */
public final class SwipeState {
    public final float startX;
    public final float startY;
    public final float width;
    public final float height;
    public final float touchSlop;
    public final float startLevel;
    public final boolean isBrightness;
    public SwipeDirection direction = SwipeDirection.NONE;
    public boolean moved;

    public SwipeState(float startX, float startY, float width, float height, float touchSlop, float startLevel) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.touchSlop = touchSlop;
        this.startLevel = startLevel;
        this.isBrightness = startX < width / 2;
    }
}
