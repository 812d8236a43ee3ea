package unnamed;

/** Stand-in for media3's VideoSize under the R8 name ListenerForwarder passes (VideoSizeInfo). */
public final class VideoSizeInfo {
}
