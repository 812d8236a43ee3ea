package unnamed;

/** Stand-in for media3's PlaybackParameters: the playback speed. */
public final class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
