/*
 * Runs the account and cloud actions that arrive as plugin invokes and answers each with an
 * ok/code/message object. dispatch picks the action, and every action checks the generation
 * counter so that a request overtaken by a newer one is answered CANCELLED. Login is a two-step
 * flow: start gets a nonce and a flow id, then auth sends credentials with that nonce over the
 * same cookie manager. The session is saved to the vault and cached in memory. Logout, password
 * change and a NO_LOGIN reply all clear transfers, playback and the stored session under one lock.
 */
package unnamed;

import android.app.Activity;
import android.util.Base64;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.CloudArgs;
import com.lorvaza.media.PlaybackService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudController {
    /**
     * start accepts only a nonce of exactly 64 lowercase hex characters, and isValidSession
     * accepts only a token of exactly 32.
     */
    private static final Pattern NONCE = Pattern.compile("[a-f0-9]{64}");
    private static final Pattern TOKEN = Pattern.compile("[a-f0-9]{32}");

    public final Activity activity; public final Bridge bridge;
    /**
     * Each request carries the generation it started under, and dispatch and ensureCurrent compare
     * that value with this counter.
     */
    public final ExecutorService executor; public final AccountStore vault; public final AtomicLong generation;
    public final Object lock; public final CookieManager cookieManager;
    /**
     * When sessionLoaded is true and cachedSession is null, the account is known to be logged out,
     * and loadSession does not read the vault again. flowId and nonce are set by start and emptied
     * by clearSession.
     */
    public JSONObject cachedSession; public boolean sessionLoaded; public volatile String flowId; public String nonce;

    /**
     * A null store makes CookieManager use its default in-memory store, and the policy keeps only
     * cookies from the server that set them.
     */
    public CloudController(Activity activity, Bridge bridge) { this.activity = activity; this.bridge = bridge; executor = Executors.newSingleThreadExecutor(); vault = new AccountStore(activity, 8); generation = new AtomicLong(); lock = new Object(); flowId = ""; nonce = ""; cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER); }

    // Runs one cloud action and resolves the invoke; a request from an older generation answers CANCELLED.
    public static final void dispatch(CloudController controller, long mine, CloudArgs request, Invoke invoke, long ticket) {
        ApiException failure;
        try {
            // Checks the generation before any network work begins.
            controller.ensureCurrent(mine);
            Object result;
            switch (request.getAction()) {
                case "cloudLogout" -> result = controller.logout();
                case "cloudAuth" -> result = controller.auth(request, mine);
                case "cloudCall" -> result = controller.call(request, mine);
                case "cloudPlay" -> {
                    PlayGuard guard = new PlayGuard(controller, mine, ticket);
                    // The playlist build can take a long time, so the generation is checked again
                    // once it finishes. Playback then takes over the invoke, and this method
                    // returns without resolving it.
                    Pair pair = new CloudPlaylistResolver(Objects.requireNonNull(controller.activity.getApplicationContext())).buildPlaylist(request.getOperation(), request.getParams(), guard);
                    controller.ensureCurrent(mine);
                    controller.bridge.play((List) pair.first, (int) pair.second, guard, invoke);
                    return;
                }
                case "cloudSession" -> result = controller.readSession();
                case "cloudStart" -> result = controller.start(mine);
                default -> throw new ApiException("ACTION", "不支持的账号操作");
            }
            // Checks the generation again after the action finishes and before its result is
            // resolved.
            controller.ensureCurrent(mine);
            JSObject response = new JSObject().put("ok", true);
            invoke.resolve(response.put("data", ApiClient.stripSensitiveFields(result)));
            return;
        } catch (ApiException e) {
            failure = e;
        } catch (Exception ignored) {
            invoke.resolve(new JSObject().put("ok", false).put("code", "NETWORK").put("message", "无法完成云端请求，请检查网络后重试"));
            return;
        }
        // A request from an older generation reports CANCELLED, whatever code it failed with.
        boolean stale = controller.generation.get() != mine;
        // A NO_LOGIN failure from the current generation means the stored session is gone, so all
        // local account state is cleared.
        if (!stale && Checks.equal(failure.code, "NO_LOGIN")) {
            synchronized (controller.lock) {
                // The generation is checked again under the lock, so that state belonging to a
                // newer request that began meanwhile is not cleared.
                if (controller.generation.get() == mine) {
                    AccountTransfers.uploads.get(controller.activity).clear();
                    AccountTransfers.downloads.get(controller.activity).clear();
                    PlaybackService service = PlaybackService.instance;
                    if (service != null) { CloudPlaylistResolver.playTickets.incrementAndGet(); service.mainHandler.post(new ServiceAction(service, true, 2)); }
                    // A failed vault clear is ignored, so the in-memory session is still reset on
                    // the next line.
                    try { controller.vault.clear(); } catch (Throwable ignored) {}
                    controller.cachedSession = null; controller.sessionLoaded = true;
                }
            }
        }
        invoke.resolve(JsObjects.of("ok", false).put("code", stale ? "CANCELLED" : failure.code).put("message", stale ? "请求已取消" : failure.getMessage()));
    }

    public final void ensureCurrent(long mine) { if (generation.get() == mine) return; ErrorLog.report("CANCELLED", "请求已取消"); }

    private Object start(long mine) throws Exception {
        // Clears any earlier flow and its cookies first. Cookies set by this reply stay in
        // cookieManager and go out with the later auth requests.
        clearSession(); JSONObject data = ApiClient.requestJson("auth", MapUtil.of(MathUtils.pair("action", "start"), MathUtils.pair("client", "android")), cookieManager).getJSONObject("data");
        if (!Checks.equal(data.optString("client"), "android")) throw new ApiException("DEPLOY", "服务端尚未开启安卓独立会话，请先同步 M2 兼容文件");
        String value = data.optString("nonce");
        if (!NONCE.matcher(value).matches()) throw new ApiException("RESPONSE", "登录请求无效，请重试");
        ensureCurrent(mine);
        nonce = value;
        // The new flow id is returned to the caller, who must send it back as the "flow" param to
        // auth.
        flowId = UUID.randomUUID().toString();
        return new JSONObject().put("flow", flowId);
    }

    private Object auth(CloudArgs request, long mine) throws Exception {
        // auth needs an active flow from start, with a matching id.
        if (flowId.length() == 0 || !Checks.equal(request.getParams().get("flow"), flowId)) throw new ApiException("EXPIRED", "登录窗口已失效，请重新连接");
        String operation = request.getOperation();
        if (!FileUtils.setOf("captcha", "sms", "phone", "password", "register", "reset").contains(operation)) throw new ApiException("ACTION", "不支持的登录方式");
        Map<String, String> source = request.getParams(), fields = new LinkedHashMap<>();
        // Only whitelisted fields of at most 128 characters are kept. A longer value is dropped,
        // not truncated: a 200-character password is simply not sent.
        for (Map.Entry<String, String> entry : source.entrySet()) if (FileUtils.setOf("phone", "password", "confirmpassword", "code", "smscode", "agree").contains(entry.getKey()) && entry.getValue().length() <= 128) fields.put(entry.getKey(), entry.getValue());
        Map<String, String> params = MapUtil.merge(fields, MapUtil.of(MathUtils.pair("action", operation), MathUtils.pair("nonce", nonce), MathUtils.pair("client", "android")));
        if (Checks.equal(operation, "captcha")) {
            byte[] blob = (byte[]) ApiClient.sendRequest("auth", params, cookieManager, 256 * 1024).first; Byte first = ByteArrays.firstByte(blob);
            // A body starting with '{' is an error reply instead of an image.
            if (first != null && first == '{') { Object parsed; try { parsed = new JSONObject(new String(blob, StandardCharsets.UTF_8)); } catch (Throwable failure) { parsed = Results.fromThrowable(failure); } JSONObject json = parsed instanceof ErrorResult ? null : (JSONObject) parsed; if (Checks.equal(json == null ? null : json.optString("code"), "EXPIRED")) throw new ApiException("EXPIRED", "登录窗口已过期，请重新连接"); }
            // The MIME type is chosen from the leading bytes. Anything that matches none of the
            // three image types leaves mime null and fails as CAPTCHA.
            String mime = blob.length > 4 && blob[0] == (byte) 0x89 && blob[1] == 0x50 ? "image/png" : blob.length > 3 && blob[0] == (byte) 0xff && blob[1] == (byte) 0xd8 ? "image/jpeg" : blob.length > 6 && FileUtils.setOf("GIF87a", "GIF89a").contains(new String(ByteArrays.prefix(blob), StandardCharsets.US_ASCII)) ? "image/gif" : null;
            if (mime == null) throw new ApiException("CAPTCHA", "验证码已失效，请刷新或重新连接");
            return new JSONObject().put("image", "data:" + mime + ";base64," + Base64.encodeToString(blob, Base64.NO_WRAP));
        }
        Object value = ApiClient.requestJson("auth", params, cookieManager).opt("data");
        // With no token in the reply, this was an intermediate step. sent is true only for sms and
        // reset only for reset, so a password attempt without a token returns both as false.
        if (!(value instanceof JSONObject json && json.has("token"))) return new JSONObject().put("sent", Checks.equal(operation, "sms")).put("reset", Checks.equal(operation, "reset"));
        JSONObject session = (JSONObject) value;
        if (!isValidSession(session)) throw new ApiException("RESPONSE", "登录凭据无效");
        try {
            ensureCurrent(mine);
            // The profile is fetched with the new session before it is saved, so a session that
            // fails this request never reaches the vault.
            Object profile = request("session", EmptyMapHolder.INSTANCE, session);
            synchronized (lock) { ensureCurrent(mine); vault.save(session); cachedSession = session; sessionLoaded = true; }
            PlaybackService active = PlaybackService.instance; if (active != null) active.invalidateCloudSession();
            // Clears the flow, so the same flow id and nonce cannot complete a second login.
            clearSession();
            return new JSONObject().put("session", profile);
        } catch (Exception error) {
            // Revoke the fresh token on the server when the login cannot be completed.
            try { request("logout", EmptyMapHolder.INSTANCE, session); } catch (Exception ignored) {}
            // Rethrows the original error once the best-effort logout has been tried.
            throw error;
        }
    }

    private Object readSession() throws Exception {
        JSONObject session = loadSession();
        // A missing session gives a null session rather than a NO_LOGIN error.
        if (session == null) return new JSONObject().put("session", JSONObject.NULL);
        return new JSONObject().put("session", request("session", EmptyMapHolder.INSTANCE, session));
    }

    private Object call(CloudArgs request, long mine) throws Exception {
        if (!FileUtils.setOf("session", "home", "content", "collections", "collection", "favorites", "recent", "favorite", "unfavorite", "uploadBootstrap", "uploadJobs", "profileSave", "passwordSave", "feedbackSubmit").contains(request.getOperation())) throw new ApiException("ACTION", "不支持的云端操作");
        // Each operation gets its own set of allowed param names, and names outside the set are
        // skipped.
        Set<String> allowedNames = switch (request.getOperation()) {
            case "profileSave" -> FileUtils.singleton("nickname");
            case "passwordSave" -> FileUtils.setOf("oldPassword", "newPassword", "confirmPassword");
            case "feedbackSubmit" -> FileUtils.setOf("type", "content", "contact");
            default -> FileUtils.setOf("type", "page", "page_size", "skey", "sort", "collection_id", "media_id", "audio_ids", "video_ids");
        };
        Map<String, String> source = request.getParams(), copy = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (!allowedNames.contains(entry.getKey())) continue;
            // The length limits are 128 for passwords, 80 for contact, 2000 for content and 512
            // otherwise. A value over its limit is dropped.
            int limit = switch (entry.getKey()) { case "oldPassword", "newPassword", "confirmPassword" -> 128; case "contact" -> 80; case "content" -> 2000; default -> 512; };
            if (entry.getValue().length() <= limit) copy.put(entry.getKey(), entry.getValue());
        }
        Map<String, String> params = MapUtil.copyOf(copy);
        // page_size is always sent as 20, replacing any value the caller gave.
        params.put("page_size", "20");
        JSONObject session = loadSession();
        // This NO_LOGIN makes dispatch clear the local account state.
        if (session == null) throw new ApiException("NO_LOGIN", "请先登录");
        // Account changes first confirm that the stored session is still accepted.
        if (FileUtils.setOf("profileSave", "passwordSave", "feedbackSubmit").contains(request.getOperation())) request("session", EmptyMapHolder.INSTANCE, session);
        Object result = request(request.getOperation(), params, session);
        // Playback is updated only for type audio or video and an id of digits with no leading
        // zero. For uid 7, audio and 42 the key is "cloud:7:audio:42". The state comes from the
        // reply's favorite flag, or from the operation name when the flag or object is missing.
        if (FileUtils.setOf("favorite", "unfavorite").contains(request.getOperation())) { String type = params.get("type"), id = params.get("media_id"); if (type == null) type = ""; if (id == null) id = ""; if (FileUtils.setOf("audio", "video").contains(type) && Pattern.matches("[1-9][0-9]*", id)) { PlaybackService active = PlaybackService.instance; if (active != null) active.applyFavorite("cloud:" + session.getLong("uid") + ":" + type + ":" + id, result instanceof JSONObject favoriteResult ? favoriteResult.optBoolean("favorite", Checks.equal(request.getOperation(), "favorite")) : Checks.equal(request.getOperation(), "favorite")); } }
        // Stores the result under the uid, written as a string.
        new HiddenStore(Objects.requireNonNull(activity.getApplicationContext())).write(String.valueOf(session.getLong("uid")), result);
        // After a password change, local state is cleared as on the NO_LOGIN path, and the login
        // flow and cookies are cleared too.
        if (Checks.equal(request.getOperation(), "passwordSave")) synchronized (lock) { ensureCurrent(mine); AccountTransfers.uploads.get(activity).clear(); AccountTransfers.downloads.get(activity).clear(); PlaybackService service = PlaybackService.instance; if (service != null) { CloudPlaylistResolver.playTickets.incrementAndGet(); service.mainHandler.post(new ServiceAction(service, true, 2)); } vault.clear(); cachedSession = null; sessionLoaded = true; clearSession(); }
        return result;
    }

    private Object logout() throws Exception {
        PlaybackService active = PlaybackService.instance;
        // Playback is stopped before the session is read.
        if (active != null) { CloudPlaylistResolver.playTickets.incrementAndGet(); active.mainHandler.post(new ServiceAction(active, true, 2)); }
        JSONObject session = null;
        // A vault read failure is ignored, so logout still clears local state.
        try { session = loadSession(); } catch (Exception ignored) {}
        synchronized (lock) { AccountTransfers.uploads.get(activity).clear(); AccountTransfers.downloads.get(activity).clear(); vault.clear(); cachedSession = null; sessionLoaded = true; clearSession(); }
        // revoked is true when there was no session; otherwise it is true only if the server
        // logout succeeded.
        boolean revoked = session == null;
        if (session != null) {
            try { request("logout", EmptyMapHolder.INSTANCE, session); revoked = true; } catch (Exception ignored) {}
        }
        return new JSONObject().put("revoked", revoked);
    }

    /**
     * Sends an operation for a session. An invalid session is reported as NO_LOGIN and gives null.
     */
    public static Object request(String operation, Map params, JSONObject session) throws IOException, IllegalAccessException, InvocationTargetException, URISyntaxException, JSONException, ApiException {
        if (!isValidSession(session)) { ErrorLog.report("NO_LOGIN", "请先登录"); return null; }
        Map credentials = MapUtil.of(new Pair("uid", String.valueOf(session.getLong("uid"))), new Pair("token", session.getString("token")), new Pair("client", "android"));
        Map merged = new LinkedHashMap<>(params);
        // The credentials are added after params, so uid, token and client replace any params with
        // the same names.
        merged.putAll(credentials);
        // Session requests send no cookie manager, unlike the login flow.
        return ApiClient.requestJson(operation, merged, null).opt("data");
    }

    /**
     * A missing uid reads as 0 and fails the check.
     */
    public static boolean isValidSession(JSONObject session) { return session.optLong("uid") > 0 && TOKEN.matcher(session.optString("token")).matches(); }
    /**
     * The vault is read only once. A read failure reports VAULT and leaves sessionLoaded false, so
     * the next call tries again.
     */
    public final JSONObject loadSession() { if (!sessionLoaded) { try { cachedSession = vault.load(); } catch (Exception ignored) { ErrorLog.report("VAULT", "本机登录凭据无法恢复，请退出账号后重新登录"); return null; } sessionLoaded = true; } return cachedSession; }
    public final void clearSession() { flowId = ""; nonce = ""; cookieManager.getCookieStore().removeAll(); }
}
