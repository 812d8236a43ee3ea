package unnamed;

import com.lorvaza.media.VideoActivity;

/** A row of the A–B loop dialog: point 0 sets A, 1 sets B, 2 clears the loop. */
public final class LoopPointAction implements Action {
    public static final String[] POINTS = {"a", "b", "clear"};

    public final VideoActivity activity;
    public final String mediaId;
    public final int index;
    public final int point;

    public LoopPointAction(VideoActivity activity, String mediaId, int index, int point) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.index = index;
        this.point = point;
    }

    @Override
    public Object invoke() {
        VideoActivity.applyLoopRange(activity, mediaId, index, POINTS[point]);
        return Unit.INSTANCE;
    }
}
