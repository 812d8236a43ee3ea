package unnamed;

/** Stand-in for media3's MediaPeriodQueue (R8 name PeriodQueue): the ids of its periods, playing one first. */
public interface PeriodQueue {
    IdList getPeriodIds();
}
