package unnamed;

/**
 * Stand-in for media3's SectionReader (R8 name ha1) around a passthrough section reader (the
 * merged AccountStore kind 27). That reader builds no tracks, so init has nothing to hand on.
 */
public final class ha1 implements zk1 {
    public ha1(AccountStore reader) {
    }

    @Override
    public void onSectionStart(PtsAdjuster timestampAdjuster, TrackOutputSink output, PayloadParams idGenerator) {
    }
}
