package unnamed;

/**
 * Stand-in for media3's MediaItem.LiveConfiguration (R8 name SampleQueueHolder); nothing here is
 * live.
 */
public final class SampleQueueHolder {
    public SampleQueueHolder(ExtractorHolder builder) {
    }
}
