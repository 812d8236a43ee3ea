package unnamed;

/**
 * Kind 5: plays the item again after its stream address was refused (401/403), so that a fresh
 * address is asked for; nothing happens if another item is current by then.
 */
public final class PlayerTask implements Runnable {
    public final int kind;
    public final Player player;
    public final String mediaId;

    public PlayerTask(int kind, Player player, String mediaId) {
        this.kind = kind;
        this.player = player;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        MediaItem item = player.getCurrentMediaItem();
        if (!player.released && item != null && item.mediaId.equals(mediaId)) {
            player.prepare();
            player.play();
        }
    }
}
