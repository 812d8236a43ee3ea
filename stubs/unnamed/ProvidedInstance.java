package unnamed;

/** Stand-in for media3's MediaSource.Factory as ExoPlayer.Builder is handed one. */
public interface ProvidedInstance {
}
