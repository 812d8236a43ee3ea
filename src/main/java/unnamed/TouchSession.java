/*
 * Holds what one touch recorded at its start: the seek and swipe state, the item it began on, its
 * playback position and time, and the down point. All fields are set once.
 */
package unnamed;

/** One touch on the video, from ACTION_DOWN to ACTION_UP, and the item it started on. */
public final class TouchSession {
    public final SeekGesture seekGesture;
    public final SwipeState swipe;
    /**
     * mediaId and mediaIndex name the item under the finger at ACTION_DOWN.
     */
    public final String mediaId;
    public final int mediaIndex;
    public final long startTime;
    public final long startPosition;
    public final float downX;
    public final float downY;

    public TouchSession(SeekGesture seekGesture, SwipeState swipe, String mediaId, int mediaIndex, long startTime,
            long startPosition, float downX, float downY) {
        this.seekGesture = seekGesture;
        this.swipe = swipe;
        this.mediaId = mediaId;
        this.mediaIndex = mediaIndex;
        this.startTime = startTime;
        this.startPosition = startPosition;
        this.downX = downX;
        this.downY = downY;
    }
}
