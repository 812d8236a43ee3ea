package unnamed;

/** Stand-in for media3's AudioOffloadPreferences. */
public final class AudioOffloadPreferences {
    public AudioOffloadPreferences(AudioOffloadPreferencesBuilder builder) {
    }
}
