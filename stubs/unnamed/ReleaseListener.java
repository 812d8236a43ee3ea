package unnamed;

/** Stand-in for media3's AudioSink.Listener as an audio track release reaches it (R8 name ReleaseListener). */
public interface ReleaseListener {
    void onAudioTrackReleased();
}
