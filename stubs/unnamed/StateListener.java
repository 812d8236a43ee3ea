package unnamed;

/** The listener BooleanSetterAdapter tells of enabled, active and visible changes. */
public interface StateListener {
    void onEnabledChanged(boolean enabled);

    void onActiveChanged(boolean active);

    void onVisibleChanged(boolean visible);
}
