package unnamed;

/**
 * Stand-in for media3's SubtitleTranscodingExtractorOutput (R8 name ExtractorOutputWrapper): hands
 * everything on to the wrapped output. Subtitle tracks are not transcoded here, so the parser
 * factory is not kept.
 */
public final class ExtractorOutputWrapper implements SampleHolder {
    private final SampleHolder output;

    public ExtractorOutputWrapper(SampleHolder output, TsBitFlags subtitleParserFactory) {
        this.output = output;
    }

    @Override
    public void setSeekMap(SeekIndex seekMap) {
        output.setSeekMap(seekMap);
    }
}
