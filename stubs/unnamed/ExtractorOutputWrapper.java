package unnamed;

/**
 * Stand-in for media3's SubtitleTranscodingExtractorOutput: hands everything on to the wrapped
 * output. Subtitle tracks are not transcoded here, so the parser factory is not kept.
 */
public final class ExtractorOutputWrapper implements ExtractorOutput {
    private final ExtractorOutput output;

    public ExtractorOutputWrapper(ExtractorOutput output, SubtitleParserFactory subtitleParserFactory) {
        this.output = output;
    }

    @Override
    public TrackOutput track(int id, int type) {
        return output.track(id, type);
    }

    @Override
    public void endTracks() {
        output.endTracks();
    }

    @Override
    public void setSeekMap(SeekIndex seekMap) {
        output.setSeekMap(seekMap);
    }
}
