package unnamed;

/**
 * Stand-in for media3's PesReader (R8 name zz0) around an elementary stream reader: init hands the
 * output and track ids to the reader.
 */
public final class zz0 implements zk1 {
    private final yv reader;

    public zz0(yv reader) {
        this.reader = reader;
    }

    @Override
    public void onSectionStart(PtsAdjuster timestampAdjuster, TrackOutputSink output, PayloadParams idGenerator) {
        reader.f(output, idGenerator);
    }
}
