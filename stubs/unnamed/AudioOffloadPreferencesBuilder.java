package unnamed;

/**
 * Stand-in for media3's AudioOffloadPreferences.Builder; mode 0 is
 * disabled.
 */
public final class AudioOffloadPreferencesBuilder {
    public int mode;
}
