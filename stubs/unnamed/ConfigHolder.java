package unnamed;

/** Stand-in for media3's AudioOffloadPreferences (R8 name ConfigHolder). */
public final class ConfigHolder {
    public ConfigHolder(ConfigBuilder builder) {
    }
}
