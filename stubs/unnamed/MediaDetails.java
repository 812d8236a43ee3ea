package unnamed;

/** Stand-in for media3's MediaMetadata under the R8 name ListenerForwarder passes (MediaDetails). */
public final class MediaDetails {
}
