package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One audio or subtitle track the player offers, as the track dialog lists it. */
public final class TrackOption {
    public final TrackGroupInfo group;
    public final int index;
    public final boolean supported;
    public final boolean selected;
    public final String label;

    public TrackOption(TrackGroupInfo group, int index, boolean supported, boolean selected, String label) {
        this.group = group;
        this.index = index;
        this.supported = supported;
        this.selected = selected;
        this.label = label;
    }

    /**
     * The tracks of trackType (1 audio, 3 text) among the player's current tracks, in order. A
     * track without a label or language reads "音轨 n" or "字幕 n".
     */
    public static List<TrackOption> listFor(PlayerState player, int trackType) {
        List<TrackOption> options = new ArrayList<>();
        for (Object item : player.getCurrentTracks().groups) {
            TrackGroupInfo group = (TrackGroupInfo) item;
            if (group.group.type != trackType) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                String label = group.getTrackFormat(i).label;
                if (label == null) {
                    label = group.getTrackFormat(i).language;
                }
                if (label == null) {
                    label = (trackType == 3 ? "\u5b57\u5e55 " : "\u97f3\u8f68 ") + (options.size() + 1);
                }
                options.add(new TrackOption(group, i, group.isTrackSupported(i), group.isTrackSelected(i), label));
            }
        }
        return options;
    }
}
