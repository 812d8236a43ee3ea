/*
 * Robolectric tests that start a PlaybackService, give its player a queue of three 600 000 ms
 * items, and then open VideoActivity on that queue. Each test drives the screen with clicks,
 * synthetic touch streams, dialog rows or typed text. It then checks the shared service player,
 * PlaybackService.instance.videoSettings, and the activity's views. The click, drag and idle
 * helpers drain the main looper after each action so that posted work runs before the asserts. The
 * row and enter helpers search whatever dialog activity.currentDialog holds, so a test must open a
 * dialog before calling them.
 */
package com.lorvaza.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import unnamed.Player;
import unnamed.VideoSettings;
import unnamed.SeekInputHandler;
import unnamed.SettingRow;
import unnamed.MediaItem;
import unnamed.MediaMetadataBuilder;
import unnamed.MediaMetadata;

/** The video screen opened on a queue of three ten-minute videos, driven by taps and drags. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Each item's length, ten minutes. Tests expect it as the "10:00" total, as the upper bound
     * for jumps, and as the base for the outro seek.
     */
    private static final long LENGTH_MS = 600_000L;

    /**
     * Created first in setup and destroyed last in close, so the service outlives the activity in
     * every test.
     */
    private ServiceController<PlaybackService> serviceController;
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;
    /**
     * The service session's player, the same object whose index, position, volume and speed the
     * tests assert on.
     */
    private Player player;

    /**
     * The order matters: the service and its queue exist and are playing before the activity is
     * built, so the activity opens on a queue already in progress.
     */
    @Before
    public void openWithVideoQueue() {
        serviceController = Robolectric.buildService(PlaybackService.class).create();
        player = serviceController.get().session.player;
        List<MediaItem> items = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            MediaMetadataBuilder metadata = new MediaMetadataBuilder();
            // The titles "第1集" to "第3集" are the strings the title view and the playlist rows are
            // later matched against.
            metadata.title = "第" + i + "集";
            metadata.extras = new Bundle();
            // The length goes in the extras under "durationMs"; with 600 000 the total time label
            // reads "10:00".
            metadata.extras.putLong("durationMs", LENGTH_MS);
            items.add(new MediaItem("local:video:" + i, null, null, null, new MediaMetadata(metadata), null));
        }
        // Starts at index 0 and position 0, so index and position asserts count from the first
        // video.
        player.setMediaItems(items, 0, 0L);
        player.prepare();
        player.play();
        controller = Robolectric.buildActivity(VideoActivity.class).setup();
        activity = controller.get();
        // Runs the main-looper tasks posted during setup so the views are filled in before the
        // first assert.
        idle();
    }

    @After
    public void close() {
        // Takes the activity through pause, stop and destroy before the service is destroyed.
        controller.pause().stop().destroy();
        serviceController.destroy();
    }

    // Opening and the bottom buttons

    @Test
    public void opensOnTheQueuedVideo() {
        assertNotNull(activity.player);
        assertEquals("第1集", activity.titleView.getText().toString());
        // The description shows the one-based index over the queue size, 0 + 1 over 3.
        assertEquals("播放列表 · 1 / 3", activity.countButton.getContentDescription().toString());
        assertEquals("10:00", activity.totalTime.getText().toString());
    }

    @Test
    public void playButtonPausesAndPlays() {
        // Setup left the player playing, so the first click pauses it and the second resumes it.
        click(activity.playButton);
        assertFalse(player.isPlaying());
        assertEquals("播放", activity.playButton.getContentDescription().toString());
        click(activity.playButton);
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextAndPreviousChangeTheVideo() {
        click(activity.nextButton);
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertEquals("第2集", activity.titleView.getText().toString());
        click(activity.previousButton);
        assertEquals(0, player.getCurrentMediaItemIndex());
    }

    @Test
    public void repeatButtonCyclesTheModes() {
        // Starts at mode 2. The labels change on the first two clicks, and the third click lands
        // on 2 again.
        player.setRepeatMode(2);
        click(activity.repeatButton);
        assertEquals("单集循环", activity.repeatButton.getContentDescription().toString());
        click(activity.repeatButton);
        assertEquals("顺序播放", activity.repeatButton.getContentDescription().toString());
        click(activity.repeatButton);
        assertEquals(2, player.getRepeatMode());
    }

    @Test
    public void retryClearsTheErrorAndPlaysAgain() {
        // The error text is set directly on the service and the player is stopped. The idle lets
        // the activity show the retry button.
        serviceController.get().errorMessage = "无法播放此文件，可重试或选择其他内容";
        player.stop();
        idle();
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        click(activity.retryButton);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, activity.retryButton.getVisibility());
        assertEquals(View.GONE, activity.messageView.getVisibility());
    }

    @Test
    public void backStopsTheVideoAndLeaves() {
        // The header's first child is the back control. Leaving must both finish the activity and
        // set the player state to 1.
        click(activity.header.getChildAt(0));
        assertTrue(activity.isFinishing());
        assertEquals(1, player.getPlaybackState());
    }

    @Test
    public void fullscreenButtonTurnsTheScreen() {
        click(activity.fullscreenButton);
        // 6 is Android's sensor-landscape orientation. Robolectric does not rotate by itself, so
        // the test applies the land qualifier and a configuration change, then fetches the
        // activity again.
        assertEquals(6, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        activity = controller.get();
        idle();
        assertEquals("退出全屏", activity.fullscreenButton.getContentDescription().toString());
    }

    // Seeking

    @Test
    public void seekBarSeeksWhenLetGo() {
        // The listener is taken from the shadow and called by hand, because setProgress alone does
        // not simulate a user drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(activity.seekBar);
        // Progress 500 shows 05:00 and seeks to 300 000 ms on a 600 000 ms item, which implies a
        // linear scale with 1000 as the maximum.
        activity.seekBar.setProgress(500);
        listener.onProgressChanged(activity.seekBar, 500, true);
        assertEquals("05:00", activity.currentTime.getText().toString());
        listener.onStopTrackingTouch(activity.seekBar);
        // The seek is checked only after onStopTrackingTouch; while tracking, only the time label
        // is expected to follow.
        assertEquals(300_000L, player.getCurrentPosition(), 1000L);
    }

    @Test
    public void horizontalDragSeeks() {
        // Paused so the position does not advance during the drag. A drag across half the width,
        // from 0.25 to 0.75, is expected to move about 60 000 ms forward from 0.
        player.pause();
        View surface = touchLayer();
        float y = surface.getHeight() / 2f;
        drag(surface, surface.getWidth() * 0.25f, y, surface.getWidth() * 0.75f, y);
        assertEquals(60_000L, player.getCurrentPosition(), 1000L);
    }

    @Test
    public void tapTogglesTheControls() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        activity = controller.get();
        idle();
        View surface = touchLayer();
        // A drag that starts and ends at the same point acts as a tap. In landscape the first tap
        // hides the controls and the second shows them.
        drag(surface, surface.getWidth() / 2f, surface.getHeight() / 2f, surface.getWidth() / 2f,
                surface.getHeight() / 2f);
        assertEquals(View.GONE, activity.controls.getVisibility());
        drag(surface, surface.getWidth() / 2f, surface.getHeight() / 2f, surface.getWidth() / 2f,
                surface.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.controls.getVisibility());
    }

    // Brightness and volume

    @Test
    public void dragUpOnTheLeftRaisesBrightness() {
        View surface = touchLayer();
        // Left side of the surface, dragged upward by 0.4 of the height, from 0.7 to 0.3.
        float x = surface.getWidth() * 0.3f;
        drag(surface, x, surface.getHeight() * 0.7f, x, surface.getHeight() * 0.3f);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);
    }

    @Test
    public void dragDownOnTheRightLowersVolume() {
        View surface = touchLayer();
        // Right side, dragged down by 0.4 of the height. The volume starts at 1, as the lock test
        // shows, and is expected to drop to about 0.5.
        float x = surface.getWidth() * 0.7f;
        drag(surface, x, surface.getHeight() * 0.3f, x, surface.getHeight() * 0.7f);
        assertEquals(0.5f, player.getVolume(), 0.02f);
    }

    @Test
    public void volumeDialogSetsTheAppVolume() {
        click(activity.volumeButton);
        // The volume dialog's first SeekBar is the slider. Moving it to 0 must set the player's
        // own volume to 0.
        SeekBar slider = find(activity.currentDialog.getWindow().getDecorView(), SeekBar.class);
        slider.setProgress(0);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 0, true);
        assertEquals(0f, player.getVolume(), 0.001f);
    }

    // Lock

    @Test
    public void lockIgnoresTouchesUntilUnlocked() {
        openSettingsRow("锁定画面");
        assertTrue(activity.locked);
        assertEquals(View.VISIBLE, activity.lockLayer.getVisibility());
        View surface = touchLayer();
        float x = surface.getWidth() * 0.7f;
        // The same downward right-side drag that halves the volume elsewhere must leave it at 1
        // while locked.
        drag(surface, x, surface.getHeight() * 0.3f, x, surface.getHeight() * 0.7f);
        assertEquals(1f, player.getVolume(), 0.001f);
        // The lock layer's first child is the unlock control.
        click(activity.lockLayer.getChildAt(0));
        assertFalse(activity.locked);
    }

    @Test
    public void lockIsKeptAcrossRecreation() {
        openSettingsRow("锁定画面");
        // recreate destroys and rebuilds the activity. The locked flag and the visible lock layer
        // must survive into the new instance.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(activity.locked);
        assertEquals(View.VISIBLE, activity.lockLayer.getVisibility());
    }

    // Speed

    @Test
    public void speedDialogSetsTheSpeed() {
        click(activity.speedButton);
        click(row("1.5×"));
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0.001f);
        assertEquals("1.5×", activity.speedButton.getText().toString());
    }

    @Test
    public void longPressPlaysFasterUntilLifted() {
        View surface = touchLayer();
        float x = surface.getWidth() / 2f;
        float y = surface.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Only a down event is sent; the clock is then advanced 50 ms past the long-press timeout
        // so the long-press callback fires while the finger is still down.
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        assertTrue(activity.holdActive);
        assertEquals("长按倍速 2×", activity.gestureHint.getText().toString());
        assertNotNull(videoSettings().tempSpeed);
        long up = SystemClock.uptimeMillis();
        // The up event keeps the down event's downTime so it ends the same gesture. After it, both
        // the hold flag and tempSpeed are cleared.
        surface.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertFalse(activity.holdActive);
        assertNull(videoSettings().tempSpeed);
    }

    @Test
    public void holdSpeedAcceptsOneToFourInQuarterSteps() {
        openSettingsRow("长按倍速");
        // 1.1 is rejected for not being a multiple of 0.25, 4.25 for being above 4, and 0.75 for
        // being below 1. 1.25 passes and is stored as 125 percent.
        assertEquals("请输入1～4倍，步长0.25", enter("1.1"));
        assertEquals("请输入1～4倍，步长0.25", enter("4.25"));
        assertEquals("请输入1～4倍，步长0.25", enter("0.75"));
        assertNull(enter("1.25"));
        assertEquals(125, videoSettings().getHoldPercent());
    }

    // Settings: tracks, picture, skips, jump, timer, loop

    @Test
    public void subtitleDialogTurnsSubtitlesOff() {
        openSettingsRow("字幕");
        click(row("关闭"));
        // Choosing "关闭" adds track type 3 to the disabled set, and the settings row then shows the
        // same label as its value.
        assertTrue(player.getTrackSelectionParameters().disabledTrackTypes.contains(3));
        assertEquals("关闭", row("字幕").valueView.getText().toString());
    }

    @Test
    public void pictureModeIsStored() {
        openSettingsRow("画面显示");
        click(row("铺满画面"));
        assertEquals(1, videoSettings().getScaleMode());
        assertEquals("铺满画面", row("画面显示").valueView.getText().toString());
    }

    @Test
    public void skipIntroSeeksPastIt() {
        // From 10 000 ms, skipping the intro lands at about 90 000 ms.
        player.seekTo(10_000L);
        openSettingsRow("跳过片头");
        assertEquals(90_000L, player.getCurrentPosition(), 1000L);
    }

    @Test
    public void skipOutroGoesToTheNextVideo() {
        // From 30 s before the end of item 0, skipping the outro moves on to index 1 rather than
        // seeking within the item.
        player.seekTo(LENGTH_MS - 30_000L);
        openSettingsRow("跳过片尾");
        assertEquals(1, player.getCurrentMediaItemIndex());
    }

    @Test
    public void jumpToTimeSeeks() {
        openSettingsRow("跳转到指定时间");
        // "01:30" parses to 90 s, and a null result means the dialog showed no error.
        assertNull(enter("01:30"));
        assertEquals(90_000L, player.getCurrentPosition(), 1000L);
    }

    @Test
    public void jumpRejectsTimesOutOfRange() {
        // A bare number counts as seconds, 90 to 90 000 ms. "1:02:03" is 3600 + 120 + 3 = 3723 s.
        // A field of 75 is rejected, as are four fields and non-digits.
        assertEquals(Long.valueOf(90_000L), SeekInputHandler.parse("90"));
        assertEquals(Long.valueOf(3_723_000L), SeekInputHandler.parse("1:02:03"));
        assertNull(SeekInputHandler.parse("1:75"));
        assertNull(SeekInputHandler.parse("1:2:3:4"));
        assertNull(SeekInputHandler.parse("abc"));
        openSettingsRow("跳转到指定时间");
        // 10:01 is past the 10:00 length, but exactly 10:00 is accepted, so the upper bound is
        // inclusive.
        assertEquals("超出总时长 10:00", enter("10:01"));
        assertNull(enter("10:00"));
    }

    @Test
    public void sleepTimerStarts() {
        openSettingsRow("定时停止播放");
        click(row("30分钟"));
        assertTrue(videoSettings().getSleepRemaining() > 0L);
        assertTrue(row("定时停止播放").valueView.getText().toString().startsWith("剩余 "));
    }

    @Test
    public void abLoopSetsItsPoints() {
        // A is set at 5 000 ms. The loop dialog is then reopened directly from the activity at 20
        // 000 ms to set B, and the message shows both points.
        player.seekTo(5_000L);
        openSettingsRow("A–B 区间循环");
        click(row("设 A 点"));
        player.seekTo(20_000L);
        activity.showLoopDialog();
        idle();
        click(row("设 B 点"));
        assertEquals("A–B 00:05–00:20", activity.messageView.getText().toString());
    }

    // Playlist

    @Test
    public void playlistPlaysTheChosenVideo() {
        click(activity.countButton);
        click(row("第3集"));
        // Picking the third title plays index 2 and leaves no dialog held by the activity.
        assertEquals(2, player.getCurrentMediaItemIndex());
        assertNull(activity.currentDialog);
    }

    private VideoSettings videoSettings() {
        // Read through the static service instance on each call rather than cached, so a recreated
        // activity sees the same settings.
        return PlaybackService.instance.videoSettings;
    }

    private View touchLayer() {
        // The videoLayer's second child is the view that receives the gestures.
        return activity.videoLayer.getChildAt(1);
    }

    private static void idle() {
        // Runs tasks already due on the main looper without advancing the clock; long-press timing
        // needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Fails the test if the control is disabled, since performClick would otherwise still run
        // its listener.
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    /** A one-finger drag from (x0, y0) to (x1, y1) in ten moves. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Every event shares this downTime. The ten moves are one millisecond apart and split the
        // path evenly; from 0.25 to 0.75 of the width, each move adds 0.05 of it.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 11, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private void openSettingsRow(String title) {
        // The settings dialog must be open before its rows can be searched.
        click(activity.settingsButton);
        click(row(title));
    }

    private SettingRow row(String title) {
        List<SettingRow> rows = new ArrayList<>();
        // Searches the whole window of the open dialog and returns the first row whose title
        // matches exactly. It throws AssertionError if none match, and it needs a dialog to be
        // open.
        collect(activity.currentDialog.getWindow().getDecorView(), SettingRow.class, rows);
        for (SettingRow row : rows) {
            if (row.titleView.getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Types text into the open value dialog and confirms; returns the error it shows, or null. */
    private String enter(String text) {
        // The panel is kept so that, after confirming, the code can tell whether the same dialog
        // is still showing.
        View panel = activity.currentDialog.getWindow().getDecorView();
        find(panel, EditText.class).setText(text);
        List<TextView> texts = new ArrayList<>();
        collect(panel, TextView.class, texts);
        for (TextView view : texts) {
            // Clicks the first view labelled "确定"; if there is none, nothing is confirmed.
            if (view.getText().toString().equals("确定")) {
                click(view);
                break;
            }
        }
        for (TextView view : texts) {
            // An error is a visible text in colour rgb(255, 138, 128) inside the same, still-open
            // dialog. If the dialog closed or was replaced, null is returned, meaning the input
            // was accepted.
            if (view.getVisibility() == View.VISIBLE && view.getCurrentTextColor() == Color.rgb(255, 138, 128)
                    && activity.currentDialog != null && activity.currentDialog.getWindow().getDecorView() == panel) {
                return view.getText().toString();
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        // The first match in depth-first order, or null when there is none.
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // The root itself is tested before its children, so a root of the wanted type comes first
        // in the list.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
