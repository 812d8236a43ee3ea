package unnamed;

/**
 * Stand-in for media3's AudioOffloadPreferences.Builder (R8 name ConfigBuilder); mode 0 is
 * disabled.
 */
public final class ConfigBuilder {
    public int mode;
}
