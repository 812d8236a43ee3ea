package unnamed;

/**
 * Stand-in for media3's VideoSize: width, height and pixel aspect ratio (pixelWidthHeightRatio).
 */
public final class VideoSize {
    static final VideoSize UNKNOWN = new VideoSize(0, 0, 1.0f);

    public final int width;
    public final int height;
    public final float pixelRatio;

    public VideoSize(int width, int height, float pixelRatio) {
        this.width = width;
        this.height = height;
        this.pixelRatio = pixelRatio;
    }
}
