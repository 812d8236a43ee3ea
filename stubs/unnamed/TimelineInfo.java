package unnamed;

/**
 * Stand-in for media3's CueGroup and DeviceInfo, the two arguments ListenerForwarder passes under
 * the one name TimelineInfo (onCues and onDeviceInfoChanged).
 */
public final class TimelineInfo {
}
