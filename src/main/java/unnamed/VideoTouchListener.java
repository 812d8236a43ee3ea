/*
 * Turns touches on the video surface into a tap, a long press, a vertical swipe or a horizontal
 * seek drag. A vertical swipe on the left half changes window brightness and on the right half
 * changes player volume. ACTION_DOWN takes a snapshot of the player and the start levels into a
 * TouchSession kept on the activity, then posts the hold runnable. Each MOVE fixes the swipe
 * direction once and applies a level or a seek preview. ACTION_UP seeks or clicks and then clears
 * the session. The listener shares the activity's handler, touchSession, holdActive, dragging flag
 * and hint views, and it resets through cancelPendingActions on multi-touch and cancel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.lorvaza.media.VideoActivity;

public final class VideoTouchListener implements View.OnTouchListener {
    public final VideoActivity activity;

    public VideoTouchListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Runnable hold = activity.holdRunnable;
        Handler handler = activity.handler;
        // While locked, every touch is consumed, so the view gets no click and no gesture starts.
        if (activity.locked) {
            return true;
        }
        // With touch exploration on, returning false leaves events to the view itself, so
        // accessibility gestures are not intercepted.
        if (((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activity.cancelPendingActions();
            int edgeX = activity.dp(28);
            // A touch closer than activity.dp(28) to either side, or activity.dp(12) to the top or
            // bottom, counts as an edge touch. It is returned unhandled, and so is any touch made
            // while a dialog is showing.
            boolean edge = event.getX() < edgeX || event.getX() > view.getWidth() - edgeX || event.getY() < activity.dp(12) || event.getY() > view.getHeight() - activity.dp(12);
            Dialog dialog = activity.currentDialog;
            if (edge || (dialog != null && dialog.isShowing())) {
                return false;
            }
            PlayerController player = activity.player;
            long duration = activity.getDurationMs();
            // A negative position is raised to 0, so the seek delta is measured from a
            // non-negative start.
            long position = player == null ? 0 : player.getCurrentPosition();
            if (position < 0) {
                position = 0;
            }
            boolean canSeek = false;
            if (player != null) {
                MediaItem item = player.getCurrentMediaItem();
                String itemId = item == null ? null : item.mediaId;
                // Seeking needs a video source, a positive duration, a seekable item and command
                // 5. ACTION_UP checks these again before seeking.
                canSeek = VideoActivity.isVideoSource(itemId == null ? "" : itemId)
                        && duration > 0
                        && player.isCurrentMediaItemSeekable()
                        && player.isCommandAvailable(5);
            }

            // The slop is the larger of the system touch slop and activity.dp(8). The same value
            // is used for the swipe and for the hold-cancel check during MOVE.
            SeekGesture seekGesture = new SeekGesture(
                    event.getX(),
                    event.getY(),
                    view.getWidth(),
                    Math.max(ViewConfiguration.get(activity).getScaledTouchSlop(), activity.dp(8)),
                    canSeek,
                    position,
                    duration);
            // Left half adjusts brightness, right half adjusts volume.
            float startLevel;
            if (event.getX() < view.getWidth() / 2) {
                startLevel = activity.getWindow().getAttributes().screenBrightness;
                // The negated test also catches NaN. A negative window brightness means the window
                // follows the system setting, so that setting is read instead.
                if (!(startLevel >= 0)) {
                    float systemBrightness;
                    try {
                        // The system value is read on a 0–255 scale and divided by 255; for
                        // example, 128 gives about 0.502. Any failure falls back to 0.5.
                        systemBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
                    } catch (Throwable e) {
                        systemBrightness = 0.5f;
                    }
                    // The 0.02 floor matches the lower bound used when swiping brightness, so the
                    // start level and the swipe range agree.
                    startLevel = MathUtils.clamp(systemBrightness, 0.02f, 1f);
                }
            } else if (player != null) {
                startLevel = player.getVolume();
            } else {
                startLevel = 0f;
            }
            SwipeState swipe = new SwipeState(
                    event.getX(),
                    event.getY(),
                    view.getWidth(),
                    view.getHeight(),
                    Math.max(ViewConfiguration.get(activity).getScaledTouchSlop(), activity.dp(8)),
                    startLevel);
            MediaItem currentItem = player == null ? null : player.getCurrentMediaItem();
            String currentId = currentItem == null ? null : currentItem.mediaId;
            // The media id (empty when absent) and the index are recorded so that later events can
            // tell the current item changed and drop the gesture.
            TouchSession session = new TouchSession(
                    seekGesture,
                    swipe,
                    currentId == null ? "" : currentId,
                    player == null ? -1 : player.getCurrentMediaItemIndex(),
                    SystemClock.uptimeMillis(),
                    position,
                    event.getX(),
                    event.getY());
            // The session is kept on the activity because MOVE and UP events receive no other link
            // to this gesture's state.
            activity.touchSession = session;
            handler.removeCallbacks(activity.hideControlsRunnable);
            // The hold runnable fires only if nothing removes it before the long-press timeout;
            // movement and release both remove it.
            handler.postDelayed(hold, ViewConfiguration.getLongPressTimeout());
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            PlayerController player;
            TouchSession session = activity.touchSession;
            // Without a session created by ACTION_DOWN there is no gesture to continue, so the
            // event is just consumed.
            if (session == null) {
                return true;
            }
            SeekGesture seekGesture = session.seekGesture;
            SwipeState swipe = session.swipe;
            // A second finger abandons the whole gesture instead of continuing with either
            // pointer.
            if (event.getPointerCount() != 1) {
                activity.cancelPendingActions();
                activity.refreshUi();
                return true;
            }
            // While a long press speeds playback up, moves do nothing until they pass slop, and
            // then they cancel.
            if (activity.holdActive) {
                float slop = Math.max(ViewConfiguration.get(activity).getScaledTouchSlop(), activity.dp(8));
                if (Math.abs(event.getX() - session.downX) > slop || Math.abs(event.getY() - session.downY) > slop) {
                    activity.cancelPendingActions();
                    activity.refreshUi();
                }
                return true;
            }
            player = activity.player;
            MediaItem item = player == null ? null : player.getCurrentMediaItem();
            // If the player is gone or the item changed since touch-down, the gesture is dropped
            // rather than applied to a different item.
            if (player == null
                    || !Checks.equal(item == null ? null : item.mediaId, session.mediaId)
                    || player.getCurrentMediaItemIndex() != session.mediaIndex) {
                activity.cancelPendingActions();
                return true;
            }

            float x = event.getX();
            float y = event.getY();
            float height = swipe.height;
            boolean brightness = swipe.isBrightness;
            float startY = swipe.startY;
            SwipeDirection direction = swipe.direction;
            Float level = null;
            // Once cancelled, the direction stays cancelled for the rest of the gesture, and no
            // level is computed.
            if (direction != SwipeDirection.CANCELLED) {
                float dx = Math.abs(x - swipe.startX);
                float dy = Math.abs(y - startY);
                if (dx > swipe.touchSlop || dy > swipe.touchSlop) {
                    swipe.moved = true;
                }
                SwipeDirection resolved = swipe.direction;
                if (resolved == SwipeDirection.NONE) {
                    // The direction is decided once, after either axis passes twice the slop, and
                    // one axis must be at least 1.5 times the other. With slop 24, dx 10 and dy 60
                    // gives VERTICAL, while dx 50 and dy 40 gives CANCELLED because neither axis
                    // dominates.
                    if (dx >= swipe.touchSlop * 2 || dy >= swipe.touchSlop * 2) {
                        if (swipe.width <= 0 || height <= 0) {
                            resolved = SwipeDirection.CANCELLED;
                        } else if (dy >= 2 * swipe.touchSlop && dy >= dx * 1.5f) {
                            resolved = SwipeDirection.VERTICAL;
                        } else if (dx >= 2 * swipe.touchSlop && dx >= dy * 1.5f) {
                            resolved = SwipeDirection.HORIZONTAL;
                        } else {
                            resolved = SwipeDirection.CANCELLED;
                        }
                        swipe.direction = resolved;
                    }
                }
                if (swipe.direction == SwipeDirection.VERTICAL) {
                    // Moving up raises the level, and a swipe over 80% of the height spans the
                    // full range. For example, with height 1000, start 0.5 and the finger 200 px
                    // higher, 200/1000/0.8 = 0.25, giving 0.75. A height below 1 is treated as 1
                    // to avoid dividing by zero.
                    level = MathUtils.clamp((startY - y) / (height < 1f ? 1f : height) / 0.8f + swipe.startLevel, brightness ? 0.02f : 0f, 1f);
                }
            }
            if (swipe.moved) {
                // Any movement past slop stops a pending long press from starting.
                handler.removeCallbacks(hold);
            }

            SwipeDirection resolved = swipe.direction;
            if (resolved == SwipeDirection.CANCELLED) {
                // Marking the seek gesture consumed and cancelled here blocks both the seek and
                // the tap on release.
                seekGesture.cancelled = true;
                seekGesture.seekActive = false;
                seekGesture.consumed = true;
                return true;
            }

            if (resolved == SwipeDirection.VERTICAL) {
                seekGesture.cancelled = true;
                seekGesture.seekActive = false;
                seekGesture.consumed = true;
                activity.dragging = true;
                if (level != null) {
                    if (brightness) {
                        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = level;
                        activity.getWindow().setAttributes(params);
                    } else if (player.isCommandAvailable(24)) {
                        player.setVolume(level);
                    }
                    activity.gestureHint.setText((brightness ? "亮度" : "应用音量") + ' ' + (int) (100 * (brightness ? level.floatValue() : player.getVolume())) + '%');
                    activity.gestureHint.setVisibility(View.VISIBLE);
                }
                return true;
            }
            if (resolved != SwipeDirection.HORIZONTAL) {
                return true;
            }

            // computeSeekTarget is called on every horizontal move, and its consumed flag removes
            // the pending hold. A null target leaves the hint and time label unchanged.
            Long seekTarget = seekGesture.computeSeekTarget(event.getX(), event.getY());
            if (seekGesture.consumed) {
                handler.removeCallbacks(hold);
            }
            if (seekTarget == null) {
                return true;
            }

            activity.dragging = true;
            // The delta is measured from the touch-down position. For example, a start of 60000
            // and a target of 45000 give -15000, shown as a rewind with a minus sign.
            long delta = seekTarget - session.startPosition;
            activity.gestureHint.setText((delta >= 0 ? "快进" : "快退") + ' ' + (delta >= 0 ? "+" : "−") + TimeText.format(Math.abs(delta)) + '\n' + TimeText.format(seekTarget) + " / " + TimeText.format(activity.getDurationMs()));
            activity.gestureHint.setVisibility(View.VISIBLE);
            activity.currentTime.setText(TimeText.format(seekTarget));
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            // Removing the hold first means a release before the timeout never starts a long
            // press.
            handler.removeCallbacks(hold);
            // After a long press, ACTION_UP only resets the state and never seeks or clicks.
            if (activity.holdActive) {
                activity.cancelPendingActions();
                activity.refreshUi();
                activity.scheduleHideControls();
                return true;
            }

            PlayerController player;
            TouchSession session = activity.touchSession;
            // The session is cleared before handling, so a later MOVE cannot continue this
            // finished gesture.
            activity.touchSession = null;
            if (session != null) {
                SeekGesture seekGesture = session.seekGesture;
                // The release point is fed to the gesture before seekActive and seekPosition are
                // read.
                seekGesture.computeSeekTarget(event.getX(), event.getY());
                player = activity.player;
                boolean seeked = false;
                if (seekGesture.seekActive
                        && !seekGesture.cancelled
                        && player != null) {
                    MediaItem item = player.getCurrentMediaItem();
                    // The ACTION_DOWN conditions are checked again because the item, duration or
                    // commands may have changed during the drag. The target is then clamped to
                    // between 0 and the duration.
                    if (Checks.equal(item == null ? null : item.mediaId, session.mediaId)
                            && player.getCurrentMediaItemIndex() == session.mediaIndex
                            && activity.getDurationMs() > 0
                            && player.isCurrentMediaItemSeekable()
                            && player.isCommandAvailable(5)) {
                        player.seekTo(MathUtils.clamp(seekGesture.seekPosition, 0L, activity.getDurationMs()));
                        seeked = true;
                    }
                }
                // A tap is a release that did not seek, was not consumed or cancelled, and came
                // within the long-press timeout of touch-down.
                if (!seeked
                        && !seekGesture.consumed
                        && !seekGesture.cancelled
                        && SystemClock.uptimeMillis() - session.startTime < ViewConfiguration.getLongPressTimeout()) {
                    view.performClick();
                }
            }
            // Every release hides the hint and ends dragging, whether or not a seek happened.
            activity.gestureHint.setVisibility(View.GONE);
            activity.dragging = false;
            activity.refreshUi();
            activity.scheduleHideControls();
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            // A cancel gets the same reset as a long-press release, including scheduling the
            // controls to hide.
            activity.cancelPendingActions();
            activity.refreshUi();
            activity.scheduleHideControls();
            return true;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A second pointer resets the gesture but, unlike a cancel, does not schedule the
            // controls to hide.
            activity.cancelPendingActions();
            activity.refreshUi();
            return true;
        }
        // Other actions are consumed so they do not reach the view during a gesture.
        return true;
    }
}
