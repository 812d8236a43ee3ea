package unnamed;

import android.net.Uri;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.MediaArgs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Runs one lyrics action for the item playing now, on the plugin's executor, and answers with the
 * lyrics object itself (not wrapped in ok/data): "lyrics" fetches (refresh when enabled),
 * "lyricsSearch" searches with query, "lyricsSelect" previews candidateId of lyricTicket,
 * "lyricsOffset" saves offsetMs, "lyricsImport" reads the LRC document at url, "lyricsClear" removes
 * the imported LRC. Cloud keys go to the cloud lookup, every other id to the local one.
 */
public final class LyricsFetchTask implements Runnable {
    public final MediaArgs args;
    public final LorvazaMediaPlugin plugin;
    public final MediaItem item;
    public final long durationMs;
    public final Invoke invoke;

    public LyricsFetchTask(MediaArgs args, LorvazaMediaPlugin plugin, MediaItem item, long durationMs, Invoke invoke) {
        this.args = args;
        this.plugin = plugin;
        this.item = item;
        this.durationMs = durationMs;
        this.invoke = invoke;
    }

    @Override
    public void run() {
        try {
            LyricsManager lyrics = plugin.lyrics();
            String id = item.mediaId;
            String title = item.mediaMetadata == null || item.mediaMetadata.title == null ? "" : item.mediaMetadata.title.toString();
            JSONObject result = switch (args.getAction()) {
                case "lyrics" -> TrackKeyParser.parse(id) != null ? lyrics.lyrics(id, title, durationMs, args.getEnabled()) : lyrics.localLyrics(durationMs, id, args.getEnabled());
                case "lyricsSearch" -> lyrics.searchLyrics(id, title, durationMs, args.getQuery());
                case "lyricsSelect" -> lyrics.selectSearchLyrics(id, args.getLyricTicket(), args.getCandidateId());
                case "lyricsOffset" -> lyrics.saveOffset(args.getOffsetMs(), id);
                case "lyricsImport" -> lyrics.importLyrics(id, read(Uri.parse(args.getUrl())));
                case "lyricsClear" -> lyrics.clearLocalLyrics(id);
                default -> throw new ApiException("ACTION", "不支持的歌词操作");
            };
            invoke.resolve(new JSObject(result.toString()));
        } catch (Exception e) {
            invoke.reject(e instanceof ApiException api ? api.message : "歌词匹配暂不可用，请稍后重试");
        }
    }

    /** At most one byte more than importLyrics accepts, so an oversized file is refused there. */
    private byte[] read(Uri uri) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream input = plugin.context.getContentResolver().openInputStream(uri)) {
            if (input == null) throw new ApiException("LYRICS_LOCAL", "所选文件没有可读取的歌词");
            byte[] buffer = new byte[8192];
            int read;
            while (bytes.size() <= 512 * 1024 && (read = input.read(buffer)) >= 0) bytes.write(buffer, 0, read);
        }
        byte[] all = bytes.toByteArray();
        return all.length > 512 * 1024 + 1 ? Arrays.copyOf(all, 512 * 1024 + 1) : all;
    }
}
