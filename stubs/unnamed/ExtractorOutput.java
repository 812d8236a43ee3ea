package unnamed;

/** Stand-in for media3's ExtractorOutput: track, endTracks and setSeekMap. */
public interface ExtractorOutput {
    /** An output that ignores what it is told; nothing asks it for a track. */
    ExtractorOutput PLACEHOLDER = new ExtractorOutput() {
        @Override
        public TrackOutput track(int id, int type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void setSeekMap(SeekIndex seekMap) {
        }
    };

    TrackOutput track(int id, int type);

    void endTracks();

    void setSeekMap(SeekIndex seekMap);
}
