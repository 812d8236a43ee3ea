package unnamed;

/** An equalizer attached to an audio session (PluginCallback kind 5), with its checked layout. */
public final class EqualizerSession {
    public Object equalizer;
    public EqualizerInfo info;
}
