package unnamed;

/** Stand-in for media3's ExtractorOutput (R8 name SampleHolder), with the member the transport stream code calls. */
public interface SampleHolder {
    /** ExtractorOutput.PLACEHOLDER: an output that ignores what it is told. */
    SampleHolder NO_OP = seekMap -> {
    };

    void setSeekMap(SeekIndex seekMap);
}
