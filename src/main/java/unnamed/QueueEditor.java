package unnamed;

/**
 * The play queue edits the web app asks for: "queueClear" empties the queue, "queueRemove" takes
 * out the item at index. An edit that names an item must carry the queue revision it was made
 * for and the id found at that index, so it cannot land on another queue or item.
 */
public final class QueueEditor {
    private QueueEditor() {
    }

    public static void edit(PlayerController controller, long revision, long currentRevision, int index, String itemId,
            String action) {
        if (action.equals("queueClear")) {
            controller.stop();
            controller.clearMediaItems();
            return;
        }
        if (!action.equals("queueRemove")) {
            throw new IllegalArgumentException();
        }
        if (revision != currentRevision || index < 0 || index >= controller.getMediaItemCount()
                || !controller.getMediaItemAt(index).mediaId.equals(itemId)) {
            throw new IllegalStateException("播放列表已改变，请重试");
        }
        controller.removeMediaItem(index);
    }
}
