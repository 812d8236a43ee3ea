package unnamed;

/** Stand-in for media3's MediaSource.Factory as ExoPlayer.Builder is handed one (R8 name ProvidedInstance). */
public interface ProvidedInstance {
}
