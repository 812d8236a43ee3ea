package unnamed;

/** Stand-in for media3's Timeline.Period (R8 name Period); see TimelinePeriod. */
public class Period extends TimelinePeriod {
}
