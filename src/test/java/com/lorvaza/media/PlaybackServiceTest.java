/*
 * Exercises PlaybackService through a PlayerController bound to it by a ServiceToken, while
 * reading the service's own player and helpers to check the result. Time moves only when the test
 * idles the main looper: idle runs pending work and advance also moves the virtual clock, so
 * positions, timers and loops follow exact millisecond sums. The first group covers queue
 * playback, audio focus, resume, the sleep timer, the A-B loop, the equalizer, error messages,
 * cloud placeholder streams and the notification; the second checks the rules behind resume, timer
 * modes, speeds and queue revisions. Songs are built with their id as title and an optional
 * durationMs extra.
 */
package com.lorvaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.tauri.plugin.Invoke;

import com.lorvaza.host.AndroidKeyStoreProvider;
import com.lorvaza.host.DeviceEqualizer;
import com.lorvaza.host.cloud.CloudServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import unnamed.ApiException;
import unnamed.StreamResolver;
import unnamed.CloudController;
import unnamed.CloudPlaylistResolver;
import unnamed.ControllerFuture;
import unnamed.EqState;
import unnamed.EqualizerController;
import unnamed.GlAttribute;
import unnamed.HttpStatusException;
import unnamed.LoopRange;
import unnamed.MediaCommandTask;
import unnamed.PlaybackControllerListener;
import unnamed.PlaybackError;
import unnamed.PlaybackResumeController;
import unnamed.Player;
import unnamed.PlayerController;
import unnamed.PlayerListener;
import unnamed.QueueEditor;
import unnamed.ServiceToken;
import unnamed.MediaItem;
import unnamed.MediaMetadataBuilder;
import unnamed.MediaMetadata;
import unnamed.LocalConfiguration;

/** The background playback jobs run through PlaybackService and its stand-in player, and the rules they keep. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    /**
     * Twenty minutes in milliseconds; long enough to count as a long song for resume.
     */
    private static final long TWENTY_MINUTES = 1_200_000L;

    private ServiceController<PlaybackService> serviceController;
    private PlaybackService service;
    /**
     * The service-side player, read directly to check state the controller also reports.
     */
    private Player player;
    /**
     * The client side: commands sent here reach the service's session as a connected app's would.
     */
    private PlayerController controller;

    @Before
    public void startService() {
        // Only create runs, so onCreate has built the session before a controller binds to it.
        serviceController = Robolectric.buildService(PlaybackService.class).create();
        service = serviceController.get();
        player = service.session.player;
        Context context = service.getApplicationContext();
        // Binds to PlaybackService by component name, with callbacks and the connection future on
        // the main looper.
        controller = new PlayerController(context, new ServiceToken(context, new ComponentName(context, PlaybackService.class)),
                Bundle.EMPTY, new GlAttribute(6), Looper.getMainLooper(), new ControllerFuture(Looper.getMainLooper()), null);
        // Lets the connection finish before any test sends commands.
        idle();
    }

    @After
    public void stopService() {
        // Destroys the service after each test so the next one starts with a new session.
        serviceController.destroy();
    }

    // ---- jobs ----

    @Test
    public void aQueuePlays() {
        // instanceId acts as the queue revision; setting a new queue must change it.
        long revision = service.instanceId;
        play(song("local:audio:1", 300_000), song("local:audio:2", 300_000), song("local:audio:3", 300_000));
        assertNotEquals(revision, service.instanceId);
        assertEquals(3, controller.getMediaItemCount());
        assertEquals(0, controller.getCurrentMediaItemIndex());
        assertTrue(controller.isPlaying());
        assertEquals(1.0f, controller.getVolume(), 0f);
        // At speed 1, five seconds of virtual time move the position by 5000 ms.
        advance(5_000);
        assertEquals(5_000L, controller.getCurrentPosition());
        controller.seekToNextMediaItem();
        assertEquals(1, controller.getCurrentMediaItemIndex());
        assertEquals(0L, controller.getCurrentPosition());
        controller.seekToPreviousMediaItem();
        assertEquals(0, controller.getCurrentMediaItemIndex());
        controller.seekTo(60_000L);
        assertEquals(60_000L, controller.getCurrentPosition());
        // With repeat mode 2 the last item, index 2, still reports a next item.
        controller.setRepeatMode(2);
        controller.seekTo(2, 0L);
        assertTrue(controller.hasNextMediaItem());
        controller.setShuffleModeEnabled(true);
        HashSet<Integer> visited = new HashSet<>();
        // Three steps under shuffle visit all three indexes.
        for (int i = 0; i < 3; i++) {
            controller.seekToNextMediaItem();
            visited.add(controller.getCurrentMediaItemIndex());
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), visited);
        controller.setPlaybackSpeed(1.5f);
        long before = controller.getCurrentPosition();
        advance(2_000);
        // At speed 1.5, 2000 ms of clock move the position by 3000 ms.
        assertEquals(before + 3_000L, controller.getCurrentPosition());
        controller.setVolume(0.5f);
        assertEquals(0.5f, controller.getVolume(), 0f);
        controller.stop();
        // After stop the state reads 1 and nothing plays.
        assertEquals(1, controller.getPlaybackState());
        assertFalse(controller.isPlaying());
    }

    @Test
    public void audioFocusPausesAndResumesPlayback() {
        play(song("local:audio:1", 300_000));
        // The shadow AudioManager keeps the last focus request, whose listener the service
        // registered.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(service.getSystemService(AudioManager.class))
                .getLastAudioFocusRequest().listener;
        // A transient loss pauses and a later gain resumes; after a full loss, a gain leaves
        // playback paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertFalse(controller.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertTrue(controller.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertFalse(controller.isPlaying());
    }

    @Test
    public void aLongSongResumesWhereItWasLeft() throws Exception {
        play(song("cloud:1:audio:9", TWENTY_MINUTES), song("cloud:1:audio:10", 200_000));
        // The seek alone writes progress to audio_progress_v1 under the media id, as JSON with
        // position and duration.
        controller.seekTo(400_000L);
        JSONObject saved = new JSONObject(progress().getString("cloud:1:audio:9", "{}"));
        assertEquals(400_000L, saved.getLong("position"));
        assertEquals(TWENTY_MINUTES, saved.getLong("duration"));
        // Leaving the long song and coming back starts it at the saved 400000 ms.
        controller.seekToNextMediaItem();
        controller.seekToPreviousMediaItem();
        idle();
        assertEquals(400_000L, controller.getCurrentPosition());
    }

    @Test
    public void theSleepTimerPauses() {
        play(song("local:audio:1", TWENTY_MINUTES));
        // One minute: still playing at 59 s, paused by 61 s at exactly 60000 ms, with timerExpired
        // set.
        service.playbackMonitor.startSleepTimer(1);
        advance(59_000);
        assertTrue(player.isPlaying());
        advance(2_000);
        assertFalse(player.isPlaying());
        assertEquals(60_000L, player.getCurrentPosition());
        assertTrue(service.playbackMonitor.timerExpired);
    }

    @Test
    public void finishCurrentLetsTheSongEndThenPauses() {
        play(song("local:audio:1", 90_000), song("local:audio:2", 90_000));
        PlaybackResumeController monitor = service.playbackMonitor;
        // In finish-current mode the timer ends at 60 s but the 90 s song plays on, waiting for
        // its end.
        monitor.setFinishCurrent(true);
        monitor.startSleepTimer(1);
        advance(61_000);
        assertTrue(player.isPlaying());
        assertTrue(monitor.waitingForTrackEnd);
        // By 91 s the song has ended and playback pauses at 90000 ms on item 0, without moving to
        // item 1.
        advance(30_000);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentMediaItemIndex());
        assertEquals(90_000L, player.getCurrentPosition());
        assertFalse(monitor.waitingForTrackEnd);
        // The mode is kept in the "audio_progress_v1-options" preferences.
        assertTrue(service.getSharedPreferences("audio_progress_v1-options", Context.MODE_PRIVATE).getBoolean("finishCurrent", false));
    }

    @Test
    public void theLoopReturnsToA() {
        play(song("local:video:1", 600_000));
        LoopRange loop = service.loopRange;
        advance(10_000);
        // A is set at 10000 ms.
        loop.apply("a");
        advance(500);
        // B only 500 ms after A is refused.
        assertThrows(IllegalArgumentException.class, () -> loop.apply("b"));
        advance(4_500);
        // B at 15000 ms sets the range and seeks back to A, so the position reads 10000.
        loop.apply("b");
        idle();
        assertEquals(10_000L, (long) loop.start);
        assertEquals(15_000L, (long) loop.end);
        assertEquals(10_000L, player.getCurrentPosition());
        // 5000 ms reach B at 15000 and wrap to A, and 2000 more give 12000.
        advance(7_000);
        assertEquals(12_000L, player.getCurrentPosition());
        // Clearing drops the range, so playback runs on: 12000 plus 10000 is 22000.
        loop.apply("clear");
        assertNull(loop.start);
        advance(10_000);
        assertEquals(22_000L, player.getCurrentPosition());
    }

    @Test
    @Config(shadows = {DeviceEqualizer.Effect.class, DeviceEqualizer.Bands.class})
    public void theEqualizerWorksOnThePlayersAudioSession() throws Exception {
        play(song("cloud:1:audio:1", 200_000));
        EqualizerController equalizer = service.equalizer;
        assertEquals("off", state().status);
        assertTrue(state().sessionId > 0);

        // Arguments as used here: band, level, action, preset, signature and enabled flag.
        equalizer.handleCommand(0, 0, "eqEnabled", "", "", true);
        assertEquals("active", state().status);
        assertEquals("均衡器已启用", state().message);
        // The enabled flag is saved in the music_eq_v1 preferences as JSON under "config".
        assertTrue(new JSONObject(service.getSharedPreferences("music_eq_v1", Context.MODE_PRIVATE).getString("config", "{}")).getBoolean("enabled"));

        // A band change must carry the current layout's level key; the stale "old" key below is
        // refused with the "band or gain changed" message.
        String signature = state().layout.levelKey();
        int level = state().layout.maxLevel;
        equalizer.handleCommand(1, level, "eqBand", "", signature, false);
        assertEquals("custom", state().preset);
        assertEquals(level, ((Number) state().levels.get(1)).intValue());
        assertEquals("频段或增益已变化，请重试",
                assertThrows(IllegalStateException.class, () -> equalizer.handleCommand(1, level, "eqBand", "", "old", false)).getMessage());

        // Reset returns to the flat preset with level 0, and choosing "custom" again brings back
        // that preset name.
        equalizer.handleCommand(0, 0, "eqReset", "", "", false);
        assertEquals("flat", state().preset);
        assertEquals(0, ((Number) state().levels.get(1)).intValue());
        equalizer.handleCommand(0, 0, "eqPreset", "custom", "", false);
        assertEquals("custom", state().preset);
        assertEquals("均衡器预设已变化，请重新选择",
                assertThrows(IllegalStateException.class, () -> equalizer.handleCommand(0, 0, "eqPreset", "system:None", "", false)).getMessage());

        // Retry builds a new effect session object and leaves the equalizer active.
        Object effect = equalizer.store.effectSession;
        equalizer.handleCommand(0, 0, "eqRetry", "", "", false);
        assertNotSame(effect, equalizer.store.effectSession);
        assertEquals("active", state().status);
        assertEquals("均衡器操作无效",
                assertThrows(IllegalStateException.class, () -> equalizer.handleCommand(0, 0, "eqBass", "", "", false)).getMessage());
    }

    @Test
    public void anEqualizerThatFailsItsChecksIsUnavailableWhileMusicPlays() {
        play(song("cloud:1:audio:1", 300_000));
        assertEquals("unavailable", state().status);
        assertNull(service.equalizer.store.effectSession);
        assertTrue(controller.isPlaying());
    }

    @Test
    public void anErrorSetsTheMessageShown() {
        play(song("cloud:1:audio:1", 200_000), song("cloud:1:audio:2", 200_000));
        // The service's error handler is found among the player's listeners and fed errors by
        // hand.
        PlaybackControllerListener errors = errorListener();
        // Code 2001 with an IOException cause shows the network-interrupted message; 4005 shows
        // the unsupported-codec message.
        errors.onPlayerError(new PlaybackError("", new IOException(), 2001));
        assertEquals("网络连接中断，请检查网络后重试", service.errorMessage);
        errors.onPlayerError(new PlaybackError("", null, 4005));
        assertEquals("当前设备不支持此媒体的编码格式", service.errorMessage);
        // An ApiException wrapped in an IOException shows the server's own message.
        errors.onPlayerError(new PlaybackError("", new IOException(new ApiException("NOT_READY", "文件仍在处理中，请稍后再播放")), 2000));
        assertEquals("文件仍在处理中，请稍后再播放", service.errorMessage);
        // Moving to the next item clears the message.
        controller.seekToNextMediaItem();
        assertEquals("", service.errorMessage);
        // A refused address is asked for again once; the second refusal is shown.
        errors.onPlayerError(new PlaybackError("", new HttpStatusException(403), 2004));
        assertEquals("", service.errorMessage);
        assertEquals("cloud:1:audio:2", service.authRetryMediaId);
        errors.onPlayerError(new PlaybackError("", new HttpStatusException(403), 2004));
        assertEquals("无法播放此文件，可重试或选择其他内容", service.errorMessage);
        // A NO_LOGIN ApiException shows the login-expired message rather than the server's text.
        errors.onPlayerError(new PlaybackError("", new ApiException("NO_LOGIN", "请先登录"), 2000));
        assertEquals("登录已失效，请重新登录", service.errorMessage);
    }

    @Test
    public void aCloudPlaceholderIsResolvedToItsStream() throws Exception {
        // Installs the keystore provider before any cloud sign-in is made.
        AndroidKeyStoreProvider.install();
        File data = Files.createTempDirectory("cloud").toFile();
        Files.writeString(new File(data, "song.mp3").toPath(), "ID3 song bytes");
        Files.writeString(new File(data, "catalogue.json").toPath(), """
                {"users": [{"phone": "13800000000", "password": "secret1", "nickname": "测试"}],
                 "media": [{"type": "audio", "file": "song.mp3", "title": "Song", "artist": "Singer", "duration_ms": 200000, "date": "2024-01-02"}],
                 "collections": [], "lyrics": [], "lyricsPerMinute": 60}""");
        // Port 0 lets the system pick a free port; the server serves the one-song catalogue from
        // the temporary folder.
        CloudServer server = CloudServer.start(0, data);
        // Points the code at this server; cleared in finally so other tests don't see it.
        System.setProperty("lorvaza.server", server.base());
        try {
            StreamResolver resolver = new StreamResolver(27, service);
            // A placeholder link in the form the resolver maps to a stream on the cloud server.
            Uri placeholder = Uri.parse("https://media.player.example/1/audio/1.audio");
            MediaItem item = new MediaItem("cloud:1:audio:1", null, new LocalConfiguration(placeholder, null, null, null, null, null, null, 0L),
                    null, song("cloud:1:audio:1", 200_000).mediaMetadata, null);
            play(item);
            // Before login the load fails with the login-expired message.
            awaitLoad(() -> !service.errorMessage.isEmpty());
            assertEquals("登录已失效，请重新登录", service.errorMessage);
            login(server);
            play(item);
            // After login the placeholder resolves, and its stream address is cached under the
            // media id.
            awaitLoad(() -> service.getStreams().uriCache.containsKey("cloud:1:audio:1"));
            assertTrue(service.getStreams().uriCache.containsKey("cloud:1:audio:1"));
            Uri stream = resolver.resolve(placeholder);
            // The resolved address serves the song file's exact bytes.
            assertEquals("ID3 song bytes", new String(new URL(stream.toString()).openStream().readAllBytes(), StandardCharsets.UTF_8));
            Uri other = Uri.parse("https://example.com/song.mp3");
            // A link that is not a placeholder comes back as the same object.
            assertSame(other, resolver.resolve(other));
        } finally {
            server.stop();
            System.clearProperty("lorvaza.server");
        }
    }

    @Test
    public void theNotificationShowsTheSongWithTheIconAtItsNumber() {
        int icon = service.notificationProvider.smallIcon;
        // The small icon is pinned to this resource id, which must resolve to a drawable.
        assertEquals(0x7f080084, icon);
        assertEquals("drawable", service.getResources().getResourceTypeName(icon));
        play(song("local:audio:1", 300_000));
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(icon, shown.getSmallIcon().getResId());
        // The title is the metadata title, which song sets to the media id.
        assertEquals("local:audio:1", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    // ---- rules ----

    @Test
    public void onlyLongSongsAwayFromBothEndsResume() {
        // Saved 600000 ms of a twenty-minute song resumes there.
        assertEquals(600_000L, resumedAt("cloud:1:audio:21", 600_000, TWENTY_MINUTES, TWENTY_MINUTES));
        // A nine-minute song starts at 0 despite saved progress.
        assertEquals(0L, resumedAt("cloud:1:audio:22", 200_000, 540_000, 540_000));
        // A position 5 s from the start starts at 0.
        assertEquals(0L, resumedAt("cloud:1:audio:23", 5_000, TWENTY_MINUTES, TWENTY_MINUTES));
        // A position 20 s before the end starts at 0.
        assertEquals(0L, resumedAt("cloud:1:audio:24", 1_180_000, TWENTY_MINUTES, TWENTY_MINUTES));
        // A saved duration of 1000000 ms against the real 1200000 ms starts at 0, while one 20 s
        // short resumes.
        assertEquals(0L, resumedAt("cloud:1:audio:25", 600_000, 1_000_000, TWENTY_MINUTES));
        assertEquals(600_000L, resumedAt("cloud:1:audio:26", 600_000, TWENTY_MINUTES - 20_000, TWENTY_MINUTES));
    }

    @Test
    public void theTimersTwoModes() {
        // The first song has duration 0, so song adds no durationMs and its length is unknown; the
        // third is a video.
        play(song("local:audio:1", 0), song("local:audio:2", TWENTY_MINUTES), song("local:video:3", TWENTY_MINUTES));
        PlaybackResumeController monitor = service.playbackMonitor;
        monitor.setFinishCurrent(true);
        // Finish-current mode needs a known duration, so the timer is refused.
        assertEquals("音频时长未知，请选择到点立即暂停",
                assertThrows(IllegalStateException.class, () -> monitor.startSleepTimer(5)).getMessage());
        monitor.setFinishCurrent(false);
        monitor.startSleepTimer(5);
        assertEquals(5, monitor.sleepTimer.minutes);
        controller.seekToNextMediaItem();
        // Moving to another item resets the timer to 0 minutes.
        assertEquals(0, monitor.sleepTimer.minutes);
        monitor.startSleepTimer(1);
        monitor.cancelSleepTimer();
        // A cancelled one-minute timer doesn't pause, even after 61 s.
        advance(61_000);
        assertTrue(player.isPlaying());
        controller.seekToNextMediaItem();
        // On the video item the timer is refused with the "open a song first" message.
        assertEquals("请先打开歌曲", assertThrows(IllegalStateException.class, () -> monitor.startSleepTimer(5)).getMessage());
    }

    @Test
    public void onlyTheListedSpeedsAreTaken() throws Exception {
        play(song("local:audio:1", 300_000));
        // 1.25 is a listed speed and is taken; 1.1 is refused and the speed stays 1.25.
        assertTrue(transport("{\"action\":\"setSpeed\",\"speed\":1.25}").has("resolve"));
        assertEquals(1.25f, player.getPlaybackParameters().speed, 0f);
        assertEquals("当前无法设置此播放速度", transport("{\"action\":\"setSpeed\",\"speed\":1.1}").getString("reject"));
        assertEquals(1.25f, player.getPlaybackParameters().speed, 0f);
    }

    @Test
    public void editsMustCarryTheCurrentRevision() throws Exception {
        play(song("local:audio:1", 300_000), song("local:audio:2", 300_000), song("local:audio:3", 300_000));
        long revision = service.instanceId;
        assertEquals("播放列表已改变，请重试",
                transport("{\"action\":\"jump\",\"revision\":" + (revision - 1) + ",\"index\":2}").getString("reject"));
        assertTrue(transport("{\"action\":\"jump\",\"revision\":" + revision + ",\"index\":2}").has("resolve"));
        assertEquals(2, player.getCurrentMediaItemIndex());
        assertEquals("播放列表已改变，请重试", assertThrows(IllegalStateException.class,
                () -> QueueEditor.edit(controller, revision - 1, service.instanceId, 0, "local:audio:1", "queueRemove")).getMessage());
        assertThrows(IllegalStateException.class,
                () -> QueueEditor.edit(controller, revision, service.instanceId, 0, "local:audio:2", "queueRemove"));
        // A matching revision and id remove the item, and the revision moves on.
        QueueEditor.edit(controller, revision, service.instanceId, 0, "local:audio:1", "queueRemove");
        assertEquals(2, player.getMediaItemCount());
        assertNotEquals(revision, service.instanceId);
        // Clearing is passed 0L as revision here and still empties the queue.
        QueueEditor.edit(controller, 0L, service.instanceId, 0, "", "queueClear");
        assertEquals(0, player.getMediaItemCount());
    }

    // ---- helpers ----

    private static MediaItem song(String id, long durationMs) {
        // The title is the id, so notification and list checks can compare against it.
        MediaMetadataBuilder metadata = new MediaMetadataBuilder();
        metadata.title = id;
        metadata.extras = new Bundle();
        // Zero or less adds no durationMs extra, leaving the length unknown.
        if (durationMs > 0) {
            metadata.extras.putLong("durationMs", durationMs);
        }
        return new MediaItem(id, null, null, null, new MediaMetadata(metadata), null);
    }

    private void play(MediaItem... items) {
        // Replaces the queue and starts at index 0, position 0.
        controller.setMediaItems(Arrays.asList(items), 0, 0L);
        controller.prepare();
        controller.play();
        // Runs queued work so the controller sees the service's new state before asserting.
        idle();
    }

    /** Runs the main looper while the player's loading thread works, until done or five seconds pass. */
    private static void awaitLoad(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Sleeps 10 ms of real time between looper runs, so other threads get time to finish.
            Thread.sleep(10);
            idle();
        }
    }

    private static void idle() {
        // Runs ready main-looper tasks without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Moves the main looper's virtual clock by ms, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SharedPreferences progress() {
        return service.getSharedPreferences("audio_progress_v1", Context.MODE_PRIVATE);
    }

    /** Where a song starts after position/duration were saved for it. */
    private long resumedAt(String id, long position, long savedDuration, long duration) {
        // commit writes synchronously, so the saved progress exists before the song starts.
        progress().edit().putString(id, "{\"position\":" + position + ",\"duration\":" + savedDuration + "}").commit();
        play(song(id, duration));
        return player.getCurrentPosition();
    }

    private EqState state() {
        // The store keeps its state untyped; this cast gives the EqState view the tests read.
        return (EqState) service.equalizer.store.state;
    }

    private PlaybackControllerListener errorListener() {
        // Returns the first listener of that type; a player without one fails the test.
        for (PlayerListener listener : player.listeners) {
            if (listener instanceof PlaybackControllerListener) {
                return (PlaybackControllerListener) listener;
            }
        }
        throw new AssertionError();
    }

    /** One transport command as the plugin runs it on its controller; the answer is {resolve} or {reject}. */
    private JSONObject transport(String args) throws Exception {
        // A fresh plugin on a bare activity is enough, since the command runs straight on the
        // test's controller.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Invoke invoke = new Invoke("transport", args);
        new MediaCommandTask(invoke, new LorvazaMediaPlugin(activity), invoke.parseArgs(MediaArgs.class), 5).execute(controller);
        // The task writes its result onto the Invoke, read back as JSON.
        return new JSONObject(invoke.answer());
    }

    private static void login(CloudServer server) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The play callback does nothing; only the sign-in result matters here.
        CloudController cloud = new CloudController(activity, (items, index, guard, invoke) -> {
        });
        String flow = cloudCall(cloud, "cloudStart", "").getJSONObject("data").getString("flow");
        cloudCall(cloud, "cloudAuth", "captcha", "flow", flow);
        assertTrue(cloudCall(cloud, "cloudAuth", "password", "flow", flow, "phone", "13800000000", "password", "secret1",
                "code", server.lastCode).getBoolean("ok"));
    }

    private static JSONObject cloudCall(CloudController cloud, String action, String operation, String... params) throws Exception {
        JSONObject fields = new JSONObject();
        // params come as key, value pairs, so an odd count throws on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            fields.put(params[i], params[i + 1]);
        }
        Invoke invoke = new Invoke("cloud", new JSONObject().put("action", action).put("operation", operation).put("params", fields).toString());
        CloudController.dispatch(cloud, cloud.generation.get(), invoke.parseArgs(CloudArgs.class), invoke, CloudPlaylistResolver.playTickets.get());
        // Returns the resolve object; a rejected call throws because the key is absent.
        return new JSONObject(invoke.answer()).getJSONObject("resolve");
    }
}
