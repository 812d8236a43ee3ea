package unnamed;

import org.json.JSONObject;

/** Kind 0: a track's field by name, for the search text of TrackDatabaseHelper. */
public final class SearchTextMapper implements Callback {
    public final JSONObject track;
    public final int kind;

    public SearchTextMapper(JSONObject track, int kind) {
        this.track = track;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object field) {
        return track.optString((String) field);
    }
}
