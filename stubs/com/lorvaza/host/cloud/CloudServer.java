package com.lorvaza.host.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers behind the hosts the app writes (account and catalogue API, upload host,
 * lyrics provider, update service), as one local HTTP server over a data folder. Its catalogue.json
 * gives "users" [{phone, password, nickname}] (uid = position + 1), "media" [{type audio|video, file,
 * title, artist, duration_ms, date, cover (optional, a JPEG served at /cover/id)}] (id = position + 1), "collections" [{title, media: [ids]}],
 * "lyrics" [{title, artist, durationMs, file (LRC or plain text), source, instrumental}], "update"
 * {appId, versionCode, versionName, apk, notes} and "lyricsPerMinute" (the provider's rate limit);
 * the files it names lie beside it. Everything else (accounts registered, sessions, favourites,
 * recent plays, uploads, feedback) is state kept from the requests it gets. The sign-in is a plain
 * stand-in: the captcha and SMS codes it issues are printed and kept in lastCode.
 * Start: {@code mvn -q compile exec:java -Dexec.mainClass=com.lorvaza.host.cloud.CloudServer
 * -Dexec.arguments=8080,examples/cloud}, then run the app with -Dlorvaza.server=http://127.0.0.1:8080.
 */
public final class CloudServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> AUDIO = List.of("mp3", "flac", "ape", "wav", "m4a", "aac", "ogg", "opus", "wma");
    private static final List<String> VIDEO = List.of("mp4", "mkv", "mov", "webm", "avi", "m4v", "ts");

    private final HttpServer http;
    private final File folder;
    private final JsonNode catalogue;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> media = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Map<String, String>> flows = new HashMap<>();
    private final Map<String, Map<String, Object>> links = new HashMap<>();
    private final Map<Integer, LinkedHashSet<Integer>> favourites = new HashMap<>();
    private final Map<Integer, LinkedHashSet<Integer>> recent = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Long> lyricsCalls = new ArrayList<>();
    /** The captcha or SMS code issued last, as a user would read it off the image or the phone. */
    public volatile String lastCode;

    private CloudServer(int port, File folder) throws IOException {
        this.folder = folder;
        catalogue = JSON.readTree(new File(folder, "catalogue.json"));
        for (JsonNode user : catalogue.path("users"))
            users.add(obj("uid", users.size() + 1, "phone", user.path("phone").asText(), "password", user.path("password").asText(), "nickname", user.path("nickname").asText()));
        for (JsonNode item : catalogue.path("media"))
            media.add(obj("id", media.size() + 1, "owner", 0, "type", item.path("type").asText(), "file", new File(folder, item.path("file").asText()),
                    "name", new File(item.path("file").asText()).getName(), "title", item.path("title").asText(), "artist", item.path("artist").asText(), "duration_ms", item.path("duration_ms").asLong(), "date", item.path("date").asText(),
                    "cover", item.hasNonNull("cover") ? new File(folder, item.path("cover").asText()) : null));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    public static CloudServer start(int port, File dataFolder) throws IOException {
        return new CloudServer(port, dataFolder);
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Cloud stand-in on " + server.base() + " (run the app with -Dlorvaza.server=" + server.base() + ")");
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String ac = query.getOrDefault("ac", "");
            synchronized (this) {
                if (path.startsWith("/file/") || path.startsWith("/media/")) serveFile(exchange, path);
                else if (path.startsWith("/cover/")) serveCover(exchange, path.substring(7));
                else if (path.equals("/api.php") && ac.equals("desk_upload")) reply(exchange, 200, upload(exchange, body));
                else if (path.equals("/api.php")) api(exchange, ac, form(new String(body, StandardCharsets.UTF_8)));
                else if (path.equals("/win.php") && ac.startsWith("music_lyrics_")) lyrics(exchange, ac.substring(13), JSON.readTree(body));
                else if (path.equals("/win.php") && ac.equals("index_getVersion")) reply(exchange, 200, version(query));
                else reply(exchange, 404, obj("code", "NOT_FOUND", "msg", "接口不存在"));
            }
        } finally {
            exchange.close();
        }
    }

    // ---- account and catalogue API: POST /api.php?ac=..., form fields in, {code, msg, data} out ----

    private void api(HttpExchange exchange, String ac, Map<String, String> in) throws IOException {
        if (ac.equals("desk_auth")) {
            auth(exchange, in);
            return;
        }
        Integer uid = tokens.get(in.getOrDefault("token", ""));
        if (uid == null || !String.valueOf(uid).equals(in.get("uid")) || !"android".equals(in.get("client"))) {
            reply(exchange, 200, fail("NO_LOGIN", "请先登录"));
            return;
        }
        Map<String, Object> user = users.get(uid - 1);
        String type = in.getOrDefault("type", "");
        int page = Math.max(1, parseInt(in.get("page"), 1)), size = Math.min(50, Math.max(1, parseInt(in.get("page_size"), 20)));
        Object data;
        switch (ac) {
            case "desk_session" -> data = profile(user);
            case "desk_logout" -> {
                tokens.remove(in.get("token"));
                data = obj();
            }
            case "account_updateInfo" -> {
                String nickname = in.getOrDefault("nickname", "").trim();
                if (nickname.isEmpty() || nickname.length() > 32) {
                    reply(exchange, 200, fail("PARAM", "昵称需为 1 到 32 个字"));
                    return;
                }
                user.put("nickname", nickname);
                data = profile(user);
            }
            case "account_setPassword" -> {
                if (!user.get("password").equals(in.get("oldPassword"))) {
                    reply(exchange, 200, fail("PASSWORD", "原密码不正确"));
                    return;
                }
                String error = newPassword(in.get("newPassword"), in.get("confirmPassword"));
                if (error != null) {
                    reply(exchange, 200, fail("PARAM", error));
                    return;
                }
                user.put("password", in.get("newPassword"));
                tokens.values().removeIf(owner -> owner.equals(uid));
                data = obj();
            }
            case "creator_feedbackSubmit" -> {
                if (in.getOrDefault("content", "").isBlank()) {
                    reply(exchange, 200, fail("PARAM", "请填写反馈内容"));
                    return;
                }
                feedback.add(obj("uid", uid, "type", in.get("type"), "content", in.get("content"), "contact", in.get("contact")));
                reply(exchange, 200, obj("code", "0", "msg", "", "data", obj("id", feedback.size())));
                return;
            }
            case "desk_home" -> data = obj("audio", visible(uid, "audio").size(), "video", visible(uid, "video").size(),
                    "favorites", favourites(uid).size(), "recent", tracks(uid, ids(recent(uid)), 1, 10).get("list"), "collections", collections(uid, "", 1, 10).get("list"));
            case "desk_content" -> {
                if (!checkType(exchange, type)) return;
                String search = in.getOrDefault("skey", "").toLowerCase(Locale.ROOT);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> item : visible(uid, type))
                    if ((item.get("title") + " " + item.get("artist")).toLowerCase(Locale.ROOT).contains(search)) found.add(item);
                if (in.getOrDefault("sort", "").equals("title")) found.sort(Comparator.comparing(item -> (String) item.get("title")));
                else if (in.getOrDefault("sort", "").equals("date")) found.sort(Comparator.comparing(item -> (String) item.get("date"), Comparator.reverseOrder()));
                data = tracks(uid, found, page, size);
            }
            case "desk_collections" -> data = collections(uid, type, page, size);
            case "desk_collection" -> {
                JsonNode collection = catalogue.path("collections").path(parseInt(in.get("collection_id"), 0) - 1);
                if (collection.isMissingNode()) {
                    reply(exchange, 200, fail("MISSING", "专辑不存在"));
                    return;
                }
                if (!checkType(exchange, type)) return;
                List<Map<String, Object>> found = new ArrayList<>();
                for (JsonNode id : collection.path("media")) {
                    Map<String, Object> item = item(uid, type, id.asText());
                    if (item != null) found.add(item);
                }
                Map<String, Object> result = tracks(uid, found, page, size);
                result.put("tracks", result.remove("list"));
                result.put("title", collection.path("title").asText());
                data = result;
            }
            case "desk_favorites" -> data = tracks(uid, ofType(ids(favourites(uid)), type), page, size);
            case "desk_recent" -> data = tracks(uid, ofType(ids(recent(uid)), type), page, size);
            case "desk_favorite", "desk_unfavorite", "desk_preview", "desk_download", "desk_notePlayed" -> {
                Map<String, Object> item = item(uid, type, in.getOrDefault("media_id", ""));
                if (item == null) {
                    reply(exchange, 200, fail("MISSING", "文件不存在或已删除"));
                    return;
                }
                int id = (Integer) item.get("id");
                switch (ac) {
                    case "desk_favorite", "desk_unfavorite" -> {
                        LinkedHashSet<Integer> marked = new LinkedHashSet<>(ac.equals("desk_favorite") ? List.of(id) : List.of());
                        favourites(uid).remove(id);
                        marked.addAll(favourites(uid));
                        favourites.put(uid, marked);
                        data = obj("favorite", ac.equals("desk_favorite"));
                    }
                    case "desk_notePlayed" -> {
                        recent(uid).remove(id);
                        LinkedHashSet<Integer> played = new LinkedHashSet<>(List.of(id));
                        played.addAll(recent(uid));
                        recent.put(uid, played);
                        data = obj();
                    }
                    case "desk_preview" -> data = obj("ready", 1, "play_type", type.equals("video") ? "m3u8" : "file",
                            "play_url", base() + "/media/" + link(item) + (type.equals("video") ? ".m3u8" : ""));
                    default -> data = obj("url", base() + "/file/" + link(item), "filename", item.get("name"), "size", ((File) item.get("file")).length());
                }
            }
            case "desk_uploadBootstrap" -> data = obj("max_files", 20, "audio", AUDIO, "video", VIDEO);
            case "desk_uploadJobs" -> {
                List<Object> jobs = new ArrayList<>();
                for (Map<String, Object> item : media)
                    if (uid.equals(item.get("owner"))) jobs.add(obj("media_id", item.get("id"), "type", item.get("type"), "name", item.get("name"),
                            "size", ((File) item.get("file")).length(), "state", "done"));
                data = obj("total", jobs.size(), "list", jobs);
            }
            default -> {
                reply(exchange, 200, fail("ACTION", "接口不存在"));
                return;
            }
        }
        reply(exchange, 200, obj("code", "SUCCESS", "msg", "", "data", data));
    }

    /** The sign-in flow: start gives a nonce and a flow cookie; each later step must bring both. */
    private void auth(HttpExchange exchange, Map<String, String> in) throws IOException {
        String action = in.getOrDefault("action", "");
        if (action.equals("start")) {
            String flow = hex(16), nonce = hex(32);
            flows.put(flow, new HashMap<>(Map.of("nonce", nonce)));
            exchange.getResponseHeaders().add("Set-Cookie", "flow=" + flow + "; Path=/; HttpOnly");
            reply(exchange, 200, obj("code", "SUCCESS", "msg", "", "data", obj("client", in.get("client"), "nonce", nonce)));
            return;
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher matcher = Pattern.compile("flow=([0-9a-f]+)").matcher(cookie == null ? "" : cookie);
        Map<String, String> flow = matcher.find() ? flows.get(matcher.group(1)) : null;
        if (flow == null || !flow.get("nonce").equals(in.get("nonce"))) {
            reply(exchange, 200, fail("EXPIRED", "登录窗口已过期，请重新连接"));
            return;
        }
        String phone = in.getOrDefault("phone", ""), password = in.getOrDefault("password", "");
        Map<String, Object> user = null;
        for (Map<String, Object> candidate : users) if (candidate.get("phone").equals(phone)) user = candidate;
        String error = null;
        if (action.equals("captcha")) {
            flow.put("captcha", code(4));
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            byte[] image = captcha(flow.get("captcha"));
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            return;
        } else if (!phone.matches("1[0-9]{10}")) error = "请输入 11 位手机号";
        else if (action.equals("sms") || action.equals("password")) {
            if (flow.get("captcha") == null || !flow.remove("captcha").equals(in.get("code"))) error = "图形验证码不正确";
            else if (action.equals("sms")) {
                flow.put("phone", phone);
                flow.put("sms", code(6));
                reply(exchange, 200, obj("code", "SUCCESS", "msg", "", "data", obj()));
                return;
            } else if (user == null || !user.get("password").equals(password)) error = "手机号或密码不正确";
        } else if (!phone.equals(flow.get("phone")) || !in.getOrDefault("smscode", "").equals(flow.get("sms"))) error = "短信验证码不正确";
        else if (!action.equals("reset") && !action.equals("phone") && !action.equals("register")) error = "不支持的登录方式";
        else if (!action.equals("reset") && !"1".equals(in.get("agree"))) error = "请先同意用户协议";
        else if (action.equals("register") && user != null) error = "该手机号已注册，请直接登录";
        else if (action.equals("reset") && user == null) error = "该手机号尚未注册";
        else if (!action.equals("phone")) error = newPassword(password, in.get("confirmpassword"));
        if (error != null) {
            reply(exchange, 200, fail("AUTH", error));
            return;
        }
        flows.values().remove(flow);
        if (action.equals("reset")) {
            user.put("password", password);
            Object uid = user.get("uid");
            tokens.values().removeIf(owner -> owner.equals(uid));
            reply(exchange, 200, obj("code", "SUCCESS", "msg", "", "data", obj()));
            return;
        }
        if (user == null) {
            user = obj("uid", users.size() + 1, "phone", phone, "password", password, "nickname", "用户" + phone.substring(7));
            users.add(user);
        }
        String token = hex(16);
        tokens.put(token, (Integer) user.get("uid"));
        reply(exchange, 200, obj("code", "SUCCESS", "msg", "", "data", obj("uid", user.get("uid"), "token", token, "nickname", user.get("nickname"))));
    }

    // ---- upload host: the multipart post, stored as a media file of the uploader ----

    private Map<String, Object> upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(type == null ? "" : type);
        if (!boundary.find()) return obj("code", "1", "msg", "上传格式无效");
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] content = null;
        byte[] separator = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, separator, 0); start >= 0; ) {
            int next = indexOf(body, separator, start + separator.length);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String header = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(header);
            if (name.find() && name.group(3) != null) {
                fileName = name.group(3);
                content = value;
            } else if (name.find(0)) fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            start = next;
        }
        Integer uid = tokens.get(fields.getOrDefault("token", ""));
        if (uid == null || !String.valueOf(uid).equals(fields.get("uid"))) return obj("code", "-1", "msg", "登录已失效");
        if (content == null || fileName == null || fileName.isBlank()) return obj("code", "1", "msg", "没有收到文件");
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String kind = AUDIO.contains(extension) ? "audio" : VIDEO.contains(extension) ? "video" : null;
        if (kind == null) return obj("code", "1", "msg", "不支持的文件类型");
        String key = fields.getOrDefault("upload_key", "");
        for (Map<String, Object> item : media)
            if (!key.isEmpty() && uid.equals(item.get("owner")) && key.equals(item.get("upload_key")))
                return obj("code", "0", "msg", "", "data", obj("media_id", item.get("id"), "type", item.get("type")));
        File stored = new File(folder, "uploads/" + uid + "/" + (media.size() + 1) + "-" + new File(fileName).getName());
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), content);
        Map<String, Object> item = obj("id", media.size() + 1, "owner", uid, "upload_key", key, "type", kind, "file", stored, "name", new File(fileName).getName(),
                "title", fileName.replaceAll("\\.[^.]*$", ""), "artist", "", "duration_ms", 0L, "date", java.time.LocalDate.now().toString());
        media.add(item);
        return obj("code", "0", "msg", "", "data", obj("media_id", item.get("id"), "type", kind));
    }

    // ---- lyrics provider: JSON in, {code, data:{schemaVersion:1, …}} out, a per-minute limit ----

    private void lyrics(HttpExchange exchange, String action, JsonNode in) throws IOException {
        long now = System.currentTimeMillis();
        lyricsCalls.removeIf(time -> time <= now - 60000);
        if (lyricsCalls.size() >= catalogue.path("lyricsPerMinute").asInt(60)) {
            exchange.getResponseHeaders().add("Retry-After", String.valueOf((lyricsCalls.get(0) + 60000 - now + 999) / 1000));
            reply(exchange, 429, fail("BUSY", "请求过于频繁"));
            return;
        }
        lyricsCalls.add(now);
        if (in.path("schemaVersion").asInt() != 1) {
            reply(exchange, 200, fail("SCHEMA", "协议版本不受支持"));
            return;
        }
        JsonNode entries = catalogue.path("lyrics");
        if (action.equals("get")) {
            JsonNode entry = entries.path(parseInt(in.path("id").asText(), 0) - 1);
            if (entry.isMissingNode()) {
                reply(exchange, 200, fail("NOT_FOUND", "歌词不存在"));
                return;
            }
            String text = new String(Files.readAllBytes(new File(folder, entry.path("file").asText()).toPath()), StandardCharsets.UTF_8);
            boolean synced = text.matches("(?s).*\\[\\d+:\\d+.*");
            reply(exchange, 200, obj("code", "SUCCESS", "data", obj("schemaVersion", 1, "candidate", candidate(entries, parseInt(in.path("id").asText(), 0) - 1, text, null),
                    "syncedLyrics", synced ? text : "", "plainLyrics", synced ? "" : text)));
            return;
        }
        String query = in.path("query").asText("").trim().toLowerCase(Locale.ROOT);
        String title = in.path("title").asText("").trim().toLowerCase(Locale.ROOT), artist = in.path("artist").asText("").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            JsonNode entry = entries.get(i);
            String entryTitle = entry.path("title").asText().toLowerCase(Locale.ROOT), entryArtist = entry.path("artist").asText().toLowerCase(Locale.ROOT);
            boolean match = !query.isEmpty() ? Arrays.stream(query.split("\\s+")).allMatch(word -> (entryTitle + " " + entryArtist).contains(word))
                    : !title.isEmpty() && (entryTitle.contains(title) || title.contains(entryTitle));
            if (match) found.add(candidate(entries, i, new String(Files.readAllBytes(new File(folder, entry.path("file").asText()).toPath()), StandardCharsets.UTF_8),
                    entryTitle.equals(title) && (artist.isEmpty() || entryArtist.equals(artist))));
        }
        reply(exchange, 200, obj("code", "SUCCESS", "data", obj("schemaVersion", 1, "candidates", found, "partial", false, "state", "done")));
    }

    private Map<String, Object> candidate(JsonNode entries, int index, String text, Boolean confident) {
        JsonNode entry = entries.get(index);
        return obj("id", String.valueOf(index + 1), "title", entry.path("title").asText(), "artist", entry.path("artist").asText(),
                "durationMs", entry.path("durationMs").asLong(), "synced", text.matches("(?s).*\\[\\d+:\\d+.*"),
                "instrumental", entry.path("instrumental").asBoolean(), "confidence", confident == null ? entry.path("confident").asBoolean(true) : confident,
                "source", entry.path("source").asText("other"));
    }

    // ---- update service: the newest build of the asking app, from catalogue.json's "update" ----

    private Map<String, Object> version(Map<String, String> query) {
        JsonNode update = catalogue.path("update");
        if (!"mobile".equals(query.get("client")) || !"android".equals(query.get("platform")) || !update.path("appId").asText().equals(query.get("appId")))
            return obj("code", "SERVICE_NOT_READY", "msg", "该应用没有发布安卓版本", "data", obj());
        File apk = new File(folder, update.path("apk").asText());
        long latest = update.path("versionCode").asLong();
        return obj("code", "SUCCESS", "msg", "", "data", obj("client", "mobile", "platform", "android", "appId", query.get("appId"),
                "versionCode", latest, "versionName", update.path("versionName").asText(), "update", latest > parseInt(query.get("versionCode"), 0),
                "url", base() + "/file/" + link(obj("file", apk, "type", "apk")), "size", apk.length(), "notes", update.path("notes").asText()));
    }

    // ---- files behind the links handed out by preview, download and the update service ----

    private String link(Map<String, Object> item) {
        String key = hex(16);
        links.put(key, item);
        return key;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String key = path.replaceAll("^/(file|media)/|\\.(m3u8|ts)$", "");
        Map<String, Object> item = links.get(key);
        if (item == null) {
            reply(exchange, 404, fail("NOT_FOUND", "链接已失效"));
            return;
        }
        byte[] bytes = path.endsWith(".m3u8")
                ? ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + Math.max(1, (Long) item.get("duration_ms") / 1000) + "\n#EXTINF:"
                + Math.max(1, (Long) item.get("duration_ms") / 1000) + ",\n" + key + ".ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8)
                : Files.readAllBytes(((File) item.get("file")).toPath());
        exchange.getResponseHeaders().add("Content-Type", path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** The cover file that the catalogue names for an item, at /cover/ID. */
    private void serveCover(HttpExchange exchange, String id) throws IOException {
        int index = id.matches("[0-9]{1,9}") ? Integer.parseInt(id) - 1 : -1;
        File cover = index >= 0 && index < media.size() ? (File) media.get(index).get("cover") : null;
        if (cover == null) {
            reply(exchange, 404, fail("NOT_FOUND", "没有封面"));
            return;
        }
        byte[] bytes = Files.readAllBytes(cover.toPath());
        exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    // ---- catalogue views ----

    private List<Map<String, Object>> visible(int uid, String type) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : media)
            if (item.get("type").equals(type) && ((Integer) item.get("owner") == 0 || item.get("owner").equals(uid))) found.add(item);
        return found;
    }

    private Map<String, Object> item(int uid, String type, String id) {
        for (Map<String, Object> item : visible(uid, type)) if (String.valueOf(item.get("id")).equals(id)) return item;
        return null;
    }

    private List<Map<String, Object>> ids(LinkedHashSet<Integer> ids) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (int id : ids) found.add(media.get(id - 1));
        return found;
    }

    private static List<Map<String, Object>> ofType(List<Map<String, Object>> items, String type) {
        items.removeIf(item -> !type.isEmpty() && !item.get("type").equals(type));
        return items;
    }

    private Map<String, Object> tracks(int uid, List<Map<String, Object>> items, int page, int size) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size)))
            list.add(obj("id", item.get("id"), "media", item.get("type"), "ready", 1, "title", item.get("title"), "artist", item.get("artist"),
                    "duration_ms", item.get("duration_ms"), "date", item.get("date"), "favorite", favourites(uid).contains((Integer) item.get("id")),
                    "cover_url", item.get("cover") == null ? "" : base() + "/cover/" + item.get("id")));
        return obj("total", items.size(), "list", list, "has_more", page * size < items.size());
    }

    private Map<String, Object> collections(int uid, String type, int page, int size) {
        List<Object> all = new ArrayList<>();
        JsonNode collections = catalogue.path("collections");
        for (int i = 0; i < collections.size(); i++) {
            int count = 0;
            for (JsonNode id : collections.get(i).path("media"))
                if (item(uid, type.isEmpty() ? "audio" : type, id.asText()) != null || type.isEmpty() && item(uid, "video", id.asText()) != null) count++;
            all.add(obj("id", i + 1, "title", collections.get(i).path("title").asText(), "count", count));
        }
        return obj("total", all.size(), "list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)), "has_more", page * size < all.size());
    }

    private LinkedHashSet<Integer> favourites(int uid) {
        return favourites.computeIfAbsent(uid, key -> new LinkedHashSet<>());
    }

    private LinkedHashSet<Integer> recent(int uid) {
        return recent.computeIfAbsent(uid, key -> new LinkedHashSet<>());
    }

    private static Map<String, Object> profile(Map<String, Object> user) {
        String phone = (String) user.get("phone");
        return obj("uid", user.get("uid"), "nickname", user.get("nickname"), "phone", phone.substring(0, 3) + "****" + phone.substring(7));
    }

    private boolean checkType(HttpExchange exchange, String type) throws IOException {
        if (type.equals("audio") || type.equals("video")) return true;
        reply(exchange, 200, fail("PARAM", "内容类型无效"));
        return false;
    }

    private static String newPassword(String password, String confirm) {
        if (password == null || password.length() < 6 || password.length() > 64) return "密码需为 6 到 64 位";
        return password.equals(confirm) ? null : "两次输入的密码不一致";
    }

    // ---- plumbing ----

    private static void reply(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, Object> fail(String code, String message) {
        return obj("code", code, "msg", message);
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty())
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                fields.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        return fields;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder text = new StringBuilder();
        for (byte value : random) text.append(String.format("%02x", value));
        return text.toString();
    }

    private String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(RANDOM.nextInt(10));
        lastCode = code.toString();
        System.out.println("Cloud stand-in code: " + lastCode);
        return lastCode;
    }

    /** A PNG of the digits drawn as seven-segment figures. */
    private static byte[] captcha(String digits) throws IOException {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 2, 10, 2}, {12, 4, 2, 8}, {12, 14, 2, 8}, {2, 22, 10, 2}, {0, 14, 2, 8}, {0, 4, 2, 8}, {2, 12, 10, 2}};
        BufferedImage image = new BufferedImage(8 + digits.length() * 18, 30, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < digits.length(); i++)
            for (int s = 0; s < 7; s++)
                if ((segments[digits.charAt(i) - '0'] >> s & 1) != 0)
                    for (int x = 0; x < rects[s][2]; x++)
                        for (int y = 0; y < rects[s][3]; y++) image.setRGB(4 + i * 18 + rects[s][0] + x, 2 + rects[s][1] + y, 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
