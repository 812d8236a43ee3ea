package unnamed;

/** Stand-in for media3's MediaPeriod under the name MediaPeriodHandle; see to0. */
public interface MediaPeriodHandle {
}
