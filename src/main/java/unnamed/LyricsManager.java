/*
 * Resolves, caches and stores song lyrics for cloud and local audio tracks, using a remote lyrics
 * service reached through callLyricsApi. Automatic lookups go through resolveOnlineLyrics, which
 * first uses the user's saved selection, then a time-limited file cache in cloudDir, and only then
 * asks the service to resolve candidates and fetch the best match. Manual choice runs in a fixed
 * order: searchLyrics issues a ticket, selectSearchLyrics turns one candidate into a preview
 * token, and applySearchLyrics writes that preview to selectedDir. Imported LRC text lives in
 * localDir, and per-track display offsets live in offsetPrefs under the SHA-256 of the track key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LyricsManager {
    /**
     * Base endpoint, passed through CloudHosts.at and then suffixed with the action name, so
     * requests go to "...music_lyrics_resolve" or "...music_lyrics_get".
     */
    private static final String PROVIDER = "https://www.melodia.example/win.php?ac=music_lyrics_";
    /**
     * Matches a trailing audio extension regardless of case, so "Song.FLAC" becomes "Song" once
     * the match is replaced with an empty string.
     */
    private static final Pattern AUDIO = Pattern.compile("(?i)\\.(mp3|flac|ape|wav|m4a|aac|ogg|opus|wma)$");
    /**
     * Candidate ids must be a positive decimal of 1 to 18 digits with no leading zero; "0", "012"
     * and any longer string are rejected by candidate.
     */
    private static final Pattern ITEM_ID = Pattern.compile("[1-9][0-9]{0,17}");
    /**
     * Upper bound for a service response body: 2 * 1024 * 1024 = 2097152 bytes.
     */
    private static final long RESPONSE_LIMIT = 2L * 1024 * 1024;
    /**
     * Entry count in cloudDir above which resolveOnlineLyrics prunes the cache before writing.
     */
    private static final int CACHE_FILES = 128;
    /**
     * Maximum number of saved selections, counted as .json files in selectedDir.
     */
    private static final int SELECTED_FILES = 256;
    /**
     * Maximum number of entries in localDir before a new import is refused.
     */
    private static final int LOCAL_FILES = 128;
    /**
     * Lifetime of both search tickets and preview tokens: 10 * 60 * 1000 = 600000 ms.
     */
    private static final long SEARCH_TTL = 10L * 60 * 1000;

    public final Context context;
    public final SharedPreferences offsetPrefs;
    public final File cloudDir;
    public final File localDir;
    public final File selectedDir;
    /**
     * Search results keyed by a random UUID ticket; searchLyrics clears the map before adding, so
     * it holds at most one session.
     */
    public final ConcurrentHashMap<String, SearchSession> searchSessions;
    /**
     * Fetched previews keyed by a random UUID token, waiting for applySearchLyrics.
     */
    public final ConcurrentHashMap<String, CachedSelection> selectionCache;

    /**
     * The cloud cache sits under the cache directory, while imported lyrics and saved selections
     * sit under the files directory. All three directories are created up front so later writes
     * can assume they exist.
     */
    public LyricsManager(Context context) {
        this.context = context;
        offsetPrefs = context.getSharedPreferences("cloud-lyrics-offset-v1", Context.MODE_PRIVATE);
        File dir = new File(context.getCacheDir(), "cloud-lyrics-v1");
        dir.mkdirs();
        cloudDir = dir;
        File localLyricsDir = new File(context.getFilesDir(), "local-lyrics-v1");
        localLyricsDir.mkdirs();
        localDir = localLyricsDir;
        File selectedLyricsDir = new File(context.getFilesDir(), "selected-lyrics-v1");
        selectedLyricsDir.mkdirs();
        selectedDir = selectedLyricsDir;
        searchSessions = new ConcurrentHashMap<>();
        selectionCache = new ConcurrentHashMap<>();
    }

    /**
     * Handles cloud tracks. Element 2 of the parsed key must be "audio", and element 1 goes to
     * getLoginInfo before any network work. The id itself serves as the track key, and no artist
     * is passed, so the artist is split from the title.
     */
    public final JSONObject lyrics(String id, String title, long durationMs, boolean refresh) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        List<?> parsed = TrackKeyParser.parse(id);
        if (parsed == null) {
            Checks.bridgeError("LYRICS_STALE", "请先播放云端歌曲");
            return null;
        }
        if (!Equality.areEqual(parsed.get(2), "audio")) {
            Checks.bridgeError("LYRICS_TYPE", "视频不提供歌曲歌词");
            return null;
        }
        new CloudPlaylistResolver(context).getLoginInfo((String) parsed.get(1));
        return resolveOnlineLyrics(id, title, durationMs, refresh, "", id);
    }

    /**
     * Tries sources in a fixed order: a saved selection, then an imported LRC file, then an online
     * lookup that uses the library's title and artist. The first source that yields a result wins.
     */
    public final JSONObject localLyrics(long durationMs, String id, boolean refresh) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        LocalMediaLibrary library = new LocalMediaLibrary(context);
        JSONObject item = library.findItem(id);
        if (!Equality.areEqual(item.optString("type"), "audio")) {
            Checks.bridgeError("LYRICS_TYPE", "视频不提供歌曲歌词");
            return null;
        }
        String cacheTrackKey = localTrackKey(id);
        JSONObject saved = loadSavedSelection(id, cacheTrackKey, refresh);
        if (saved != null) return saved;
        File file = localLyricsFile(id);
        if (file.exists()) {
            // An unreadable import is reported as an error instead of falling through to an online
            // lookup.
            try {
                return parseLocalLyrics(id, FileUtils.readText(file));
            } catch (Exception ignored) {
                Checks.bridgeError("LYRICS_LOCAL", "本地歌词缓存无法读取，请重新选择 LRC");
                return null;
            }
        }
        return resolveOnlineLyrics(id, item.optString("title"), durationMs, refresh, item.optString("artist"), cacheTrackKey);
    }

    /**
     * Runs a manual search and returns a fresh ticket with display rows. Library metadata is
     * preferred where the id is local audio; otherwise the caller's title is split into a title
     * and an artist.
     */
    public final JSONObject searchLyrics(String id, String title, long durationMs, String query) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        String trackKey = trackKey(id);
        JSONObject currentItem = null;
        if (Equality.areEqual(MediaIds.typeOf(id), "audio"))
            currentItem = new LocalMediaLibrary(context).findItem(id);
        String currentTitle = currentItem == null ? null : currentItem.optString("title");
        String source = currentTitle == null ? title : currentTitle;
        Pair fallback = LyricsText.parseTitleArtist(source);
        String fallbackTitle = (String) fallback.first;
        String fallbackArtist = currentItem == null ? null : currentItem.optString("artist");
        if (fallbackArtist == null) fallbackArtist = "";
        // A blank library artist is replaced by the artist parsed from the title string.
        if (StringUtils.isBlank(fallbackArtist)) fallbackArtist = (String) fallback.second;
        // The query is trimmed and cut to its first 128 characters; for example, 200 trimmed
        // characters become 128.
        String cleanQuery = TextOps.trim(query).toString().substring(0, Math.min(128, TextOps.trim(query).length()));
        // Title, artist and album are each cut to 256 characters. A missing album becomes an empty
        // string, and refresh is always false for manual searches.
        JSONObject request = new JSONObject()
            .put("schemaVersion", 1)
            .put("title", fallbackTitle.substring(0, Math.min(256, fallbackTitle.length())))
            .put("artist", fallbackArtist.substring(0, Math.min(256, fallbackArtist.length())))
            .put("album", (currentItem == null ? "" :
                currentItem.optString("album") == null ? "" : currentItem.optString("album")).substring(0, Math.min(256, (currentItem == null ? "" : currentItem.optString("album") == null ? "" : currentItem.optString("album")).length())))
            .put("durationMs", durationMs)
            .put("query", cleanQuery)
            .put("refresh", false);
        JSONObject response = callLyricsApi("resolve", request);
        JSONArray raw = response.optJSONArray("candidates");
        if (raw == null) {
            Checks.bridgeError("LYRICS_PROTOCOL", "候选响应无效");
            return null;
        }

        LinkedHashMap<String, LyricsCandidate> candidates = new LinkedHashMap<>();
        JSONArray list = new JSONArray();
        // Reads only the first 20 entries and skips any that fail candidate validation, so the
        // list can be shorter. A repeated id overwrites the earlier map entry, but each repetition
        // still adds a display row.
        int max = Math.min(20, raw.length());
        for (int i = 0; i < max; i++) {
            JSONObject item = raw.getJSONObject(i);
            LyricsCandidate candidate = candidate(item);
            if (candidate == null) continue;
            candidates.put(candidate.id, candidate);
            list.put(new JSONObject()
                .put("id", candidate.id)
                .put("title", candidate.title)
                .put("artist", candidate.artist)
                .put("durationMs", candidate.durationMs)
                .put("synced", candidate.synced)
                .put("instrumental", candidate.instrumental)
                    .put("provider", providerName(item.optString("source"))));
        }
        // Clearing both maps means only the newest ticket stays valid, and any earlier preview
        // token stops working.
        searchSessions.clear();
        selectionCache.clear();
        String ticket = UUID.randomUUID().toString();
        searchSessions.put(ticket, new SearchSession(trackKey, candidates, System.currentTimeMillis()));
        if (StringUtils.isBlank(cleanQuery)) {
            // Fall back to the non-blank title and artist as the shown query
            List<Object> parts = new ArrayList<>();
            for (Object part : ListFactory.listOf(new String[]{fallbackTitle, fallbackArtist}))
                if (!StringUtils.isBlank((String) part)) parts.add(part);
            cleanQuery = CollectionOps.joinToString(parts, " ", null, 62);
        }
        // The message is the "not found" text when no candidates survived, the partial text when
        // the service set partial, and empty otherwise.
        return new JSONObject()
            .put("ticket", ticket)
            .put("query", cleanQuery)
            .put("candidates", list)
            .put("message", list.length() == 0 ? "没有找到歌词，试试歌曲名和歌手" : response.optBoolean("partial") ? "部分来源暂不可用，可稍后重试" : "");
    }

    /**
     * Turns one candidate from the current ticket into a preview. The ticket must exist, belong to
     * the same track key, and be younger than SEARCH_TTL; a ticket created exactly 600000 ms ago
     * already counts as expired because the check uses >=.
     */
    public final JSONObject selectSearchLyrics(String id, String ticket, String candidateId) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        String trackKey = trackKey(id);
        SearchSession session = searchSessions.get(ticket);
        if (session == null || !session.trackKey.equals(trackKey) || System.currentTimeMillis() - session.createdAt >= SEARCH_TTL) {
            Checks.bridgeError("LYRICS_STALE", "搜索结果已过期，请重新搜索");
            return null;
        }
        LyricsCandidate selected = session.candidates.get(candidateId);
        if (selected == null) {
            Checks.bridgeError("LYRICS_STALE", "请选择当前搜索列表中的歌词");
            return null;
        }

        JSONObject result = fetchSelectionDetail(id, selected, trackKey);
        // Only one preview is kept at a time, so a second selection replaces the first token.
        selectionCache.clear();
        String previewToken = UUID.randomUUID().toString();
        selectionCache.put(previewToken, new CachedSelection(System.currentTimeMillis(), trackKey, result));
        // The result is copied by reparsing its text, so adding selectionToken leaves the cached
        // selection unchanged for applySearchLyrics.
        JSONObject preview = new JSONObject(result.toString());
        preview.put("selectionToken", previewToken);
        return preview;
    }

    /**
     * Stores a previewed selection permanently. The token must match the same track and be younger
     * than SEARCH_TTL, and it is removed after saving, so a second apply with the same token is
     * rejected.
     */
    public final JSONObject applySearchLyrics(String id, String token) throws JSONException {
        String trackKey = trackKey(id);
        CachedSelection cached = selectionCache.get(token);
        if (cached == null || !cached.trackKey.equals(trackKey)
                || System.currentTimeMillis() - cached.createdAt >= SEARCH_TTL) {
            Checks.bridgeError("LYRICS_STALE", "预览已过期，请重新选择歌词");
            return null;
        }
        JSONObject result = cached.selection;
        saveSelection(trackKey, result);
        selectionCache.remove(token);
        // A copy is returned, so later changes by the caller cannot reach the stored object.
        return new JSONObject(result.toString());
    }

    /**
     * Accepts between 1 and 524288 bytes; 512 * 1024 + 1 = 524289 is the first size refused.
     */
    public final JSONObject importLyrics(String id, byte[] bytes) throws JSONException {
        if (bytes.length < 1 || bytes.length >= 512 * 1024 + 1) {
            Requirements.fail("Failed requirement.");
            return null;
        }

        String text;
        // A UTF-16 byte order mark selects the decoder: FF FE means little-endian and FE FF means
        // big-endian. The two mark bytes are skipped, and at least three bytes are needed to take
        // this branch.
        if (bytes.length > 2 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xfe)
            text = decodeText(bytes, StandardCharsets.UTF_16LE, 2);
        else if (bytes.length > 2 && bytes[0] == (byte) 0xfe && bytes[1] == (byte) 0xff)
            text = decodeText(bytes, StandardCharsets.UTF_16BE, 2);
        else {
            String utf8;
            // Strict UTF-8 decoding throws on malformed bytes; that failure is caught and the
            // bytes are decoded again as GB18030.
            try {
                utf8 = decodeText(bytes, StandardCharsets.UTF_8, 0);
            } catch (Throwable error) {
                utf8 = null;
            }
            text = utf8;
            if (text == null) text = decodeText(bytes, Charset.forName("GB18030"), 0);
        }
        // Drops a leading U+FEFF, which a UTF-8 file with a byte order mark keeps after decoding.
        text = StringUtils.removePrefix(text, "\uFEFF");
        JSONObject result = parseLocalLyrics(id, text);
        // Rejects text that yields neither timed lines nor plain text.
        if (result.optJSONArray("lines").length() == 0 && StringUtils.isBlank(result.optString("plain"))) {
            Checks.bridgeError("LYRICS_LOCAL", "所选文件没有可读取的歌词");
            return null;
        }
        File target = localLyricsFile(id);
        // The count limit applies only when creating a new file, so replacing an existing import
        // always passes. The count includes every entry in localDir, not just .lrc files.
        if (!target.exists()) {
            File[] files = localDir.listFiles();
            if ((files == null ? 0 : files.length) >= LOCAL_FILES) {
                Checks.bridgeError("LYRICS_LIMIT", "本地歌词已达 128 份，请先移除不再使用的本地歌词");
                return null;
            }
        }
        // Writing to a temporary file and renaming it means the target never holds half-written
        // text; if the rename fails, the temporary file is removed.
        File temp = new File(localDir, target.getName() + ".tmp");
        FileUtils.writeText(temp, text);
        if (!temp.renameTo(target)) {
            temp.delete();
            Checks.bridgeError("LYRICS_SAVE", "本地歌词未能保存，请检查空间");
            return null;
        }
        return result;
    }

    /**
     * Only local audio ids are accepted. A file that is already missing counts as removed.
     */
    public final JSONObject clearLocalLyrics(String id) throws JSONException {
        if (!Equality.areEqual(MediaIds.typeOf(id), "audio")) {
            Checks.bridgeError("LYRICS_TYPE", "只可移除当前本地歌曲的歌词");
            return null;
        }
        File file = localLyricsFile(id);
        if (file.exists() && !file.delete()) {
            Checks.bridgeError("LYRICS_SAVE", "本地歌词未能移除");
            return null;
        }
        return new JSONObject().put("removed", true);
    }

    /**
     * Local ids are keyed by localTrackKey, and cloud ids by the id itself after the login check.
     * The value is clamped to ±30000 ms, so 45000 is stored as 30000. commit writes synchronously,
     * so a failed write can be reported.
     */
    public final JSONObject saveOffset(int offsetMs, String id) throws JSONException {
        String key;
        if (MediaIds.typeOf(id) != null) key = localTrackKey(id);
        else {
            List<?> item = TrackKeyParser.parse(id);
            if (item == null) {
                Checks.bridgeError("LYRICS_STALE", "歌词身份已改变");
                return null;
            }
            new CloudPlaylistResolver(context).getLoginInfo((String) item.get(1));
            key = id;
        }
        int value = MathUtils.clamp(offsetMs, -30000, 30000);
        if (!offsetPrefs.edit().putInt(sha256Hex(key), value).commit()) {
            Checks.bridgeError("LYRICS_SAVE", "歌词偏移未能保存，请重试");
            return null;
        }
        return new JSONObject().put("id", id).put("offsetMs", value);
    }

    public final String localTrackKey(String id) {
        // The "local:" prefix keeps local keys apart from cloud ids, which are used as keys
        // directly.
        return "local:".concat(new LocalMediaLibrary(context).cacheKey(id));
    }

    public final File localLyricsFile(String id) {
        // The file name is the SHA-256 of "manual|" plus the local key, giving a fixed 64-hex name
        // and keeping the prefix separate from the offset key.
        return new File(localDir, sha256Hex("manual|" + localTrackKey(id)) + ".lrc");
    }

    /**
     * Status is "timed" when any line carries a time, else "plain". The offset is read under
     * sha256Hex(localTrackKey(id)), the same key saveOffset writes for local ids.
     */
    public final JSONObject parseLocalLyrics(String id, String text) throws JSONException {
        ParsedLyrics parsed = LyricsText.parse(text);
        JSONArray lines = new JSONArray();
        List<LyricLine> parsedLines = parsed.lines;
        for (LyricLine line : parsedLines)
            lines.put(new JSONObject().put("timeMs", line.timeMs).put("text", line.text));
        return new JSONObject()
            .put("id", id)
            .put("status", parsedLines.isEmpty() ? "plain" : "timed")
            .put("lines", lines)
            .put("plain", parsed.plain)
            .put("fileOffset", parsed.fileOffset)
            .put("offsetMs", offsetPrefs.getInt(sha256Hex(localTrackKey(id)), 0))
            .put("provider", "本地 LRC")
            .put("message", "");
    }

    /**
     * Returns null when no selection file exists. A file whose id differs or that lacks a lines
     * array is reported as unreadable. With refresh set, the stored candidate is fetched again and
     * the file is rewritten; otherwise the stored result is returned with the current offset.
     */
    public final JSONObject loadSavedSelection(String id, String trackKey, boolean refresh) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        File file = new File(selectedDir, sha256Hex(trackKey) + ".json");
        if (!file.exists()) return null;
        JSONObject root;
        try {
            root = new JSONObject(FileUtils.readText(file));
            if (!Equality.areEqual(root.optString("id"), id) || root.optJSONArray("lines") == null)
                root = null;
        } catch (Throwable error) {
            root = null;
        }
        if (root == null) {
            Checks.bridgeError("LYRICS_SAVE", "已选歌词无法读取，请通过换歌词重新选择");
            return null;
        }
        if (!refresh) return root.put("offsetMs", offsetPrefs.getInt(sha256Hex(trackKey), 0));

        LyricsCandidate candidate = candidate(root.getJSONObject("candidate"));
        if (candidate == null) {
            Checks.bridgeError("LYRICS_STALE", "歌词版本无效，请重新选择");
            return null;
        }
        JSONObject refreshed = fetchSelectionDetail(id, candidate, trackKey);
        saveSelection(trackKey, refreshed);
        return refreshed.put("offsetMs", offsetPrefs.getInt(sha256Hex(trackKey), 0));
    }

    /**
     * Fetches full lyrics for one candidate. The server's candidate is compared with the requested
     * one after adopting the server's confidence, so a change in any other field, such as title,
     * artist, duration or flags, counts as a changed version.
     */
    public final JSONObject fetchSelectionDetail(String id, LyricsCandidate candidate, String trackKey) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        JSONObject response = callLyricsApi("get", new JSONObject()
            .put("schemaVersion", 1)
            .put("id", candidate.id));
        JSONObject responseCandidate = response.getJSONObject("candidate");
        LyricsCandidate verified = candidate(responseCandidate);
        if (verified == null || !LyricsCandidate.withConfidence(candidate, verified.confidence).equals(verified)) {
            Checks.bridgeError("LYRICS_STALE", "歌词版本已改变，请重新搜索");
            return null;
        }
        // Synced lyrics are preferred, and plain lyrics are used only when the synced text is
        // blank.
        String raw = response.optString("syncedLyrics");
        if (StringUtils.isBlank(raw)) raw = response.optString("plainLyrics");
        ParsedLyrics parsed = LyricsText.parse(raw);
        String plain = parsed.plain;
        List<LyricLine> lines = parsed.lines;
        // Instrumental candidates may have no text; any other candidate must yield lines or plain
        // text.
        if (!candidate.instrumental && lines.isEmpty() && StringUtils.isBlank(plain)) {
            Checks.bridgeError("LYRICS_EMPTY", "这个版本没有可读取的歌词，请选择其他版本");
            return null;
        }

        JSONArray lyricLines = new JSONArray();
        for (LyricLine line : lines) lyricLines.put(new JSONObject().put("timeMs", line.timeMs).put("text", line.text));
        // The server's candidate object is stored with the result, so loadSavedSelection can fetch
        // it again on refresh.
        return new JSONObject()
            .put("id", id)
            .put("status", candidate.instrumental ? "instrumental" : lines.isEmpty() ? "plain" : "timed")
            .put("lines", lyricLines)
            .put("plain", plain)
            .put("fileOffset", parsed.fileOffset)
            .put("offsetMs", offsetPrefs.getInt(sha256Hex(trackKey), 0))
            .put("provider", providerName(responseCandidate.optString("source")))
            .put("message", candidate.instrumental ? "纯音乐，请欣赏" : "")
            .put("candidate", responseCandidate)
            .put("selected", true);
    }

    /**
     * Only a new target is checked against the limit, and only .json names are counted, so
     * leftover .tmp files do not count. The file is written through a temporary file and rename.
     */
    public final void saveSelection(String trackKey, JSONObject result) {
        File target = new File(selectedDir, sha256Hex(trackKey) + ".json");
        if (!target.exists()) {
            int jsonFiles = 0;
            File[] files = selectedDir.listFiles();
            if (files != null) for (File file : files)
                if (TextOps.substringAfterLast(file.getName(), '.', "").equals("json")) jsonFiles++;
            if (jsonFiles >= SELECTED_FILES) {
                Checks.bridgeError("LYRICS_LIMIT", "已保存的歌词选择达到上限");
                return;
            }
        }
        File temp = new File(selectedDir, target.getName() + ".tmp");
        FileUtils.writeText(temp, result.toString());
        if (!temp.renameTo(target)) {
            temp.delete();
            Checks.bridgeError("LYRICS_SAVE", "歌词选择未能保存，请检查手机空间");
        }
    }

    /**
     * Local audio ids map to localTrackKey. Cloud ids must parse and be audio, and pass the login
     * check, before the id itself is returned as the key.
     */
    public final String trackKey(String id) {
        if (Equality.areEqual(MediaIds.typeOf(id), "audio")) return localTrackKey(id);
        List<?> item = TrackKeyParser.parse(id);
        if (item == null) {
            Checks.bridgeError("LYRICS_STALE", "请先播放歌曲");
            return null;
        }
        if (!Equality.areEqual(item.get(2), "audio")) {
            Checks.bridgeError("LYRICS_TYPE", "视频不提供歌曲歌词");
            return null;
        }
        new CloudPlaylistResolver(context).getLoginInfo((String) item.get(1));
        return id;
    }

    public final JSONObject resolveOnlineLyrics(
        String id, String fallback, long durationMs, boolean refresh, String trackArtist, String trackKey) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        // A saved selection always takes priority over the cache and the service.
        JSONObject saved = loadSavedSelection(id, trackKey, refresh);
        if (saved != null) return saved;
        String key = sha256Hex(trackKey);
        // The cache name hashes the track key, the fallback title and the duration, so a different
        // reported duration misses an earlier entry.
        String cacheName = sha256Hex(trackKey + '|' + fallback + '|' + durationMs) + ".json";
        File file = new File(cloudDir, cacheName);
        JSONObject cached;
        try {
            long length = file.length();
            // Only files of 1 to 1048576 bytes are read; a missing file has length 0 and is
            // skipped. Read or parse failures also count as no cache.
            if (1L <= length && length < 1048577L) cached = new JSONObject(FileUtils.readText(file));
            else cached = null;
        } catch (Throwable error) {
            cached = null;
        }
        // An entry is reused when its id matches, it has lines and it has not expired. With
        // refresh set, it is reused only if created within the last 3000 ms; an entry from 2000 ms
        // ago is still returned.
        if (cached != null && Equality.areEqual(cached.optString("id"), id)
                && cached.optJSONArray("lines") != null
            && cached.optLong("expires") > System.currentTimeMillis()
            && (!refresh || cached.optLong("created") > System.currentTimeMillis() - 3000)) {
            // The offset is read again from the preferences, since it may have changed after the
            // entry was cached.
            return cached.put("offsetMs", offsetPrefs.getInt(key, 0));
        }

        Pair trackData = LyricsText.parseTitleArtist(fallback);
        // When an artist is known, the title is the trimmed name minus any audio extension;
        // otherwise both title and artist come from splitting the fallback.
        String title = StringUtils.isBlank(trackArtist)
            ? (String) trackData.first
            : AUDIO.matcher(TextOps.trim(fallback).toString()).replaceAll("");
        String artist = StringUtils.isBlank(trackArtist) ? (String) trackData.second : trackArtist;
        JSONObject result = new JSONObject()
            .put("id", id)
            .put("title", title)
            .put("offsetMs", offsetPrefs.getInt(key, 0))
            .put("lines", new JSONArray())
            .put("plain", "")
            .put("fileOffset", 0);
        try {
            JSONObject response = callLyricsApi("resolve", new JSONObject()
                .put("schemaVersion", 1)
                .put("title", title)
                .put("artist", artist)
                .put("album", "")
                .put("durationMs", durationMs)
                .put("query", "")
                .put("refresh", refresh));
            JSONArray raw = response.optJSONArray("candidates");
            if (raw == null) throw new ApiException("LYRICS_PROTOCOL", "歌词候选响应无效");
            List<LyricsCandidate> candidates = new ArrayList<>();
            int max = Math.min(20, raw.length());
            for (int i = 0; i < max; i++) {
                LyricsCandidate candidate = candidate(raw.getJSONObject(i));
                if (candidate != null) candidates.add(candidate);
            }
            // bestMatch may return null even when candidates exist, which leads to the "no
            // reliable version" message.
            LyricsCandidate selected = LyricsText.bestMatch(title, artist, durationMs, candidates);
            if (selected == null) {
                // A service state of "pending" or "retry" marks the result "waiting", so the short
                // cache lifetime applies and a retry comes sooner.
                result.put("status", FileUtils.setOf(new String[]{"pending", "retry"}).contains(response.optString("state")) ? "waiting" : "missing")
                    .put("message", candidates.isEmpty() ? "暂无匹配歌词，可稍后重试" : "没有找到可靠的歌词版本");
            } else {
                JSONObject detail = callLyricsApi("get", new JSONObject()
                    .put("schemaVersion", 1)
                    .put("id", selected.id));
                JSONObject responseCandidate = detail.getJSONObject("candidate");
                LyricsCandidate verified = candidate(responseCandidate);
                // Uses the same version check as fetchSelectionDetail; a mismatch becomes an error
                // result instead of lyrics.
                if (verified == null || !LyricsCandidate.withConfidence(selected, verified.confidence).equals(verified))
                    throw new ApiException("LYRICS_STALE", "歌词版本已改变，请重新匹配");
                String text = detail.optString("syncedLyrics");
                if (StringUtils.isBlank(text)) text = detail.optString("plainLyrics");
                ParsedLyrics parsed = LyricsText.parse(text);
                List<LyricLine> parsedLines = parsed.lines;
                JSONArray lines = new JSONArray();
                for (LyricLine line : parsedLines)
                    lines.put(new JSONObject().put("timeMs", line.timeMs).put("text", line.text));
                // Status precedence: instrumental first, then timed when lines exist, then plain
                // when text exists, else missing.
                result.put("status", selected.instrumental ? "instrumental" : parsedLines.isEmpty() ? StringUtils.isBlank(parsed.plain) ? "missing" : "plain" : "timed")
                    .put("lines", lines)
                    .put("plain", parsed.plain)
                    .put("fileOffset", parsed.fileOffset)
                    .put("provider", "Melodia")
                    .put("message", selected.instrumental ? "纯音乐，请欣赏" : "");
            }
        } catch (Exception error) {
            // Any failure becomes an "error" result. An ApiException keeps its own message; other
            // exceptions get a generic one.
            result.put("status", "error").put("message", error instanceof ApiException api ? api.message : "歌词匹配暂不可用，请稍后重试");
        }
        long created = System.currentTimeMillis();
        String status = result.optString("status");
        // Cached results expire sooner when nothing usable was found
        long ttl = status == null ? 60000L : switch (status) {
            case "timed", "plain", "instrumental" -> 24L * 60 * 60 * 1000;
            case "missing" -> 6L * 60 * 60 * 1000;
            default -> 60_000L;
        };
        result.put("created", created).put("expires", created + ttl);
        try {
            File[] entries = cloudDir.listFiles();
            // Pruning starts only above 128 entries. The files are sorted with FileOrder(0), the
            // first CACHE_FILES / 8 = 16 are skipped, and the rest are deleted.
            if ((entries == null ? 0 : entries.length) > CACHE_FILES) {
                File[] files = cloudDir.listFiles();
                if (files != null) {
                    Arrays.sort(files, new FileOrder(0));
                    for (Object old : CollectionOps.drop(CACHE_FILES / 8, Arrays.asList(files))) ((File) old).delete();
                }
            }
            File temp = new File(cloudDir, file.getName() + ".tmp");
            FileUtils.writeText(temp, result.toString());
            // A failed rename discards the temporary file, so the previous cache entry, if any,
            // stays.
            if (!temp.renameTo(file)) temp.delete();
        } catch (Throwable ignored) {
            // The cache is best effort; the fresh result is still returned
        }
        return result;
    }

    /**
     * Posts a JSON body to the service and returns its data object. Only "resolve" and "get" are
     * allowed. While the stored cooldown time in provider_until lies in the future, no request is
     * made.
     */
    public final JSONObject callLyricsApi(String action, JSONObject body) throws IOException,
            IllegalAccessException, InvocationTargetException, JSONException, ApiException {
        if (!FileUtils.setOf(new String[]{"resolve", "get"}).contains(action)) {
            Requirements.fail("Failed requirement.");
            return null;
        }
        if (offsetPrefs.getLong("provider_until", 0) > System.currentTimeMillis()) {
            Checks.bridgeError("LYRICS_BUSY", "歌词服务冷却中，请稍后重试");
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(CloudHosts.at(PROVIDER).concat(action)).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Redirects are not followed, so a redirect reply is a non-2xx code and is treated as
            // busy.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(18000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("User-Agent", "Melodia-Android/0.5.0");
            byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
            // Fixed-length streaming sends the exact byte count of the UTF-8 payload.
            connection.setFixedLengthStreamingMode(payload.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(payload);
            }
            int responseCode = connection.getResponseCode();
            // Any status outside 200 to 299 fails. For 429 or 503, Retry-After seconds set a
            // cooldown clamped to 1 to 86400 and defaulting to 60; for example, "Retry-After: 120"
            // blocks calls for 120000 ms from now.
            if (responseCode < 200 || responseCode >= 300) {
                if (FileUtils.setOf(new Integer[]{429, 503}).contains(connection.getResponseCode())) {
                    // Back off for the server-given number of seconds
                    String value = connection.getHeaderField("Retry-After");
                    Long parsed = value == null ? null : NumberParser.parseLong(value);
                    long seconds = parsed == null ? 60 : MathUtils.clamp(parsed, 1L, 86400L);
                    offsetPrefs.edit().putLong("provider_until", seconds * 1000 + System.currentTimeMillis()).apply();
                }
                throw new ApiException("LYRICS_BUSY", "歌词服务繁忙，请稍后手动重试");
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    // The size check runs before each write, so the buffer never passes
                    // RESPONSE_LIMIT.
                    if (output.size() + read > RESPONSE_LIMIT) throw new ApiException("LYRICS_SIZE", "歌词响应过大");
                    output.write(buffer, 0, read);
                }
            }
            JSONObject reply = new JSONObject(StringUtils.removeChar(output.toString("UTF-8"), '\uFEFF'));
            // The envelope must have code "SUCCESS" and a data object whose schemaVersion is 1;
            // anything else is a protocol error.
            JSONObject data = Equality.areEqual(reply.optString("code"), "SUCCESS") ? reply.optJSONObject("data") : null;
            if (data == null || data.optInt("schemaVersion") != 1)
                throw new ApiException("LYRICS_PROTOCOL", "歌词服务暂不可用");
            return reply.getJSONObject("data");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns null unless the id matches ITEM_ID, the title is non-blank, the title and artist are
     * at most 2048 characters each, and the duration is between 1 and 86399999 ms.
     */
    public static LyricsCandidate candidate(JSONObject item) {
        String id = item.optString("id"), title = item.optString("title"), artist = item.optString("artist");
        long durationMs = item.optLong("durationMs");
        if (!ITEM_ID.matcher(id).matches() || StringUtils.isBlank(title) || title.length() > 2048
                || artist.length() > 2048 || durationMs < 1L || durationMs >= 86400000L)
            return null;
        return new LyricsCandidate(id, title, artist, durationMs, item.optBoolean("synced"),
            item.optBoolean("instrumental"), item.optBoolean("confidence"));
    }

    /**
     * Maps known source codes to display names; any other code, including an empty one, gets the
     * default name.
     */
    public static String providerName(String source) {
        return switch (source) {
            case "lrclib" -> "LRCLIB";
            case "netease" -> "网易云音乐";
            case "qq" -> "QQ音乐";
            case "kugou" -> "酷狗音乐";
            default -> "Melodia";
        };
    }

    /**
     * The REPORT action makes malformed input throw instead of inserting replacement characters,
     * which lets importLyrics detect non-UTF-8 bytes. The offset skips a byte order mark.
     */
    public static final String decodeText(byte[] bytes, Charset charset, int offset) {
        try {
            return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes, offset, bytes.length - offset)).toString();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Produces 64 lowercase hex characters, two per digest byte. The result names cache and
     * selection files and keys offsets.
     */
    public static String sha256Hex(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) builder.append(String.format("%02x", b));
            return builder.toString();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
