package unnamed;

public final class TrackInformation {

    public final TrackGroupInfo trackGroup;

    public final int trackIndex;

    public final String trackName;

    public TrackInformation(VertexLayout tracks, int trackGroupIndex, int trackIndex, String trackName) {
        // The group is looked up once here. Later replacements in tracks.items do not change it.
        this.trackGroup = (TrackGroupInfo) tracks.items.get(trackGroupIndex);
        this.trackIndex = trackIndex;
        this.trackName = trackName;
    }
}
