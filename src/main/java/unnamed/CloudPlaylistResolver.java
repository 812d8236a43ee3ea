/*
 * Turns cloud media keys into playable URIs and builds paged play queues from a cloud API.
 * resolvePlayUri splits a key into uid, type and id, checks the stored login, serves a cached
 * answer younger than 60 seconds, and otherwise asks the "preview" operation. buildPlaylist walks
 * the pages of one scope route, filters the tracks and dedupes them by id, turns each into a
 * MediaItem whose id is such a key, and prefetches the start item's URI. Remote calls go through
 * callApi, which merges the stored account's uid and token into the form fields. The uriCache map
 * is shared by all calls on one instance.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 播放存储与动态播放列表解析器。
 *
 * 记忆层：每首缓存条目保持 60 秒有效期，上限 256（超出时整体清空）。
 *
 * 存储键格式：cloud:{uid}:{type}:{id}
 *
 * 动态播放列表：五种范围（content / collection / favorites / recent / single）。
 * 每块页面之间校验 total 完整性；hasMore=true 但当前块为空时报错返回。
 * 上限 2000 条与最大 200 页，防无限追加。
 */
public final class CloudPlaylistResolver {

    public static final AtomicLong playTickets = new AtomicLong(0L);

    /**
     * The account is loaded again on every getLoginInfo call, so a login change takes effect
     * without rebuilding the resolver.
     */
    public final AccountStore accountStore;

    /** uri 记忆层，key = mediaKey，value = (写入时间, uri) */
    public final ConcurrentHashMap<String, Pair> uriCache;

    /** 构造时接收底层 Context */
    public CloudPlaylistResolver(Context context) {
        this.accountStore = new AccountStore(context, 8);
        this.uriCache = new ConcurrentHashMap<>();
    }

    /** 解析播放 URI，命中 60s 记忆直接返回 */
    public static Uri resolvePlayUri(CloudPlaylistResolver resolver, String mediaKey) throws IOException, IllegalAccessException, InvocationTargetException, URISyntaxException, JSONException, ApiException {
        /* 入参校验 */
        List<String> segments = TrackKeyParser.parse(mediaKey);
        // A null parse result rejects the key: the method reports it and returns before it touches
        // the cache or the network.
        if (segments == null) {
            ErrorLog.report("MEDIA", "媒体标识无效");
            return null;
        }
        // Index 1 is the uid, index 2 the media type and index 3 the media id, the same order
        // buildPlaylist uses when it writes keys.
        String uid = segments.get(1);
        /* 校验登录状态 */
        resolver.getLoginInfo(uid);
        /* 记忆层 */
        Pair cached = resolver.uriCache.get(mediaKey);
        long now = SystemClock.elapsedRealtime();
        // cached.first holds the elapsedRealtime write time and cached.second the Uri. An entry written at
        // 10000 ms is reused up to 69999 ms. The boot-relative clock keeps wall-clock changes from
        // affecting expiry.
        if (cached != null && now - ((Number) cached.first).longValue() < 60_000) {
            return (Uri) cached.second;
        }
        /* 向服务端拉取播放地址 */
        Map<String, String> params = MapUtil.of(new Pair[]{
                new Pair("type", segments.get(2)),
                new Pair("media_id", segments.get(3))
        });
        // The caller sends only type and media_id; callApi adds uid, token and client, and returns
        // the response's data field here.
        Object rawData = resolver.callApi("preview", params, uid);
        // Any data that is not a JSON object is treated as invalid, including a missing data
        // field.
        org.json.JSONObject play = (rawData instanceof org.json.JSONObject) ? (org.json.JSONObject) rawData : null;
        if (play == null) {
            ErrorLog.report("MEDIA", "播放信息无效");
            return null;
        }
        // optInt gives 0 when ready is absent or not a number, so only an explicit 1 passes.
        if (play.optInt("ready") != 1) {
            ErrorLog.report("NOT_READY", "文件仍在处理中，请稍后再播放");
            return null;
        }
        // The URI is parsed before the video check, but it is cached and returned only after that
        // check passes.
        Uri uri = TrackKeyParser.parseUri(play.optString("play_url"));
        /* 视频的 play_type 判定 */
        if (Equality.areEqual(segments.get(2), "video")
                && !Equality.areEqual(play.optString("play_type"), "m3u8")) {
            // A video is returned only when play_type is exactly m3u8; audio skips this check
            // whatever play_type says.
            ErrorLog.report("FORMAT", "此视频尚未生成兼容播放版本");
            return null;
        }
        /* 写入记忆层，超过上限整体清空 */
        if (resolver.uriCache.size() > 256) {
            // Once the map holds more than 256 entries, every entry is dropped. The size check
            // runs before the put, so the map can reach 257 entries and is emptied on the next
            // write.
            resolver.uriCache.clear();
        }
        // The timestamp comes from a fresh clock read, so the 60-second window starts after the
        // network call, not at the earlier now.
        resolver.uriCache.put(mediaKey, new Pair(SystemClock.elapsedRealtime(), uri));
        return uri;
    }

    /** 构建动态播放列表，返回 (条目列表, 起始下标) */
    public final Pair buildPlaylist(String type, Map<String, String> extra, CancelCheck cancel) throws IOException, IllegalAccessException, InvocationTargetException, URISyntaxException, JSONException, ApiException {
        /* 内容类型校验 */
        String uid = String.valueOf(getLoginInfo(null).getLong("uid"));
        // The uid comes from the stored account, not from extra, so every request and every key in
        // the result uses the account loaded here.
        String mediaType = extra.get("type");
        // Only audio or video is accepted; any other value, or a missing one, becomes null and is
        // rejected just below.
        if (mediaType == null
                || !SetFactory.setOf(new String[]{"audio", "video"}).contains(mediaType)) {
            mediaType = null;
        }
        if (mediaType == null) {
            ErrorLog.report("MEDIA", "内容类型无效");
            return null;
        }
        // type picks both the API route and the JSON field that holds the rows; single uses the
        // content route but keeps only the requested media_id.
        if (!SetFactory.setOf(new String[]{"content", "collection", "favorites",
                "recent", "single"}).contains(type)) {
            ErrorLog.report("MEDIA", "播放范围无效");
            return null;
        }
        /* 分页抓取，LinkedHashMap 保持服务端顺序 */
        LinkedHashMap<String, org.json.JSONObject> tracks = new LinkedHashMap<>();
        // -1 means there is no reference total yet. A page that reports neither total nor count
        // also yields -1 and leaves it unset, so the check starts at the first page with a
        // non-negative total.
        int expectedTotal = -1;
        int page = 1;
        boolean hasMore = true;
        while (hasMore) {
            /* 取消校验 */
            if (!(Boolean) cancel.check()) {
                ErrorLog.report("CANCELLED", "播放请求已取消");
                return null;
            }
            /* 构造查询：白名单过滤 extra 后拼上分页参数 */
            Map<String, String> query = new LinkedHashMap<>();
            // The query is rebuilt for every page. Only collection_id, skey and sort pass, and
            // only with values of at most 256 characters, so media_id never reaches the server and
            // the single scope filters on the client.
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (SetFactory.setOf(new String[]{"collection_id", "skey", "sort"})
                        .contains(entry.getKey())
                        && entry.getValue().length() <= 256) {
                    query.put(entry.getKey(), entry.getValue());
                }
            }
            Map<String, String> pageParams = MapUtil.of(new Pair[]{
                    new Pair("type", mediaType),
                    new Pair("page", String.valueOf(page)),
                    new Pair("page_size", "50")
            });
            // Pages hold 50 rows, so the 200-page cap below covers at most 10000 raw rows before
            // filtering.
            query.putAll(pageParams);
            /* 单文件范围走 content，其余范围走各自路由 */
            String route = type.equals("single") ? "content" : type;
            Object data = callApi(route, query, uid);
            org.json.JSONObject obj = (data instanceof org.json.JSONObject) ? (org.json.JSONObject) data : null;
            if (obj == null) {
                ErrorLog.report("RESPONSE", "播放列表响应无效");
                return null;
            }
            /* total 完整性校验：首次记录，后续块必须一致 */
            int total = obj.optInt("total", obj.optInt("count", -1));
            if (expectedTotal < 0) {
                expectedTotal = total;
            } else if (total != expectedTotal) {
                ErrorLog.report("CHANGED", "云端列表已变化，请重新播放");
                return null;
            }
            /* 合并当前块 */
            org.json.JSONArray list = obj.optJSONArray(
                    type.equals("collection") ? "tracks" : "list");
            if (list == null) {
                ErrorLog.report("RESPONSE", "播放列表响应无效");
                return null;
            }
            for (int index = 0, thresh = list.length(); index < thresh; index++) {
                org.json.JSONObject track = list.getJSONObject(index);
                String id = track.optString("id");
                /* 过滤：媒体类型一致 + 已就绪 + 合法正整数 id */
                if (Equality.areEqual(track.optString("media", mediaType), mediaType)
                        && track.optInt("ready") == 1
                        && Pattern.compile("[1-9][0-9]*").matcher(id).matches()
                        && (!type.equals("single") || id.equals(extra.get("media_id")))) {
                    // The map is keyed by id, so an id repeated across pages keeps its first
                    // position, but the later JSON object replaces the stored one.
                    tracks.put(id, track);
                }
            }
            // has_more counts as true when it is either boolean true or the number 1.
            hasMore = obj.optBoolean("has_more", false)
                    || obj.optInt("has_more") == 1;
            /* 单文件范围：首次命中即停 */
            if (type.equals("single") && !tracks.isEmpty()) {
                hasMore = false;
            }
            /* 队列上限校验：2000 条 或 200 页 */
            if (tracks.size() > 2000 || (hasMore && page >= 200)) {
                ErrorLog.report("QUEUE_LIMIT", "当前范围过大，请按专辑或搜索缩小到 2000 项以内");
                return null;
            }
            /* hasMore=true 但当前块无数据：报错返回 */
            if (hasMore && list.length() == 0) {
                ErrorLog.report("RESPONSE", "播放列表分页不完整，请重试");
                return null;
            }
            page++;
        }
        // Every page can succeed and still have all of its rows filtered out.
        if (tracks.isEmpty()) {
            ErrorLog.report("EMPTY", "当前范围没有已就绪的可播放文件");
            return null;
        }
        /* 装配播放条目列表 */
        ArrayList<MediaItem> items = new ArrayList<>(tracks.size());
        for (Map.Entry<String, org.json.JSONObject> entry : tracks.entrySet()) {
            String id = entry.getKey();
            org.json.JSONObject track = entry.getValue();
            // This key layout is the one resolvePlayUri and reportPlayed parse, so each item can
            // be resolved later from its mediaId.
            String key = "cloud:" + uid + ':' + mediaType + ':' + id;
            Bundle extras = new Bundle();
            // Missing fields fall back to 0, an empty string and false, so every item carries all
            // three extras.
            extras.putLong("durationMs", track.optLong("duration_ms"));
            extras.putString("date", track.optString("date"));
            extras.putBoolean("favorite", track.optBoolean("favorite", false));
            MediaMetadataBuilder metadataBuilder = new MediaMetadataBuilder();
            metadataBuilder.title = track.optString("title", "未命名");
            metadataBuilder.artist = track.optString("artist");
            metadataBuilder.extras = extras;
            /* 封面地址解析失败时视为 null */
            Object artworkResult;
            // A cover URL that fails to parse is wrapped in ErrorResult and then turned into null,
            // so a bad cover never fails the build.
            try {
                artworkResult = TrackKeyParser.parseUri(track.optString("cover_url"));
            } catch (Throwable e) {
                artworkResult = new ErrorResult(e);
            }
            if (artworkResult instanceof ErrorResult) {
                artworkResult = null;
            }
            Uri artwork = (Uri) artworkResult;
            if (artwork != null) {
                metadataBuilder.artworkUri = artwork;
            }
            // These settings stay at their builders' defaults with empty stream-key and subtitle
            // lists; only the URI, MIME type, metadata and key change from item to item.
            ClippingBuilder clippingBuilder = new ClippingBuilder();
            DrmBuilder drmBuilder = new DrmBuilder();
            List streamKeys = Collections.EMPTY_LIST;
            ArraySequence subtitles = ArraySequence.EMPTY;
            LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
            RequestInfo requestMetadata = RequestInfo.EMPTY;
            // The key is parsed again to get its segments; if parsing fails, the whole playlist is
            // dropped, not just this item.
            List<String> keySegments = TrackKeyParser.parse(key);
            if (keySegments == null) {
                ErrorLog.report("MEDIA", "媒体标识无效");
                return null;
            }
            // The item URI is built from the key, not from play_url: uid 7, video and id 42 give a
            // path of 7/video/42.m3u8 under the fixed base, and an audio path ends in .audio.
            Uri mediaUri = Uri.parse(new StringBuilder("https://media.player.example/")
                    .append(keySegments.get(1)).append('/').append(keySegments.get(2))
                    .append('/').append(keySegments.get(3))
                    .append(Equality.areEqual(keySegments.get(2), "video") ? ".m3u8" : ".audio").toString());
            MediaMetadata metadata = new MediaMetadata(metadataBuilder);
            // Only video gets an HLS MIME type; audio leaves the type null.
            String mimeType = mediaType.equals("video") ? "application/x-mpegURL" : null;
            /* 设置了 licenseUri 时必须同时有 uuid */
            Assertions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
            LocalConfiguration localConfig = new LocalConfiguration(mediaUri, mimeType, drmBuilder.scheme != null ? new DrmSettings(drmBuilder) : null, null,
                    streamKeys, null, subtitles, Player.TIME_UNSET);
            items.add(new MediaItem(key, new ClippingSettings(clippingBuilder), localConfig, new LiveSettings(liveBuilder), metadata, requestMetadata));
        }
        /* 默认定位至所选项，未指定时取首项 */
        int startIndex;
        // media_id in extra chooses the start item; when it is absent or blank, playback starts at
        // index 0.
        String recentId = extra.get("media_id");
        if (recentId == null) {
            recentId = "";
        }
        if (StringUtils.isBlank(recentId)) {
            startIndex = 0;
        } else {
            // The position is counted in the insertion order of tracks, which is also the order of
            // items, so it indexes items directly.
            int position = IterableIndex.indexOf(tracks.keySet(), recentId);
            Integer found = position < 0 ? null : position;
            if (found == null) {
                ErrorLog.report("MISSING", "所选文件已变化或尚未就绪，请刷新列表");
                return null;
            }
            startIndex = found;
        }
        /* 首曲预取 uri，随后校验取消状态 */
        resolvePlayUri(this, items.get(startIndex).mediaId);
        // Cancellation is checked again after the prefetch, and (items, startIndex) is returned
        // only if the request is still live.
        if ((Boolean) cancel.check()) {
            return new Pair(items, startIndex);
        }
        ErrorLog.report("CANCELLED", "播放请求已取消");
        return null;
    }

    /** 读取当前登录信息，校验 uid 与 token；expectedUid 非空时须与之一致 */
    public final org.json.JSONObject getLoginInfo(String expectedUid) {
        org.json.JSONObject account = null;
        try {
            // Any failure while loading the account is swallowed and treated as having no account.
            account = accountStore.load();
        } catch (Exception ignored) {
        }
        // A valid account has uid > 0 and a token of exactly 32 lowercase hex characters. When
        // expectedUid is given, the uid's decimal text must equal it, so "7" matches a stored uid
        // of 7.
        if (account == null
                || account.optLong("uid") <= 0
                || !Pattern.compile("[a-f0-9]{32}").matcher(account.optString("token")).matches()
                || (expectedUid != null && !Equality.areEqual(String.valueOf(account.optLong("uid")), expectedUid))) {
            // A null account gets the re-login message; every other failure, including a bad
            // token, gets the account-changed message.
            ErrorLog.report("NO_LOGIN", account == null ? "登录已失效，请重新登录" : "播放账号已改变，请重新选择歌曲");
            return null;
        }
        return account;
    }

    /** 解析 mediaKey 并上报播放记录 */
    public final void reportPlayed(String mediaKey) throws IOException, IllegalAccessException, InvocationTargetException, URISyntaxException, JSONException, ApiException {
        List<String> segments = TrackKeyParser.parse(mediaKey);
        // An invalid key is dropped without the error report that resolvePlayUri makes.
        if (segments == null) {
            return;
        }
        Map<String, String> params = MapUtil.of(new Pair[]{
                new Pair("type", segments.get(2)),
                new Pair("media_id", segments.get(3))
        });
        // The uid comes from the key itself, and callApi checks it against the stored account
        // through getLoginInfo.
        callApi("notePlayed", params, segments.get(1));
    }

    /**
     * 附带 uid、token 与客户端标识调用接口，返回响应中的 data 字段。
     *
     * @param operationName 操作名
     * @param formFields    自定义表单参数
     * @param uid           uid
     * @return 响应的 data 字段
     */
    public final Object callApi(String operationName, Map<String, String> formFields, String uid)
            throws IOException, IllegalAccessException, InvocationTargetException,
            URISyntaxException, JSONException, ApiException {
        // The token is read from the stored account again on each call.
        Map<String, String> headers = MapUtil.of(new Pair[]{
                new Pair("uid", uid),
                new Pair("token",
                        getLoginInfo(uid).getString("token")),
                new Pair("client", "android")
        });
        /* 登录字段覆盖同名的自定义参数 */
        Map<String, String> fields = new LinkedHashMap<>(formFields);
        fields.putAll(headers);
        org.json.JSONObject response = ApiClient.requestJson(operationName, fields, null);
        // Only the data field is returned, and opt gives null when it is missing; both callers
        // above treat a non-object result as an invalid response.
        return response.opt("data");
    }
}
