package unnamed;

import com.lorvaza.media.PlaybackService;
import com.lorvaza.media.VideoActivity;

/**
 * One-argument functions merged into one class by kind. 6 steps a throwable to its cause, 7 tells
 * whether a media id is a video source, and 9 to 13 are the video screen's player actions: retry,
 * next item, play or pause, previous item, and the next repeat mode.
 */
public final class EntryMapper implements Callback {
    public final int kind;

    public EntryMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 6:
                return ((Throwable) value).getCause();
            case 7:
                return VideoActivity.isVideoSource(value == null ? "" : (String) value);
            default:
                break;
        }
        PlayerController player = (PlayerController) value;
        switch (kind) {
            case 9:
                // Retry goes through the service, which clears the error message before playing.
                PlaybackService service = PlaybackService.instance;
                if (service != null) {
                    service.postRetry();
                } else {
                    player.prepare();
                    player.play();
                }
                break;
            case 10:
                player.seekToNextMediaItem();
                break;
            case 11:
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    // A finished item starts again from the beginning.
                    if (player.getPlaybackState() == 4) {
                        player.seekTo(0L);
                    }
                    player.play();
                }
                break;
            case 12:
                player.seekToPreviousMediaItem();
                break;
            default:
                // Sequential (0) → list (2) → one item (1) → sequential.
                int mode = player.getRepeatMode();
                player.setRepeatMode(mode == 0 ? 2 : mode == 2 ? 1 : 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
