package unnamed;

/**
 * Stand-in for media3's merged session-task lambdas of MediaSessionLegacyStub (R8 name StubTask).
 * Kind 0, the only one built here, is Util.handlePlayPauseButtonAction on the session's player.
 */
public final class StubTask implements Runnable {
    public final LegacyStub stub;
    public final int kind;

    public StubTask(LegacyStub stub, int kind) {
        this.stub = stub;
        this.kind = kind;
    }

    /** Plays (preparing an idle player, restarting an ended item) unless playback is already requested. */
    @Override
    public void run() {
        Player player = stub.session.player;
        int state = player.getPlaybackState();
        if (!player.getPlayWhenReady() || state == 1 || state == 4) {
            if (state == 1) {
                player.prepare();
            } else if (state == 4) {
                player.seekTo(player.getCurrentMediaItemIndex(), 0L);
            }
            player.play();
        } else {
            player.pause();
        }
    }
}
