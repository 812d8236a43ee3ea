/*
 * Drives the cloud account, playback, transfer, lyrics and update jobs end to end against a
 * CloudServer started on a temporary data directory. Each command goes through
 * CloudController.dispatch as the JSON an Invoke carries, and the test reads back the resolved
 * {ok, data} or {ok, code, message} reply. setUp writes the media, lyrics and catalogue files,
 * starts the server and publishes its base address in the lorvaza.server property before any
 * client call; tearDown stops the server and clears the property. Most tests log in first through
 * the captcha flow, reading the expected codes from server.lastCode, and they poll transfer task
 * states with waitFor.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.host.AndroidKeyStoreProvider;
import com.lorvaza.host.cloud.CloudServer;
import com.lorvaza.host.device.DeviceStorage;
import com.lorvaza.host.device.ExternalStorageProvider;
import com.lorvaza.media.CloudArgs;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud jobs against the local stand-in server, through the classes as the plugin and
 * CloudController call them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * PHONE and PASSWORD match the one user in the catalogue written by startServer. SONG is the
     * key of the first media entry, song.mp3, for account uid 1, in the cloud:uid:type:id form
     * that cloudPlay puts in mediaId.
     */
    private static final String PHONE = "13800000000", PASSWORD = "secret1", SONG = "cloud:1:audio:1";
    /**
     * A title tag, then two timed lines at 1.00 s and 2.50 s; lyricsForACloudTrack expects the
     * second line to parse to 2500 ms.
     */
    private static final String LRC = "[ti:Song]\n[00:01.00]hello\n[00:02.50]world\n";
    private CloudServer server;
    /**
     * One directory serves as the server's data and, through DeviceStorage, as the device storage
     * root, so a file written here is both served and reachable as a primary: document.
     */
    private File data;
    private Activity activity;
    /**
     * Built in setUp with a play callback that records queues, so cloudPlay can be checked without
     * a player.
     */
    private CloudController controller;
    /**
     * Each item list handed to the play callback, in call order; the cloud play test reads the
     * newest entry.
     */
    private final List<List> queues = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Installed before the controller or any account storage is created in this test.
        AndroidKeyStoreProvider.install();
        data = Files.createTempDirectory("cloud").toFile();
        // These contents are the catalogue's media and lyrics files; the play and download tests
        // compare bytes against "ID3 song bytes".
        write("song.mp3", "ID3 song bytes");
        write("clip.mp4", "video bytes");
        write("song.lrc", LRC);
        // Allows 60 lyrics searches a minute; aRetryAfterReplyStartsTheCooldown restarts the
        // server with 1 to reach the limit.
        startServer(60);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback keeps the queue and resolves at once with its size and start index, so
        // every cloudPlay reply carries queueCount.
        controller = new CloudController(activity, (items, index, guard, invoke) -> {
            queues.add(items);
            invoke.resolve(new JSObject().put("ok", true).put("data", new JSObject().put("queueCount", items.size()).put("index", index)));
        });
        // Both static manager instances are set to null before DeviceStorage is installed for this
        // test's directory.
        CloudTransferManager.uploadInstance = null;
        CloudTransferManager.downloadInstance = null;
        // Points device storage at data, so document(name) URIs resolve to files made with write.
        DeviceStorage.install(activity, data);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the server address of one test does not stay set for the next.
        System.clearProperty("lorvaza.server");
    }

    // ---- account ----

    @Test
    public void passwordLoginWithCaptchaKeepsTheSession() throws Exception {
        // cloudStart opens a login flow; every later cloudAuth step of this login names the same
        // flow id.
        String flow = cloud("cloudStart", "").getJSONObject("data").getString("flow");
        // The captcha step comes before the password step, and it is what sets server.lastCode to
        // the code the password step sends.
        assertTrue(cloud("cloudAuth", "captcha", "flow", flow).getJSONObject("data").getString("image").startsWith("data:image/png;base64,"));
        JSONObject login = cloud("cloudAuth", "password", "flow", flow, "phone", PHONE, "password", PASSWORD, "code", server.lastCode);
        assertEquals("测试", login.getJSONObject("data").getJSONObject("session").getString("nickname"));
        // No key or value in the login reply may contain "token".
        assertFalse(login.toString().contains("token"));
        // cloudSession answers from the stored session after login, giving uid 1.
        assertEquals(1, cloud("cloudSession", "").getJSONObject("data").getJSONObject("session").getInt("uid"));
    }

    @Test
    public void smsLoginThenLogout() throws Exception {
        String flow = cloud("cloudStart", "").getJSONObject("data").getString("flow");
        cloud("cloudAuth", "captcha", "flow", flow);
        // With the captcha code the sms step has the server send an SMS, whose code the server
        // then leaves in lastCode.
        JSONObject sent = cloud("cloudAuth", "sms", "flow", flow, "phone", "13900000000", "code", server.lastCode).getJSONObject("data");
        assertTrue(sent.getBoolean("sent"));
        // The phone step needs the SMS code and agree set to "1"; the session shows the number
        // masked as 139****0000.
        JSONObject session = cloud("cloudAuth", "phone", "flow", flow, "phone", "13900000000", "smscode", server.lastCode, "agree", "1").getJSONObject("data").getJSONObject("session");
        assertEquals("139****0000", session.getString("phone"));
        // the account's transfers stop with the logout
        CountDownLatch hold = new CountDownLatch(1);
        CloudTransferManager uploads = queuedUpload(session.getString("uid"), hold);
        assertTrue(cloud("cloudLogout", "").getJSONObject("data").getBoolean("revoked"));
        // Logout marks that queued upload interrupted before it ever runs.
        assertEquals("interrupted", uploads.tasks.get(0).getString("state"));
        // Frees the blocked executor thread so it does not outlive the test.
        hold.countDown();
        assertTrue(cloud("cloudSession", "").getJSONObject("data").isNull("session"));
        // With the session gone a cloudCall is refused locally with NO_LOGIN.
        assertEquals("NO_LOGIN", cloud("cloudCall", "home").getString("code"));
    }

    @Test
    public void everyCloudCallAnswersFromTheServer() throws Exception {
        login();
        assertEquals("测试", call("session").getString("nickname"));
        // The catalogue has one video, so home reports video 1.
        assertEquals(1, call("home").getInt("video"));
        assertEquals("Song", call("content", "type", "audio").getJSONArray("list").getJSONObject(0).getString("title"));
        assertEquals("Best", call("collections").getJSONArray("list").getJSONObject(0).getString("title"));
        assertEquals(1, call("collection", "collection_id", "1", "type", "video").getJSONArray("tracks").length());
        // favorite and unfavorite flip the flag, and favorites totals follow it: 1 after the
        // favourite, 0 after its removal.
        assertTrue(call("favorite", "type", "audio", "media_id", "1").getBoolean("favorite"));
        assertEquals(1, call("favorites", "type", "audio").getInt("total"));
        assertFalse(call("unfavorite", "type", "audio", "media_id", "1").getBoolean("favorite"));
        assertEquals(0, call("favorites", "type", "audio").getInt("total"));
        assertEquals(0, call("recent", "type", "audio").getInt("total"));
        assertEquals(20, call("uploadBootstrap").getInt("max_files"));
        assertEquals(0, call("uploadJobs").getInt("total"));
        // requestCounter counts the requests ApiClient has made, so after these calls it must be
        // above zero.
        assertTrue(ApiClient.requestCounter.get() > 0);
        assertEquals("新名字", call("profileSave", "nickname", "新名字").getString("nickname"));
        assertEquals(1, call("feedbackSubmit", "type", "bug", "content", "播放卡顿").getInt("id"));
        // A password change ends the session; the checks below find no session and log in through
        // a fresh flow with the new password.
        call("passwordSave", "oldPassword", PASSWORD, "newPassword", "secret2", "confirmPassword", "secret2");
        assertTrue(cloud("cloudSession", "").getJSONObject("data").isNull("session"));
        String flow = cloud("cloudStart", "").getJSONObject("data").getString("flow");
        cloud("cloudAuth", "captcha", "flow", flow);
        assertTrue(cloud("cloudAuth", "password", "flow", flow, "phone", PHONE, "password", "secret2", "code", server.lastCode).getBoolean("ok"));
    }

    // ---- cloud play ----

    @Test
    public void cloudPlayResolvesEachScopeToAQueue() throws Exception {
        login();
        // The favourite and the played report put the song into the favorites and recent scopes,
        // so all six scopes below hold one item.
        call("favorite", "type", "audio", "media_id", "1");
        new CloudPlaylistResolver(activity).reportPlayed(SONG);
        // Each row is a cloudPlay operation then key/value pairs, with scope[2] always the type
        // value.
        String[][] scopes = {{"content", "type", "audio"}, {"collection", "type", "audio", "collection_id", "1"}, {"favorites", "type", "audio"},
                {"recent", "type", "audio"}, {"single", "type", "audio", "media_id", "1"}, {"content", "type", "video"}};
        for (String[] scope : scopes) {
            assertEquals(1, cloud("cloudPlay", scope[0], Arrays.copyOfRange(scope, 1, scope.length)).getJSONObject("data").getInt("queueCount"));
            // The audio entry is media 1 and the video entry media 2, in catalogue order, so the
            // queued mediaId is cloud:1:audio:1 or cloud:1:video:2.
            assertEquals("cloud:1:" + scope[2] + ":" + (scope[2].equals("audio") ? 1 : 2), ((MediaItem) queues.get(queues.size() - 1).get(0)).mediaId);
        }
        // The play URI for SONG is opened over HTTP and must serve song.mp3's bytes.
        Uri play = CloudPlaylistResolver.resolvePlayUri(new CloudPlaylistResolver(activity), SONG);
        assertEquals("ID3 song bytes", new String(new URL(play.toString()).openStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    // ---- uploads ----

    @Test
    public void uploadsPickedFilesWithStartCancelForgetClear() throws Exception {
        login();
        write("a.mp3", "first upload");
        write("b.mp4", "second upload");
        CloudTransferManager uploads = CloudTransferManager.uploadLock.get(activity);
        // enqueueUploads returns the task snapshot; fresh tasks are in state selected and only run
        // once retryTasks("") is called.
        JSONObject picked = uploads.enqueueUploads("1", new ArrayList<>(List.of(document("a.mp3"), document("b.mp4"))));
        assertEquals("selected", picked.getJSONArray("tasks").getJSONObject(0).getString("state"));
        uploads.retryTasks("");
        // Polls until both tasks reach completed.
        waitFor(() -> states(uploads).equals(List.of("completed", "completed")));
        assertEquals(2, call("uploadJobs").getInt("total"));
        // The catalogue song plus the uploaded a.mp3 make two audio items on the server.
        assertEquals(2, call("content", "type", "audio").getInt("total"));
        write("c.mp3", "third upload");
        // Completed tasks stay in the list, so the new upload is task index 2.
        String id = uploads.enqueueUploads("1", new ArrayList<>(List.of(document("c.mp3")))).getJSONArray("tasks").getJSONObject(2).getString("id");
        assertEquals("cancelled", uploads.cancelTasks(id).getJSONArray("tasks").getJSONObject(2).getString("state"));
        // forget drops the cancelled task, leaving the two completed ones, which clearFinished
        // then removes.
        assertEquals(2, uploads.forget(id).getJSONArray("tasks").length());
        assertEquals(0, uploads.clearFinished().getJSONArray("tasks").length());
    }

    // ---- downloads ----

    @Test
    public void downloadsTheOriginalWithSnapshotOpenRemoveCancel() throws Exception {
        login();
        CloudTransferManager downloads = CloudTransferManager.downloadLock.get(activity);
        // createDownload takes the file name from the server's media entry, here song.mp3 for
        // audio 1.
        DownloadItem song = downloads.createDownload("audio", "1");
        assertEquals("song.mp3", song.fileName);
        // The empty file gives the document URI an existing target that the download overwrites.
        write("saved.mp3", "");
        downloads.enqueueDownload(song, document("saved.mp3"));
        waitFor(() -> states(downloads).equals(List.of("completed")));
        assertEquals("ID3 song bytes", new String(Files.readAllBytes(new File(data, "saved.mp3").toPath()), StandardCharsets.UTF_8));
        // The snapshot's location names the chosen document, ending in saved.mp3.
        assertTrue(downloads.snapshot().getJSONArray("tasks").getJSONObject(0).getString("location").endsWith("saved.mp3"));
        assertNotNull(downloads.openCompleted(song.id));
        // After removeCompleted the list is empty.
        assertEquals(0, downloads.removeCompleted(song.id).getJSONArray("tasks").length());

        // A task blocked on the latch holds the download executor, so the clip download stays
        // queued and is cancelled before it runs.
        CountDownLatch hold = new CountDownLatch(1);
        downloads.executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        DownloadItem clip = downloads.createDownload("video", "2");
        write("clip-saved.mp4", "");
        downloads.enqueueDownload(clip, document("clip-saved.mp4"));
        assertEquals("cancelled", downloads.cancelTasks(clip.id).getJSONArray("tasks").getJSONObject(0).getString("state"));
        hold.countDown();
        // Leaves time for the worker to reach the cancelled task; the state must stay cancelled
        // and the target file stay empty.
        Thread.sleep(300);
        assertEquals(List.of("cancelled"), states(downloads));
        assertEquals(0, new File(data, "clip-saved.mp4").length());
    }

    // ---- lyrics ----

    @Test
    public void lyricsForACloudTrack() throws Exception {
        login();
        LyricsManager lyrics = new LyricsManager(activity);
        // The lyrics come from the server's song.lrc, matched by title, artist and the 200000 ms
        // duration.
        JSONObject found = lyrics.lyrics(SONG, "Singer - Song", 200000, false);
        assertEquals("timed", found.getString("status"));
        assertEquals(2500, found.getJSONArray("lines").getJSONObject(1).getLong("timeMs"));
        // A search returns a ticket and candidates; select turns a candidate into a
        // selectionToken, which applySearchLyrics then applies.
        JSONObject search = lyrics.searchLyrics(SONG, "Song", 200000, "song singer");
        String candidate = search.getJSONArray("candidates").getJSONObject(0).getString("id");
        String token = lyrics.selectSearchLyrics(SONG, search.getString("ticket"), candidate).getString("selectionToken");
        assertTrue(lyrics.applySearchLyrics(SONG, token).getBoolean("selected"));
        // A requested offset of 45000 ms is stored and reported as 30000 ms, and the next lyrics
        // reply carries that same value.
        assertEquals(30000, lyrics.saveOffset(45000, SONG).getInt("offsetMs"));
        assertEquals(30000, lyrics.lyrics(SONG, "Singer - Song", 200000, false).getInt("offsetMs"));
    }

    @Test
    public void lyricsForALocalTrack() throws Exception {
        String id = "document:audio:ab12";
        // The local library's saved document list is written directly, so LyricsManager finds the
        // item and its URI without a scan.
        activity.getSharedPreferences("local-library-v1", Context.MODE_PRIVATE).edit().putString("documents", new JSONArray().put(new JSONObject().put("id", id)
                .put("type", "audio").put("title", "Singer - Song").put("artist", "Singer").put("size", 14).put("modified", 1)
                .put("uri", document("song.mp3").toString())).toString()).commit();
        LyricsManager lyrics = new LyricsManager(activity);
        // With nothing imported the lookup still answers and names its provider.
        assertEquals("Melodia", lyrics.localLyrics(200000, id, false).getString("provider"));
        // The imported bytes are GB18030, not UTF-8, yet the timed line must be read with its text
        // intact.
        assertEquals("timed", lyrics.importLyrics(id, "[00:03.00]本地".getBytes("GB18030")).getString("status"));
        assertEquals("本地", lyrics.localLyrics(200000, id, false).getJSONArray("lines").getJSONObject(0).getString("text"));
        // clearLocalLyrics drops the imported file and reports removed.
        assertTrue(lyrics.clearLocalLyrics(id).getBoolean("removed"));
    }

    // ---- update ----

    @Test
    public void updateCheckThenApkDownload() throws Exception {
        // The installed package is set to 0.5.0 with version code 1, so the catalogue's 0.6.0 with
        // code 2 counts as newer.
        PackageInfo self = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        self.versionName = "0.5.0";
        self.versionCode = 1;
        // aapt builds update.apk from the app's manifest and resources with code 2 and name 0.6.0,
        // into data where the catalogue's update entry points; aapt and that framework-res path
        // must exist on the test machine.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "--replace-version", "--version-code", "2", "--version-name", "0.6.0", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", new File(data, "update.apk").getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        UpdateClient client = new UpdateClient(activity);
        List<JSONObject> results = new ArrayList<>();
        client.listeners.add(new Callback() {
            @Override
            public Object invoke(Object value) {
                results.add((JSONObject) value);
                return null;
            }
        });
        // setReady(true) starts the check; its result reaches the listener through the main
        // looper, so each poll idles that looper first.
        client.setReady(true);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !results.isEmpty();
        });
        JSONObject version = results.get(0).getJSONObject("data");
        assertTrue(version.getBoolean("update"));
        DownloadTask download = new DownloadTask(activity);
        Invoke invoke = new Invoke("updateDownload", "{}");
        // start returns true once the download begins; the invoke is answered when it ends.
        assertTrue(download.start(version.getString("url"), version.getInt("versionCode"), invoke));
        waitFor(() -> invoke.answer() != null);
        // A finished download resolves with null, and the saved file must equal the served APK
        // byte for byte.
        assertEquals("{\"resolve\":null}", invoke.answer());
        assertArrayEquals(Files.readAllBytes(new File(data, "update.apk").toPath()), Files.readAllBytes(download.downloadedFile.toPath()));
    }

    // ---- rules ----

    @Test
    public void repliesAreValidatedAndKeepTheServerCodes() throws Exception {
        try {
            // A request with a made-up token for uid 1 is refused, and the server's NO_LOGIN code
            // is kept in ApiException.code.
            ApiClient.requestJson("session", Map.of("uid", "1", "token", "0".repeat(32), "client", "android"), null);
            fail();
        } catch (ApiException e) {
            assertEquals("NO_LOGIN", e.code);
        }
        String flow = cloud("cloudStart", "").getJSONObject("data").getString("flow");
        // A flow id that cloudStart never issued is answered with EXPIRED.
        assertEquals("EXPIRED", cloud("cloudAuth", "captcha", "flow", "another").getString("code"));
        cloud("cloudAuth", "captcha", "flow", flow);
        // A wrong captcha code in the password step gives AUTH.
        assertEquals("AUTH", cloud("cloudAuth", "password", "flow", flow, "phone", PHONE, "password", PASSWORD, "code", "x").getString("code"));
        // Drops the Token key at the top level and play_url inside a nested object, leaving the
        // emptied object in place.
        assertEquals("{\"a\":{}}", ApiClient.stripSensitiveFields(new JSONObject("{\"Token\":1,\"a\":{\"play_url\":2}}")).toString());
        // Plain http, https with user info and ftp are each refused by checkUrl with
        // DOWNLOAD_RESPONSE.
        for (String bad : new String[]{"http://media.example/a.mp3", "https://user@media.example/a", "ftp://127.0.0.1/a"}) {
            try {
                TrackKeyParser.checkUrl(bad);
                fail(bad);
            } catch (ApiException e) {
                assertEquals("DOWNLOAD_RESPONSE", e.code);
            }
        }
        // A key with account uid 0 does not parse.
        assertNull(TrackKeyParser.parse("cloud:0:audio:1"));
    }

    @Test
    public void aStaleGenerationAnswersCancelled() throws Exception {
        login();
        Invoke invoke = new Invoke("cloud", "{\"action\":\"cloudCall\",\"operation\":\"home\"}");
        // Taking the generation and bumping it makes this dispatch stale, so it must answer
        // CANCELLED instead of calling the server.
        long mine = controller.generation.getAndIncrement();
        CloudController.dispatch(controller, mine, invoke.parseArgs(CloudArgs.class), invoke, CloudPlaylistResolver.playTickets.get());
        assertEquals("CANCELLED", new JSONObject(invoke.answer()).getJSONObject("resolve").getString("code"));
        // A guard built from the current generation and play ticket passes; bumping playTickets
        // makes the same guard fail.
        PlayGuard guard = new PlayGuard(controller, controller.generation.get(), CloudPlaylistResolver.playTickets.get());
        assertEquals(true, guard.check());
        CloudPlaylistResolver.playTickets.incrementAndGet();
        assertEquals(false, guard.check());
    }

    @Test
    public void noLoginClearsTheLocalSessionAndStopsTransfers() throws Exception {
        login();
        CountDownLatch hold = new CountDownLatch(1);
        CloudTransferManager uploads = queuedUpload("1", hold);
        // The server-side logout goes straight through request, leaving the local session stored.
        CloudController.request("logout", Map.of(), new AccountStore(activity, 8).load());
        // Only the server's NO_LOGIN reply to this call reveals the logout; it must clear the
        // stored account and interrupt the account's queued uploads.
        assertEquals("NO_LOGIN", cloud("cloudCall", "home").getString("code"));
        assertEquals("interrupted", uploads.tasks.get(0).getString("state"));
        hold.countDown();
        assertNull(new AccountStore(activity, 8).load());
        assertTrue(cloud("cloudSession", "").getJSONObject("data").isNull("session"));
    }

    @Test
    public void onlyListedFieldsWithinTheirLimitsAreSent() throws Exception {
        login();
        // A 513-character nickname is refused locally with PARAM.
        assertEquals("PARAM", cloud("cloudCall", "profileSave", "nickname", "名".repeat(513)).getString("code"));
        // A 513-character skey is not sent, so the list is unfiltered; at 512 it is sent and
        // matches nothing.
        assertEquals(1, call("content", "type", "audio", "skey", "x".repeat(513)).getInt("total"));
        assertEquals(0, call("content", "type", "audio", "skey", "x".repeat(512)).getInt("total"));
        // uid and token given as call params are not sent; the stored session still answers with
        // the one song.
        assertEquals(1, call("content", "type", "audio", "uid", "2", "token", "f".repeat(32)).getInt("total"));
        String flow = cloud("cloudStart", "").getJSONObject("data").getString("flow");
        cloud("cloudAuth", "captcha", "flow", flow);
        // Seven characters plus 122 make a 129-character password, which is answered with AUTH.
        assertEquals("AUTH", cloud("cloudAuth", "password", "flow", flow, "phone", PHONE, "password", PASSWORD + "x".repeat(122), "code", server.lastCode).getString("code"));
    }

    @Test
    public void aRetryAfterReplyStartsTheCooldown() throws Exception {
        server.stop();
        // One lyrics search a minute: the first search below uses it.
        startServer(1);
        login();
        LyricsManager lyrics = new LyricsManager(activity);
        lyrics.searchLyrics(SONG, "Song", 200000, "song");
        // The second search gets the busy message after the server's retry-after reply, and the
        // third gets the cooldown message.
        for (String expected : new String[]{"歌词服务繁忙，请稍后手动重试", "歌词服务冷却中，请稍后重试"}) {
            try {
                lyrics.searchLyrics(SONG, "Song", 200000, "song");
                fail();
            } catch (ApiException e) {
                assertEquals(expected, e.message);
            }
        }
        // provider_until must lie between 50 and 60 seconds ahead; the lower bound leaves room for
        // time spent in the test.
        long until = activity.getSharedPreferences("cloud-lyrics-offset-v1", Context.MODE_PRIVATE).getLong("provider_until", 0) - System.currentTimeMillis();
        assertTrue(until > 50000 && until <= 60000);
    }

    // ---- helpers ----

    private void startServer(int lyricsPerMinute) throws Exception {
        // The catalogue drives the server: one user, two media in id order 1 and 2, one
        // collection, one lyrics file, the update entry and the per-minute lyrics limit filled in
        // by %d.
        write("catalogue.json", """
                {"users": [{"phone": "13800000000", "password": "secret1", "nickname": "测试"}],
                 "media": [{"type": "audio", "file": "song.mp3", "title": "Song", "artist": "Singer", "duration_ms": 200000, "date": "2024-01-02"},
                           {"type": "video", "file": "clip.mp4", "title": "Clip", "artist": "", "duration_ms": 30000, "date": "2024-02-01"}],
                 "collections": [{"title": "Best", "media": [1, 2]}],
                 "lyrics": [{"title": "Song", "artist": "Singer", "durationMs": 200000, "file": "song.lrc", "source": "lrclib"}],
                 "update": {"appId": "com.lorvaza.player", "versionCode": 2, "versionName": "0.6.0", "apk": "update.apk"},
                 "lyricsPerMinute": %d}""".formatted(lyricsPerMinute));
        // Port 0 lets the server choose a free port; base() then gives the address clients read
        // from the property.
        server = CloudServer.start(0, data);
        System.setProperty("lorvaza.server", server.base());
    }

    private void login() throws Exception {
        String flow = cloud("cloudStart", "").getJSONObject("data").getString("flow");
        cloud("cloudAuth", "captcha", "flow", flow);
        // The same three steps as passwordLoginWithCaptchaKeepsTheSession, asserting only that the
        // login succeeds.
        assertTrue(cloud("cloudAuth", "password", "flow", flow, "phone", PHONE, "password", PASSWORD, "code", server.lastCode).getBoolean("ok"));
    }

    /** One cloud command through CloudController as the plugin runs it; the reply is {ok, data} or {ok, code, message}. */
    private JSONObject cloud(String action, String operation, String... params) throws Exception {
        JSONObject fields = new JSONObject();
        // params are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < params.length; i += 2) fields.put(params[i], params[i + 1]);
        Invoke invoke = new Invoke("cloud", new JSONObject().put("action", action).put("operation", operation).put("params", fields).toString());
        // Dispatching with the current generation and play ticket keeps the command from being
        // treated as stale.
        CloudController.dispatch(controller, controller.generation.get(), invoke.parseArgs(CloudArgs.class), invoke, CloudPlaylistResolver.playTickets.get());
        // answer() holds the reply as JSON under resolve.
        return new JSONObject(invoke.answer()).getJSONObject("resolve");
    }

    private JSONObject call(String operation, String... params) throws Exception {
        JSONObject reply = cloud("cloudCall", operation, params);
        // Fails with the whole reply as the message, so a refused call shows its code.
        assertTrue(reply.toString(), reply.getBoolean("ok"));
        return reply.optJSONObject("data");
    }

    /** An upload of a.mp3 for account uid, queued behind a task that waits for hold, so it is still queued. */
    private CloudTransferManager queuedUpload(String uid, CountDownLatch hold) throws Exception {
        write("a.mp3", "upload");
        CloudTransferManager uploads = CloudTransferManager.uploadLock.get(activity);
        // The blocking task goes to the executor before the upload is enqueued and started, so the
        // upload waits behind it until hold is released.
        uploads.executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        uploads.enqueueUploads(uid, new ArrayList<>(List.of(document("a.mp3"))));
        uploads.retryTasks("");
        return uploads;
    }

    private static List<String> states(CloudTransferManager manager) {
        List<String> states = new ArrayList<>();
        // Reads the task states while holding the manager's monitor.
        synchronized (manager) {
            for (JSONObject task : manager.tasks) states.add(task.optString("state"));
        }
        return states;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, then asserts once more so a timeout
        // fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Uri document(String name) {
        // primary: document ids resolve to paths under the data directory installed in
        // DeviceStorage.
        return DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:" + name);
    }
}
