package unnamed;

/** Stand-in for media3's TsPayloadReader (R8 name ElementaryStreamReader): init as onSectionStart. */
public interface ElementaryStreamReader {
    void onSectionStart(PtsAdjuster timestampAdjuster, TrackOutputSink output, PayloadParams idGenerator);
}
