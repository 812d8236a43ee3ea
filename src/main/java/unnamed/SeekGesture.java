package unnamed;

/**
 * The seek half of a drag on the video. A full-width horizontal drag moves the position by two
 * minutes, or by the whole video when it is shorter.
 */
public final class SeekGesture {
    public static final long FULL_WIDTH_MS = 120_000L;

    public final float downX;
    public final float downY;
    public final float width;
    public final float touchSlop;
    public final boolean canSeek;
    public final long startPosition;
    public final long duration;
    public boolean cancelled;
    /** A horizontal drag has started seeking; seekPosition holds its target. */
    public boolean seekActive;
    /** The gesture was used for something else than a tap. */
    public boolean consumed;
    public long seekPosition;

    public SeekGesture(float downX, float downY, float width, float touchSlop, boolean canSeek, long startPosition,
            long duration) {
        this.downX = downX;
        this.downY = downY;
        this.width = width;
        this.touchSlop = touchSlop;
        this.canSeek = canSeek;
        this.startPosition = startPosition;
        this.duration = duration;
        this.seekPosition = startPosition;
    }

    /**
     * Returns the target for the finger at (x, y), or null while no seek runs. The seek starts once
     * the finger is 2× slop away sideways and the sideways move leads by 1.5×, the rule the swipe
     * direction uses too.
     */
    public Long computeSeekTarget(float x, float y) {
        if (cancelled || !canSeek || width <= 0) {
            return null;
        }
        float dx = x - downX;
        float dy = Math.abs(y - downY);
        if (!seekActive) {
            if (Math.abs(dx) < touchSlop * 2 || Math.abs(dx) < dy * 1.5f) {
                return null;
            }
            seekActive = true;
            consumed = true;
        }
        long span = Math.min(duration, FULL_WIDTH_MS);
        long target = startPosition + (long) (dx / width * span);
        seekPosition = Math.max(0L, Math.min(duration, target));
        return seekPosition;
    }
}
