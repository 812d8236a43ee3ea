/*
 * Drives the plugin's commands end to end through HostExample, feeding it one JSON step at a time.
 * A step either runs a command, whose reply holds an answer with resolve or reject or a pending
 * marker, or acts as the host: granting permissions, returning an activity result, starting the
 * cloud server, rewriting a file or taking a screenshot. Setup writes three media files with a
 * fake five-minute duration into a temporary folder, clears the shared library instance, starts
 * the host and points it at that folder. The helpers build command JSON, and scannedAudio grants
 * audio access, scans and returns the title-sorted list that most tests start from.
 */
package com.lorvaza.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.DocumentsContract;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginManager;

import com.lorvaza.host.DeviceEqualizer;
import com.lorvaza.host.HostExample;
import com.lorvaza.host.RealFileStat;

import unnamed.LocalMediaLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The plugin's commands, each called as the web app calls it, through the host example. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealFileStat.class, DeviceEqualizer.Effect.class, DeviceEqualizer.Bands.class})
public class LorvazaMediaPluginTest {
    // Each test gets a fresh root folder that JUnit deletes afterwards, so files written or
    // deleted by one test never reach the next.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    // Started before and stopped after every test; its top field is the activity currently shown,
    // used to check which screen a command opened.
    private HostExample host;

    @Before
    public void startHost() throws Exception {
        // Two songs in separate folders give the folder section two entries; the single video lets
        // the video mode find exactly one item.
        write("Music/Alpha/one.mp3");
        write("Music/Beta/two.mp3");
        write("Movies/clip.mp4");
        // Clears the static LocalMediaLibrary.instance before the host starts, so a library kept
        // from an earlier test in the same JVM, built on an earlier temporary folder, does not
        // carry over.
        LocalMediaLibrary.instance = null;
        host = new HostExample();
        host.start();
        // Must come after start; the media step tells the host which folder to treat as the
        // device's media root.
        step("{\"host\":\"media\",\"folder\":\"" + folder.getRoot() + "\"}");
    }

    @After
    public void stopHost() {
        host.stop();
    }

    private void write(String path) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        // The content is the path plus " bytes", so "Music/Alpha/one.mp3 bytes" is 25 bytes, the
        // size fileInfo is expected to report.
        Files.writeString(file.toPath(), path + " bytes");
        // The retriever shadow is keyed by path; 300000 ms is five minutes, which is why a jump to
        // 300000 ms is refused as not less than the song's length.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "300000");
    }

    // Returns the host's reply to one step, holding an "answer" for a finished command or a
    // "pending" marker for one waiting on the host.
    private JSONObject step(String call) throws Exception {
        return host.step(new JSONObject(call));
    }

    /** The call's resolved value; fails on a reject or a call left pending. */
    private JSONObject call(String command, String args) throws Exception {
        // The args text is spliced in unquoted, so callers must pass a JSON object literal.
        JSONObject answer = step("{\"command\":\"" + command + "\",\"args\":" + args + "}").getJSONObject("answer");
        // The whole answer is the failure message, so a reject shows its text instead of a bare
        // assertion error.
        assertTrue(answer.toString(), answer.has("resolve"));
        return answer.getJSONObject("resolve");
    }

    private String reject(String command, String args) throws Exception {
        // getString throws if the answer has no reject key, so a call that resolves makes the test
        // fail here.
        return step("{\"command\":\"" + command + "\",\"args\":" + args + "}").getJSONObject("answer").getString("reject");
    }

    private JSONArray scannedAudio() throws Exception {
        step("{\"command\":\"libraryPermission\",\"args\":{\"mode\":\"audio\"}}");
        // Answers the permission request that the previous step left pending; the scan below runs
        // with audio access granted.
        step("{\"host\":\"permissions\",\"grant\":true}");
        assertTrue(call("libraryScan", "{\"mode\":\"audio\"}").getBoolean("ok"));
        // Sorted by title, so "one" comes before "two".
        return call("libraryPage", "{\"mode\":\"audio\",\"scope\":\"content\",\"sort\":\"title\"}").getJSONObject("data").getJSONArray("list");
    }

    // Linear search by exact title; an absent title fails the test with that title as the message.
    private String idOf(JSONArray list, String title) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("title").equals(title)) {
                return list.getJSONObject(i).getString("id");
            }
        }
        // Reached only when no entry matched.
        throw new AssertionError(title);
    }

    @Test
    public void eachLibraryAliasAsksForItsPermissions() {
        // Builds the plugin directly on a bare activity, outside the host, so the permissions it
        // asks for can be read from the PluginManager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LorvazaMediaPlugin plugin = new LorvazaMediaPlugin(activity);
        PluginManager manager = new PluginManager(plugin, activity);
        // Rows line up with aliases by index: the legacy alias asks for external storage, the
        // partial video alias asks for video plus user-selected visual media.
        String[][] expected = {
                {"android.permission.READ_EXTERNAL_STORAGE"},
                {"android.permission.READ_MEDIA_AUDIO"},
                {"android.permission.READ_MEDIA_VIDEO"},
                {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"}};
        String[] aliases = {"libraryLegacy", "libraryAudio", "libraryVideo", "libraryVideoPartial"};
        for (int i = 0; i < aliases.length; i++) {
            // Each pass asks for one alias alone, so pendingPermissions shows only that alias's
            // permissions.
            plugin.requestPermissionForAliases(new String[]{aliases[i]}, new Invoke("permissions", "{}"), "libraryPermissionResult");
            // Runs the main looper so the posted request reaches the manager before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(expected[i], manager.pendingPermissions());
        }
    }

    @Test
    public void permissionAnswerReportsTheLibraryAccess() throws Exception {
        // The command does not answer at once; its reply names the permissions step it waits on.
        JSONObject asked = step("{\"command\":\"libraryPermission\",\"args\":{\"mode\":\"video\"}}");
        assertEquals("permissions", asked.getString("pending"));
        // The grant step carries the delayed answer of the libraryPermission call; asking in video
        // mode reports video access but not audio.
        JSONObject data = step("{\"host\":\"permissions\",\"grant\":true}").getJSONObject("answer").getJSONObject("resolve")
                .getJSONObject("data");
        assertTrue(data.getBoolean("video"));
        assertFalse(data.getBoolean("audio"));
    }

    @Test
    public void scanBrowseAndFavourites() throws Exception {
        JSONArray list = scannedAudio();
        // Only the two songs; the video is left out of the audio list.
        assertEquals(2, list.length());
        assertEquals("one", list.getJSONObject(0).getString("title"));
        // Alpha and Beta, one folder per song.
        JSONArray folders = call("librarySection", "{\"mode\":\"audio\",\"scope\":\"folders\"}").getJSONObject("data").getJSONArray("list");
        assertEquals(folders.toString(), 2, folders.length());
        // Marks "two" only, so the favourites page must list exactly that song.
        call("libraryFavorite", "{\"itemId\":\"" + idOf(list, "two") + "\",\"enabled\":true}");
        JSONArray favourites = call("libraryPage", "{\"mode\":\"audio\",\"scope\":\"favorites\"}").getJSONObject("data").getJSONArray("list");
        assertEquals(1, favourites.length());
        assertEquals("two", favourites.getJSONObject(0).getString("title"));
    }

    @Test
    public void localQueuePlaysAndTransportMovesThroughIt() throws Exception {
        scannedAudio();
        // Both songs are queued, and playing audio must not open the video screen.
        assertEquals(2, call("playLocal", "{\"mode\":\"audio\",\"scope\":\"content\"}").getJSONObject("data").getInt("queueCount"));
        assertFalse(host.top instanceof VideoActivity);
        JSONObject status = call("playback", "{}");
        assertEquals("one", status.getString("title"));
        assertTrue(status.getBoolean("playing"));
        assertEquals("two", call("transport", "{\"action\":\"next\"}").getString("title"));
        // Compares 1 with the shuffle flag turned to 1 or 0, so it asserts that shuffle is on.
        assertEquals(1, call("transport", "{\"action\":\"setShuffle\",\"enabled\":true}").getBoolean("shuffle") ? 1 : 0);
        assertEquals(0.5, call("transport", "{\"action\":\"setSpeed\",\"speed\":0.5}").getDouble("speed"), 0.001);
        JSONObject page = call("queuePage", "{\"page\":1}");
        assertEquals(2, page.getInt("count"));
        // queuePage and playback report the same revision while the queue is unchanged.
        assertEquals(status.getLong("revision"), page.getLong("revision"));
        // A jump carrying revision 0 instead of the current revision is refused with the "playlist
        // changed, retry" message.
        assertEquals("播放列表已改变，请重试", reject("transport", "{\"action\":\"jump\",\"revision\":0,\"index\":0}"));
        // The pause action goes through the playback command and answers with the new status.
        assertFalse(call("playback", "{\"action\":\"pause\"}").getBoolean("playing"));
    }

    @Test
    public void localAndCloudVideoQueuesOpenTheVideoScreen() throws Exception {
        // The same grant and scan as scannedAudio, in video mode, where the only item is clip.mp4.
        step("{\"command\":\"libraryPermission\",\"args\":{\"mode\":\"video\"}}");
        step("{\"host\":\"permissions\",\"grant\":true}");
        assertTrue(call("libraryScan", "{\"mode\":\"video\"}").getBoolean("ok"));
        assertEquals(1, call("playLocal", "{\"mode\":\"video\",\"scope\":\"content\"}").getJSONObject("data").getInt("queueCount"));
        // Kept so the cloud play below can be shown to open a new VideoActivity rather than stay
        // on this one.
        Activity local = host.top;
        assertEquals(VideoActivity.class, local.getClass());
        // Starts the cloud server and signs in first, since cloudPlay works on a signed-in
        // session.
        signIn();
        call("cloud", "{\"action\":\"cloudPlay\",\"operation\":\"content\",\"params\":{\"type\":\"video\"}}");
        assertTrue(host.top != local && host.top instanceof VideoActivity);
    }

    /** Starts the local cloud server and signs in with the captcha code it issued; returns its address. */
    private String signIn() throws Exception {
        // Points the host's cloud server at the example data; its reply carries the base address
        // the server answers on.
        String server = step("{\"host\":\"cloud\",\"folder\":\"examples/cloud\"}").getString("server");
        call("cloud", "{\"action\":\"cloudStart\"}");
        // The "{flow}" and "{code}" tokens are sent as literal text; per the method's description
        // the code is the captcha the server issued, so the captcha call has to come before the
        // password call.
        call("cloud", "{\"action\":\"cloudAuth\",\"operation\":\"captcha\",\"params\":{\"flow\":\"{flow}\"}}");
        assertTrue(call("cloud", "{\"action\":\"cloudAuth\",\"operation\":\"password\",\"params\":{\"flow\":\"{flow}\","
                + "\"phone\":\"13800000000\",\"password\":\"secret1\",\"code\":\"{code}\"}}").getBoolean("ok"));
        return server;
    }

    @Test
    public void aCloudSongsCoverShowsInTheQueue() throws Exception {
        String server = signIn();
        call("cloud", "{\"action\":\"cloudPlay\",\"operation\":\"content\",\"params\":{\"type\":\"audio\"}}");
        // The first queued cloud song's cover is a link on the test server, its base address
        // followed by /cover/1.
        assertEquals(server + "/cover/1", call("queuePage", "{\"page\":1}").getJSONArray("items").getJSONObject(0).getString("cover"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLocalSongsFolderCoverReachesTheSessionAndItsNotification() throws Exception {
        Bitmap art = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        art.eraseColor(0xff336699);
        // The cover goes into Alpha, next to one.mp3, before the scan below runs.
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "Music/Alpha/cover.jpg"))) {
            art.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // scannedAudio is evaluated before playLocal, so the library is scanned with the cover
        // already in place.
        call("playLocal", "{\"mode\":\"audio\",\"scope\":\"content\",\"itemId\":\"" + idOf(scannedAudio(), "one") + "\"}");
        PlaybackService service = PlaybackService.instance;
        // The artwork arrives asynchronously, so this polls up to 500 times, idling the looper and
        // sleeping 10 ms each pass, about five seconds at most, until the current item has artwork
        // data.
        for (int i = 0; i < 500 && service.session.player.getCurrentMediaItem().mediaMetadata.artworkData == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(service.session.player.getCurrentMediaItem().mediaMetadata.artworkData);
        // The last foreground notification must carry the same cover as its large icon.
        assertNotNull(shadowOf(service).getLastForegroundNotification().getLargeIcon());
    }

    @Test
    public void pickedVideoPlaysOnTheVideoScreen() throws Exception {
        // The picker waits on an activity; its pending marker names the OPEN_DOCUMENT intent.
        assertTrue(step("{\"command\":\"pickFile\",\"args\":{\"action\":\"pickVideo\"}}").getString("pending").contains("OPEN_DOCUMENT"));
        // A document in the external storage provider for the clip written in setup; resultCode -1
        // below is Activity.RESULT_OK.
        String uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/clip.mp4").toString();
        JSONObject picked = step("{\"host\":\"activityResult\",\"resultCode\":-1,\"uri\":\"" + uri + "\"}")
                .getJSONObject("answer").getJSONObject("resolve").getJSONObject("data");
        assertEquals("video", picked.getString("kind"));
        assertEquals("clip.mp4", picked.getString("name"));
        // verifyRead checks the picked file can be read before playPicked plays it.
        assertTrue(call("verifyRead", "{}").getBoolean("ok"));
        assertEquals("local-video", call("playPicked", "{\"action\":\"playVideo\"}").getString("itemId"));
        // The screenshot is written into the temporary folder, so it is deleted with it.
        step("{\"host\":\"screenshot\",\"file\":\"" + new File(folder.getRoot(), "shot.png") + "\"}");
        assertEquals(VideoActivity.class, host.top.getClass());
    }

    @Test
    public void fileInfoCoverProgressAndRemoval() throws Exception {
        String id = idOf(scannedAudio(), "one");
        JSONObject info = call("fileInfo", "{\"itemId\":\"" + id + "\"}").getJSONObject("data");
        // 25 bytes, the real size of the written text, which RealFileStat lets the descriptor
        // report.
        assertEquals(("Music/Alpha/one.mp3 bytes").length(), info.getLong("size"));
        // No cover.jpg lies beside one.mp3, so the cover comes back as an empty string.
        assertEquals("", call("cover", "{\"itemId\":\"" + id + "\"}").getJSONObject("data").getString("cover"));
        // Saves 60000 ms of progress for the song; the list query then finds that single entry.
        call("watchProgress", "{\"mode\":\"local\",\"query\":\"60000\",\"itemId\":\"" + id + "\"}");
        assertEquals(1, call("watchProgress", "{\"mode\":\"local\",\"query\":\"list\"}").getJSONArray("data").length());
        // The token from fileInfo names the file to remove; afterwards the audio library counts
        // one song.
        assertTrue(call("fileOperation", "{\"scope\":\"remove\",\"selectionToken\":\"" + info.getString("token") + "\"}")
                .getBoolean("ok"));
        assertEquals(1, call("libraryPage", "{\"mode\":\"audio\",\"scope\":\"content\"}").getJSONObject("data").getInt("total"));
    }

    @Test
    public void deletingAFileNeedsAnUnchangedFileAndTheSystemsApproval() throws Exception {
        JSONArray list = scannedAudio();
        // Taken before the file changes, so this token describes the old contents.
        String changed = call("fileInfo", "{\"itemId\":\"" + idOf(list, "one") + "\"}").getJSONObject("data").getString("token");
        // The host rewrites one.mp3 with different text, changing its size and time behind the
        // token.
        step("{\"host\":\"write\",\"file\":\"Music/Alpha/one.mp3\",\"text\":\"changed\"}");
        assertEquals("文件已变化，请重新查看文件信息",
                call("fileOperation", "{\"scope\":\"delete\",\"selectionToken\":\"" + changed + "\"}").getString("message"));
        String token = call("fileInfo", "{\"itemId\":\"" + idOf(list, "two") + "\"}").getJSONObject("data").getString("token");
        // An unchanged file's delete waits on a system approval activity instead of deleting at
        // once.
        assertEquals("activity system request",
                step("{\"command\":\"fileOperation\",\"args\":{\"scope\":\"delete\",\"selectionToken\":\"" + token + "\"}}").getString("pending"));
        // RESULT_OK approves the request: two.mp3 is gone and one.mp3, whose delete was refused,
        // is still there.
        assertTrue(step("{\"host\":\"activityResult\",\"resultCode\":-1}").getJSONObject("answer").getJSONObject("resolve").getBoolean("ok"));
        assertFalse(new File(folder.getRoot(), "Music/Beta/two.mp3").exists());
        assertTrue(new File(folder.getRoot(), "Music/Alpha/one.mp3").exists());
    }

    @Test
    public void folderIsHiddenInTwoSteps() throws Exception {
        scannedAudio();
        JSONArray folders = call("librarySection", "{\"mode\":\"audio\",\"scope\":\"folders\"}").getJSONObject("data").getJSONArray("list");
        // Hiding is staged first; the staged answer's token must be passed to folderCommit with
        // the same "remove" query.
        JSONObject staged = call("folderPrepare", "{\"mode\":\"audio\",\"scope\":\"remove\",\"groupId\":\""
                + folders.getJSONObject(0).getString("id") + "\"}");
        assertTrue(staged.toString(), staged.getBoolean("ok"));
        assertTrue(call("folderCommit", "{\"selectionToken\":\"" + staged.getJSONObject("data").getString("token")
                + "\",\"query\":\"remove\"}").getBoolean("ok"));
        // Hiding one of the two folders leaves one song in the library.
        assertEquals(1, call("libraryPage", "{\"mode\":\"audio\",\"scope\":\"content\"}").getJSONObject("data").getInt("total"));
    }

    @Test
    public void songJumpsTimerModeAndLoopActOnTheCurrentSong() throws Exception {
        String id = idOf(scannedAudio(), "one");
        call("playLocal", "{\"mode\":\"audio\",\"scope\":\"content\",\"itemId\":\"" + id + "\"}");
        // Shared tail of every audioControl call, closing the args with the current song's id.
        String song = ",\"itemId\":\"" + id + "\"}";
        // Jumping 30 s from the start gives 30000 ms; the goto then moves to 90000 ms.
        assertEquals(30_000, call("audioControl", "{\"action\":\"audioJump\",\"seconds\":30" + song).getLong("positionMs"));
        assertEquals(90_000, call("audioControl", "{\"action\":\"audioGoto\",\"positionMs\":90000" + song).getLong("positionMs"));
        // 300000 ms equals the five-minute duration set in write, and a target must be less than
        // the duration.
        assertEquals("跳转时间须小于音频总时长，且歌曲支持定位", reject("audioControl", "{\"action\":\"audioGoto\",\"positionMs\":300000" + song));
        assertEquals(15, call("audioControl", "{\"action\":\"audioJumpStep\",\"seconds\":15" + song).getInt("jumpSeconds"));
        assertTrue(call("audioControl", "{\"action\":\"musicTimerMode\",\"enabled\":true" + song).getBoolean("finishCurrent"));
        // Point A is taken at the current position, 90000 ms from the goto above.
        assertEquals(90_000, call("audioControl", "{\"action\":\"abLoop\",\"point\":\"a\"" + song).getLong("loopStartMs"));
        // An id that is not the current song is refused with the "media switched" message.
        assertEquals("媒体已切换，请重新操作", reject("audioControl", "{\"action\":\"audioJump\",\"seconds\":30,\"itemId\":\"local:audio:99\"}"));
    }

    @Test
    public void equalizerCommandsReachTheServiceEqualizer() throws Exception {
        scannedAudio();
        call("playLocal", "{\"mode\":\"audio\",\"scope\":\"content\"}");
        JSONObject equalizer = call("equalizer", "{\"action\":\"eqEnabled\",\"enabled\":true}").getJSONObject("equalizer");
        assertTrue(equalizer.toString(), equalizer.getBoolean("active"));
        assertEquals(5, equalizer.getJSONArray("frequencies").length());
        // Band 1 is set to the reported maximum level, along with the layout signature from the
        // answer above.
        equalizer = call("equalizer", "{\"action\":\"eqBand\",\"eqBand\":1,\"eqLevel\":" + equalizer.getInt("maxLevel")
                + ",\"eqSignature\":\"" + equalizer.getString("signature") + "\"}").getJSONObject("equalizer");
        // The equalizer shadow's maximum level comes back as 1500.
        assertEquals(1500, equalizer.getJSONArray("levels").getInt(1));
        // System presets are named with a "system:" prefix; the answer then reports the chosen
        // preset by that name.
        String preset = "system:" + equalizer.getJSONArray("presets").getString(1);
        assertEquals(preset, call("equalizer", "{\"action\":\"eqPreset\",\"eqPreset\":\"" + preset + "\"}")
                .getJSONObject("equalizer").getString("preset"));
        // An unknown equalizer action is refused.
        assertEquals("均衡器操作无效", reject("equalizer", "{\"action\":\"eqBass\"}"));
    }

    @Test
    public void lyricsOfTheCurrentSongComeFromTheProvider() throws Exception {
        write("Music/Gamma/song.mp3");
        String path = new File(folder.getRoot(), "Music/Gamma/song.mp3").getPath();
        // Gives the new file a title, so the sorted list finds it as "Song"; the 200000 ms
        // duration replaces the one write set.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, "Song");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Singer");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
        // The cloud host step comes before the lyrics call so the lyrics lookup has the example
        // server to ask.
        step("{\"host\":\"cloud\",\"folder\":\"examples/cloud\"}");
        String id = idOf(scannedAudio(), "Song");
        call("playLocal", "{\"mode\":\"audio\",\"scope\":\"content\",\"itemId\":\"" + id + "\"}");
        JSONObject lyrics = call("lyrics", "{\"action\":\"lyrics\",\"itemId\":\"" + id + "\"}");
        assertEquals(lyrics.toString(), "timed", lyrics.getString("status"));
        // The first timed line the provider returns is "hello".
        assertEquals("hello", lyrics.getJSONArray("lines").getJSONObject(0).getString("text"));
    }

    @Test
    public void addedFolderTreeIsRead() throws Exception {
        // Adding a folder waits on an OPEN_DOCUMENT_TREE activity.
        assertTrue(step("{\"command\":\"libraryAddFolder\",\"args\":{}}").getString("pending").contains("OPEN_DOCUMENT_TREE"));
        // A tree on the Movies folder from setup, which holds clip.mp4, hence one video.
        String tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Movies").toString();
        JSONObject added = step("{\"host\":\"activityResult\",\"resultCode\":-1,\"uri\":\"" + tree + "\"}")
                .getJSONObject("answer").getJSONObject("resolve");
        assertTrue(added.toString(), added.getBoolean("ok"));
        assertEquals(1, added.getJSONObject("data").getInt("videoCount"));
    }

    @Test
    public void songControlsTimerLoopAndLyricsNeedTheCurrentSong() throws Exception {
        String id = idOf(scannedAudio(), "one");
        call("playLocal", "{\"mode\":\"audio\",\"scope\":\"content\",\"itemId\":\"" + id + "\"}");
        // A five-minute timer on the playing song reports time left above zero.
        assertTrue(call("musicTimer", "{\"action\":\"musicTimer\",\"minutes\":5}").getLong("sleepRemainingMs") > 0);
        // Lyrics are refused for an id that is not the current song.
        assertEquals("请播放这首歌曲后再获取歌词", reject("lyrics", "{\"action\":\"lyrics\",\"itemId\":\"local:audio:99\"}"));
        // A plain http link is refused; links must be HTTPS audio or video URLs without user name
        // or password.
        assertEquals("验证链接必须是无用户名密码的 HTTPS 音视频 URL", reject("playUrl", "{\"url\":\"http://example.com/a.mp3\"}"));
        // Clearing with the current revision, read from playback, leaves no items.
        assertTrue(call("queueEdit", "{\"action\":\"queueClear\",\"revision\":" + call("playback", "{}").getLong("revision") + "}")
                .getInt("count") == 0);
    }

    @Test
    public void cloudTransfersAndUpdateAnswerThroughTheirTasks() throws Exception {
        step("{\"host\":\"cloud\",\"folder\":\"examples/cloud\"}");
        // cloudStart answers with a non-empty flow even before any sign-in.
        assertFalse(call("cloud", "{\"action\":\"cloudStart\"}").getJSONObject("data").getString("flow").isEmpty());
        assertTrue(call("cloud", "{\"action\":\"cloudSession\"}").getJSONObject("data").isNull("session"));
        // Without a session, upload and download resolve with a NO_LOGIN code instead of
        // rejecting.
        assertEquals("NO_LOGIN", call("upload", "{\"action\":\"uploadSnapshot\"}").getString("code"));
        assertEquals("NO_LOGIN", call("download", "{\"mode\":\"audio\",\"itemId\":\"1\"}").getString("code"));
        assertTrue(call("openPolicy", "{\"type\":\"privacy\"}").getBoolean("ok"));
        JSONObject update = call("updateCheck", "{}").getJSONObject("data");
        // The example update data offers 0.6.0 and reports an update as available.
        assertEquals("0.6.0", update.getString("versionName"));
        assertTrue(update.getBoolean("update"));
    }

    @Test
    public void unknownCommandIsRejectedAsTauriDoes() throws Exception {
        // The reject text follows Tauri's wording for a missing command.
        assertEquals("Command nope not found", reject("nope", "{}"));
    }
}
