package unnamed;

/** Stand-in for media3's MediaSource.MediaPeriodId under the R8 name ResultDispatcher uses (PeriodKey); see EqualizerRequest. */
public final class PeriodKey {
}
