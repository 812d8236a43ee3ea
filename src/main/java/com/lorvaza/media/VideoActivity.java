/*
 * Hosts a full-screen video player. onCreate builds the whole view tree in code: a video layer
 * with touch and gesture overlays, a top header, bottom controls and a lock overlay.
 * connectService then obtains a PlayerController asynchronously. refreshUi is the central redraw:
 * it reads the player and PlaybackService.instance and sets every label, icon and enabled state,
 * and most actions end by calling it and then scheduleHideControls. Settings, speed, track and A–B
 * loop screens all go through showDialog, which keeps a single Dialog in currentDialog, while
 * cancelPendingActions clears hold, gesture and drag state before dialogs, lock changes,
 * configuration changes and lifecycle stops.
 */
package com.lorvaza.media;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvaza.player.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.Action;
import unnamed.ActivityRunnable;
import unnamed.BackCallback;
import unnamed.BackDispatcher;
import unnamed.BaseActivity;
import unnamed.ButtonAction;
import unnamed.Util;
import unnamed.Callback;
import unnamed.CancelAction;
import unnamed.Checks;
import unnamed.ClickHandler;
import unnamed.CollectionOps;
import unnamed.ControllerFuture;
import unnamed.ControllerInitTask;
import unnamed.ControllerReadyCallback;
import unnamed.DialogDismissHandler;
import unnamed.Dispatcher;
import unnamed.ErrorResult;
import unnamed.FixedList;
import unnamed.GlAttribute;
import unnamed.InsetsController;
import unnamed.KeyboardController;
import unnamed.LayoutChangeHandler;
import unnamed.ListFactory;
import unnamed.LoaderWrapper;
import unnamed.LoopRange;
import unnamed.MathUtils;
import unnamed.MediaIds;
import unnamed.MediaItem;
import unnamed.MediaMetadata;
import unnamed.Pair;
import unnamed.PlaybackActionCallback;
import unnamed.PlaybackMenuBuilder;
import unnamed.PlaybackParameters;
import unnamed.PlayerController;
import unnamed.PlayerState;
import unnamed.VideoSettings;
import unnamed.ProgressTicker;
import unnamed.Result;
import unnamed.RootInsetsListener;
import unnamed.RowClickAction;
import unnamed.SeekGesture;
import unnamed.SeekListener;
import unnamed.ServiceToken;
import unnamed.SetFactory;
import unnamed.SettingRow;
import unnamed.SpeedDialogContent;
import unnamed.StringUtils;
import unnamed.TimeText;
import unnamed.TouchSession;
import unnamed.TrackDialogContent;
import unnamed.TrackGroupInfo;
import unnamed.TrackKeyParser;
import unnamed.TrackOption;
import unnamed.TrackOverride;
import unnamed.TrackParamsBuilder;
import unnamed.TypedHolder;
import unnamed.Unit;
import unnamed.ValueDialogContent;
import unnamed.VideoActionTask;
import unnamed.VideoPlayerListener;
import unnamed.VideoPlayerView;
import unnamed.VideoSize;
import unnamed.VideoTouchListener;
import unnamed.ViewClickAction;
import unnamed.ViewCompat;

public final class VideoActivity extends BaseActivity {

	public static final int DEFAULT_VALUE;

	/**
	 * Set to true whenever the settings menu or a track dialog is shown. openTrackType records the
	 * track type of that dialog, or null for the main settings menu.
	 */
	public boolean settingsOpen;
	/**
	 * Rows that refreshUi updates with current values and enabled states. Each stays null until
	 * assigned elsewhere, and refreshUi skips a null row.
	 */
	public SettingRow skipIntroRow;
	public SettingRow skipOutroRow;
	public SettingRow sleepTimerRow;
	public Integer openTrackType;
	/**
	 * Pending controller from connectService. It is released before reconnecting and again in
	 * onDestroy.
	 */
	public ControllerFuture controllerFuture;
	/**
	 * Null until the controller is connected. Almost every method checks it first and falls back
	 * to placeholder text or disabled controls.
	 */
	public PlayerController player;
	public FrameLayout rootLayout;
	public FrameLayout videoLayer;
	public VideoPlayerView playerView;
	public LinearLayout header;
	public LinearLayout controls;
	public TextView titleView;
	public ImageButton countButton;
	public TextView currentTime;
	public TextView totalTime;
	public FrameLayout seekFrame;
	public LinearLayout actions;
	public TextView messageView;
	public TextView retryButton;
	public SeekBar seekBar;
	public ImageButton playButton;
	public ImageButton previousButton;
	public ImageButton nextButton;
	public ImageButton repeatButton;
	public TextView speedButton;
	public ImageButton volumeButton;
	public ImageButton fullscreenButton;
	public ImageButton settingsButton;
	public TextView gestureHint;
	public ProgressBar bufferingView;
	public FrameLayout lockLayer;
	public boolean locked;
	/**
	 * The one dialog currently shown. showDialog dismisses it before replacing it, and lifecycle
	 * and lock changes dismiss it too.
	 */
	public Dialog currentDialog;
	/**
	 * While true, refreshUi leaves the seek bar and time labels alone, so a user drag is not
	 * overwritten by playback progress. cancelPendingActions resets it.
	 */
	public boolean dragging;
	/**
	 * True between onStart and onStop. scheduleHideControls only queues the hide task while it is
	 * set.
	 */
	public boolean started;
	/**
	 * When non-null, onDestroy writes this speed back to the player, provided command 13 is
	 * available.
	 */
	public Float originalSpeed;
	public TouchSession touchSession;
	/**
	 * refreshUi cancels pending actions while this is set but the service no longer reports a
	 * temporary speed.
	 */
	public boolean holdActive;
	/**
	 * Fixed palette shared by all the views built in code.
	 */
	public final int primaryTextColor = Color.rgb(238, 237, 230);
	public final int secondaryTextColor = Color.rgb(161, 165, 164);
	public final int accentColor = Color.rgb(163, 239, 201);
	public final int surfaceColor = Color.rgb(28, 30, 32);
	/**
	 * Main-looper handler for the hold, hide-controls and progress tasks. onDestroy clears
	 * everything queued on it at once.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Registered with the back dispatcher in onCreate and enabled only while the screen is locked.
	 */
	public final BackCallback backCallback = new BackCallback(1, this);
	public String pendingText = "";
	public boolean controlsVisible = true;
	/**
	 * Activity-level error text. connectService clears it, and refreshUi and canAutoHideControls
	 * give it priority over the service's error.
	 */
	public String errorMessage = "";
	/**
	 * The hold task and the hide-controls task share the handler. cancelPendingActions removes the
	 * first and scheduleHideControls restarts the second.
	 */
	public final ActivityRunnable holdRunnable = new ActivityRunnable(this, 0);
	public final ActivityRunnable hideControlsRunnable = new ActivityRunnable(this, 1);
	/**
	 * Reposted in onStart after any queued copy is removed, and removed in onStop.
	 */
	public final ProgressTicker progressTicker = new ProgressTicker(13, this);
	public final VideoPlayerListener playerListener = new VideoPlayerListener(this);

	static {
		DEFAULT_VALUE = 0;
	}

	/**
	 * Treats a source as video if any of three checks matches, tried in order. The checks are the
	 * exact string "local-video", a top-level type of "video" from MediaIds.typeOf, or a
	 * third element equal to "video" in the list TrackKeyParser.parse returns. A null parse result
	 * counts as no match, and anything failing all three returns false. Callers pass an empty
	 * string when the item has no media id.
	 */
	public static boolean isVideoSource(String source) {
		if (!Checks.areEqual(source, "local-video")) {
			if (!Checks.areEqual(MediaIds.typeOf(source), "video")) {
				List parts = TrackKeyParser.parse(source);
				if (!Checks.areEqual(parts != null ? parts.get(2) : null, "video")) {
					return false;
				}
			}
		}
		return true;
	}

	// Bit 2 drops the height, bit 4 drops the back action.
	public static void showDialogWithDefaults(VideoActivity videoActivity, String title, Integer height, Action back,
			Callback content, int mask) {
		// Example: showLoopDialog passes mask 2, so the height becomes null and the dialog wraps
		// its content while keeping the back action. showSettingsDialog passes mask 4, which keeps
		// the height cap but forces back to null, selecting the wider dialog with no back button.
		videoActivity.showDialog(title, (mask & 2) != 0 ? null : height, (mask & 4) != 0 ? null : back, content);
	}

	/**
	 * Mask bits override arguments: 4 blanks the value to an empty string, 8 hides the chevron
	 * (otherwise shown), and 0x10 forces highlighted to false. Example: addCheckRow passes 12,
	 * giving an empty value and no chevron while keeping its own highlighted flag. The click
	 * action is wrapped in a RowClickAction together with this activity.
	 */
	public static SettingRow createSettingRow(VideoActivity videoActivity, String title, int icon, String value,
			boolean highlighted, Action action, int mask) {
		String rowValue = (mask & 4) != 0 ? "" : value;
		boolean showChevron = (mask & 8) == 0;
		boolean rowHighlighted = (mask & 0x10) != 0 ? false : highlighted;
		return new SettingRow(videoActivity, title, icon, rowValue, showChevron, rowHighlighted,
				new RowClickAction(2, videoActivity, action));
	}

	/**
	 * Applies the range text to the service's LoopRange only if the player is still on the media
	 * id and index the dialog was opened for. Otherwise, or when the service or its loop range is
	 * absent, an IllegalStateException is thrown. The try block turns any throwable into an
	 * ErrorResult, so a failure shows as a short toast instead of propagating. On success the
	 * dialog is dismissed and the UI refreshed with controls shown. In every case the loop dialog
	 * is reopened at the end, so the user sees the new range or can try again.
	 */
	public static final void applyLoopRange(VideoActivity videoActivity, String mediaId, int index, String range) {
		PlayerController player = videoActivity.player;
		if (player != null) {
			Object result;
			try {
				MediaItem item = player.getCurrentMediaItem();
				// Comparing both id and index catches a playlist switch, and also the same item
				// now sitting at another position.
				if (!Checks.areEqual(item != null ? item.mediaId : null, mediaId) || player.getCurrentMediaItemIndex() != index) {
					throw new IllegalStateException("\u89c6\u9891\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u64cd\u4f5c");
				}
				PlaybackService service = PlaybackService.instance;
				LoopRange loopRange;
				if (service == null || (loopRange = service.loopRange) == null) {
					throw new IllegalStateException("\u64ad\u653e\u670d\u52a1\u672a\u8fde\u63a5");
				}
				loopRange.apply(range);
				result = Unit.INSTANCE;
			} catch (Throwable e) {
				result = new ErrorResult(e);
			}
			if (!(result instanceof ErrorResult)) {
				Dialog dialog = videoActivity.currentDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				videoActivity.refreshUi();
				videoActivity.showControls();
			}
			Throwable error = Result.exceptionOrNull(result);
			if (error != null) {
				// A throwable without a message falls back to the fixed toast text.
				String message = error.getMessage();
				Toast.makeText(videoActivity,
						message == null ? "\u533a\u95f4\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" : message, Toast.LENGTH_SHORT)
						.show();
			}
		}
		videoActivity.showLoopDialog();
	}

	/**
	 * Adds a 28 dp caption, then a 48 dp single-line numeric field preset to value. The numeric
	 * input type allows digits only and the length filter caps them at three, so entries stay
	 * within 0 to 999. The field is returned so the caller can read it later.
	 */
	public static final EditText addNumberInput(LinearLayout linearLayout, VideoActivity videoActivity, String label,
			int value) {
		linearLayout.addView(videoActivity.createText(label, 13.0F, videoActivity.secondaryTextColor),
				videoActivity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 28));
		EditText editText = new EditText(videoActivity);
		editText.setText(String.valueOf(value));
		editText.setContentDescription(label);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setTextColor(videoActivity.primaryTextColor);
		editText.setSingleLine(true);
		editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(3)});
		editText.setBackground(videoActivity.roundedBackground(Color.rgb(40, 47, 43), 10));
		editText.setPadding(videoActivity.dp(12), 0, videoActivity.dp(12), 0);
		linearLayout.addView(editText, videoActivity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
		return editText;
	}

	/**
	 * The icon switches between two resources by checked, and mask 12 blanks the value and hides
	 * the chevron. A disabled row is drawn at 40% opacity, matching the skip rows in refreshUi.
	 */
	public static final void addCheckRow(LinearLayout linearLayout, VideoActivity videoActivity, boolean checked,
			String title, boolean highlighted, boolean enabled, Action action) {
		View row = createSettingRow(videoActivity, title, checked ? R.drawable.ic_checked : R.drawable.ic_unchecked,
				null, highlighted, action, 12);
		row.setEnabled(enabled);
		row.setAlpha(enabled ? 1.0F : 0.4F);
		linearLayout.addView(row,
				videoActivity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Applies a track choice only after checking it again against the live player. The player must
	 * still be on the same media id and index, the type must be 1 or 3, and command 29 must be
	 * available. A non-null option must still be supported, match the type and have an index
	 * inside its group, and that group object must still be among the current track groups. Any
	 * failed check shows the same short toast and reopens the settings dialog, as success does.
	 */
	public static void applyTrackChoice(PlayerController player, String mediaId, int index, int trackType,
			VideoActivity videoActivity, TrackOption option, int mask) {
		// Mask bit 0x20 discards option, and bit 0x40 leaves the type enabled. With an option and
		// mask 0x40, this type's overrides are cleared, the type stays enabled and option.index is
		// pinned. Mask 0x60 clears the overrides with the type enabled and nothing pinned. Mask
		// 0x20 alone disables the type.
		if ((mask & 0x20) != 0) {
			option = null;
		}
		boolean disableType = (mask & 0x40) == 0;
		MediaItem item = player.getCurrentMediaItem();
		if (Checks.areEqual(item != null ? item.mediaId : null, mediaId) && player.getCurrentMediaItemIndex() == index
				&& SetFactory.setOf(new Integer[]{1, 3}).contains(trackType) && player.isCommandAvailable(29)) {
			if (option != null) {
				TrackGroupInfo group = option.group;
				if (!option.supported || group.group.type != trackType) {
					Toast.makeText(videoActivity,
							"\u53ef\u7528\u8f68\u9053\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u8bbe\u7f6e",
							Toast.LENGTH_SHORT).show();
					videoActivity.showSettingsDialog();
					return;
				}
				int length = group.length;
				int trackIndex = option.index;
				// Example: a group of length 2 accepts indices 0 and 1. Index 2 means the tracks
				// changed after the dialog was built.
				if (trackIndex < 0 || trackIndex >= length) {
					Toast.makeText(videoActivity,
							"\u53ef\u7528\u8f68\u9053\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u8bbe\u7f6e",
							Toast.LENGTH_SHORT).show();
					videoActivity.showSettingsDialog();
					return;
				}
				FixedList groups = player.getCurrentTracks().groups;
				if (groups.isEmpty()) {
					Toast.makeText(videoActivity,
							"\u53ef\u7528\u8f68\u9053\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u8bbe\u7f6e",
							Toast.LENGTH_SHORT).show();
					videoActivity.showSettingsDialog();
					return;
				}
				int size = groups.size();
				int position = 0;
				Object candidate;
				// the chosen group must still be among the current tracks
				do {
					// Matching uses reference equality, so a group rebuilt with equal content
					// still counts as changed. Running past the last group reports the change.
					if (position >= size) {
						Toast.makeText(videoActivity,
								"\u53ef\u7528\u8f68\u9053\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u8bbe\u7f6e",
								Toast.LENGTH_SHORT).show();
						videoActivity.showSettingsDialog();
						return;
					}
					candidate = groups.get(position);
					position++;
				} while (candidate != group);
			}
			// Overrides of this type are cleared first, so only the new one can apply to it. Other
			// types keep their overrides.
			TrackParamsBuilder builder = player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(trackType)
					.setTrackTypeDisabled(trackType, disableType);
			if (option != null) {
				builder.setOverrideForType(new TrackOverride(option.group.group, FixedList.of(option.index)));
			}
			player.setTrackSelectionParameters(builder.build());
			videoActivity.showSettingsDialog();
			return;
		}
		Toast.makeText(videoActivity,
				"\u53ef\u7528\u8f68\u9053\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
		videoActivity.showSettingsDialog();
	}

	public static final void addRow(LinearLayout linearLayout, VideoActivity videoActivity, SettingRow settingRow) {
		linearLayout.addView(settingRow,
				videoActivity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Mask bit 2 replaces size with 13 sp. createTextButton passes 0.0F with mask 6 and so gets 13
	 * sp. The dialog and header titles use mask 4 and keep their own sizes of 17 and 16 sp.
	 */
	public static TextView createLabel(VideoActivity videoActivity, String text, float size, int mask) {
		return videoActivity.createText(text, (mask & 2) != 0 ? 13.0F : size, videoActivity.primaryTextColor);
	}

	/**
	 * Returns one fixed label when the type is disabled, and another when no override targets this
	 * type. Otherwise it returns the label of the first option marked selected, or the second
	 * fixed label when none is. The override scan stops at the first override whose group type
	 * equals trackType.
	 */
	public static String trackSelectionLabel(PlayerState playerState, int trackType) {
		if (playerState.getTrackSelectionParameters().disabledTrackTypes.contains(trackType)) {
			return "\u5173\u95ed";
		}
		if (!playerState.getTrackSelectionParameters().disabledTrackTypes.contains(trackType)) {
			Collection overrides = playerState.getTrackSelectionParameters().overrides.values();
			if (overrides.isEmpty()) {
				return "\u81ea\u52a8";
			}
			Iterator iterator = overrides.iterator();
			do {
				if (!iterator.hasNext()) {
					return "\u81ea\u52a8";
				}
			} while (((TrackOverride) iterator.next()).group.type != trackType);
		}
		Iterator options = TrackOption.listFor(playerState, trackType).iterator();
		Object found;
		do {
			if (!options.hasNext()) {
				found = null;
				break;
			}
			found = options.next();
		} while (!((TrackOption) found).selected);
		TrackOption selected = (TrackOption) found;
		if (selected != null) {
			return selected.label;
		}
		return "\u81ea\u52a8";
	}

	/**
	 * Builds an icon button with a 44 dp minimum touch target, 12 dp padding, a transparent
	 * rounded background and the icon tinted in the primary text colour. Clicks go through a
	 * ClickHandler built with this activity and the action.
	 */
	public final ImageButton createIconButton(int icon, String description, Action action) {
		ImageButton imageButton = new ImageButton(this);
		imageButton.setImageResource(icon);
		imageButton.setImageTintList(ColorStateList.valueOf(primaryTextColor));
		imageButton.setContentDescription(description);
		imageButton.setBackground(roundedBackground(0, 12));
		imageButton.setPadding(dp(12), dp(12), dp(12), dp(12));
		imageButton.setMinimumWidth(dp(44));
		imageButton.setMinimumHeight(dp(44));
		imageButton.setOnClickListener(new ClickHandler(this, action, 1));
		return imageButton;
	}

	public final void showValueDialog(String title, String initialValue, String hint, boolean decimal,
			Callback onDone) {
		int maxHeight = dp(360);
		// The height is the smaller of 360 dp and 85% of the root height, and showDialog applies
		// the same 85% cap again.
		showDialog(title, Math.min(maxHeight, (int) (rootLayout.getHeight() * 0.85F)), new VideoActionTask(this, 27),
				new ValueDialogContent(this, hint, title, initialValue, decimal, onDone));
	}

	/**
	 * Builds centred 13 sp text that is at least 44 dp tall. It is clickable and focusable, so
	 * keyboard and accessibility navigation can reach it.
	 */
	public final TextView createTextButton(String text, String description, Action action) {
		TextView textView = createLabel(this, text, 0.0F, 6);
		textView.setGravity(Gravity.CENTER);
		textView.setContentDescription(description);
		textView.setMinHeight(dp(44));
		textView.setPadding(dp(8), 0, dp(8), 0);
		textView.setBackground(roundedBackground(0, 10));
		textView.setClickable(true);
		textView.setFocusable(true);
		textView.setOnClickListener(new ClickHandler(this, action, 0));
		return textView;
	}

	/**
	 * Recomputes the player view size, control padding, play button size and video margins. It
	 * works from the service's scale mode, the video size, the root width and the orientation.
	 * Each change is applied only when the value differs, because setLayoutParams and setPadding
	 * request a new layout pass. It returns early until onCreate has built the controls.
	 */
	public final void updateVideoLayout() {
		if (controls == null) {
			return;
		}
		PlaybackService service = PlaybackService.instance;
		int videoBottom = 0;
		VideoSettings settings;
		int scaleMode;
		// The scale mode defaults to 0 when the service or its video settings are missing.
		if (service != null && (settings = service.videoSettings) != null) {
			scaleMode = settings.getScaleMode();
		} else {
			scaleMode = 0;
		}
		PlayerController player = this.player;
		VideoSize size;
		if (player != null) {
			size = player.getVideoSize();
		} else {
			size = null;
		}
		boolean compact = true;
		Pair dimensions;
		// Only scale mode 2 sizes the view explicitly. Every other mode, or an unusable size,
		// leaves it matching the parent (-1).
		if (scaleMode == 2 && size != null) {
			int width = size.width;
			int height = size.height;
			float ratio = size.pixelRatio;
			// Rejects zero or negative dimensions, and a pixel ratio that is infinite, NaN or not
			// positive.
			if (width > 0 && height > 0 && Math.abs(ratio) <= Float.MAX_VALUE && !(ratio <= 0.0F)) {
				double displayWidth = (double) width * ratio;
				double displayHeight = height;
				// keep both sides within 16384 px
				double scale = Math.min(1.0, 16384.0 / Math.max(displayWidth, displayHeight));
				// Example: 1920×1080 at ratio 1.0 gives scale 1 and 1920×1080. 32768×8192 gives
				// scale 0.5 and 16384×4096. 720×576 at ratio 1.333 gives 959×576. Each side is at
				// least 1.
				int scaledWidth = (int) (displayWidth * scale);
				Integer boxedWidth = scaledWidth < 1 ? 1 : scaledWidth;
				int scaledHeight = (int) (displayHeight * scale);
				Integer boxedHeight = scaledHeight < 1 ? 1 : scaledHeight;
				dimensions = new Pair(boxedWidth, boxedHeight);
			} else {
				dimensions = null;
			}
		} else {
			dimensions = null;
		}
		int targetHeight = -1;
		int targetWidth;
		if (dimensions != null) {
			targetWidth = ((Number) dimensions.first).intValue();
		} else {
			targetWidth = -1;
		}
		if (dimensions != null) {
			targetHeight = ((Number) dimensions.second).intValue();
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
		if (params.width != targetWidth || params.height != targetHeight || params.gravity != Gravity.CENTER) {
			playerView.setLayoutParams(new FrameLayout.LayoutParams(targetWidth, targetHeight, Gravity.CENTER));
		}
		// Scale mode 1 selects resize mode 4, and every other mode selects 0.
		playerView.setResizeMode(scaleMode == 1 ? 4 : 0);
		int width = rootLayout.getWidth();
		int innerWidth = width - rootLayout.getPaddingLeft();
		// Layout is compact when the root's inner width, excluding its padding, is under 360 dp.
		// Compact layout shrinks the side padding to 4 dp and the play button to 48 dp.
		if (innerWidth - rootLayout.getPaddingRight() >= dp(360)) {
			compact = false;
		}
		int horizontal = dp(compact ? 4 : 12);
		int top = dp(isLandscape() ? 4 : 8);
		int bottom = dp(!isLandscape() ? 12 : 4);
		if (controls.getPaddingLeft() != horizontal || controls.getPaddingTop() != top
				|| controls.getPaddingBottom() != bottom) {
			controls.setPadding(horizontal, top, horizontal, bottom);
		}
		int playSize = dp(compact ? 48 : 56);
		// Only the width is compared, which is enough because the play button is always square.
		if (playButton.getLayoutParams().width != playSize) {
			playButton.setLayoutParams(dpLayoutParams(compact ? 48 : 56, compact ? 48 : 56));
			playButton.setPadding(dp(compact ? 12 : 16), dp(compact ? 12 : 16), dp(compact ? 12 : 16),
					dp(compact ? 12 : 16));
		}
		FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoLayer.getLayoutParams();
		int videoTop;
		// In portrait the video sits below the 56 dp header and above the controls' last measured
		// height. In landscape both margins are 0 and the bars overlay the video.
		if (isLandscape()) {
			videoTop = 0;
		} else {
			videoTop = dp(56);
		}
		if (!isLandscape()) {
			videoBottom = controls.getMeasuredHeight();
		}
		if (videoParams.topMargin != videoTop || videoParams.bottomMargin != videoBottom) {
			videoParams.topMargin = videoTop;
			videoParams.bottomMargin = videoBottom;
			videoLayer.setLayoutParams(videoParams);
		}
		// Ends by repositioning the current-time label, which depends on the seek bar geometry
		// just changed.
		updateSeekPreview();
	}

	/**
	 * Negative values pass through unchanged, so -1 and -2 keep their match-parent and
	 * wrap-content meaning; non-negative values are dp. Example at density 2.0: (48, -2) becomes
	 * 96 px by wrap-content.
	 */
	public final LinearLayout.LayoutParams dpLayoutParams(int width, int height) {
		int widthPx = width >= 0 ? dp(width) : width;
		int heightPx = height >= 0 ? dp(height) : height;
		return new LinearLayout.LayoutParams(widthPx, heightPx);
	}

	/**
	 * Replaces any open dialog with a new one anchored at the bottom of the screen. It holds a
	 * vertical panel whose title bar has a back button or an empty 48 dp spacer on the left, which
	 * keeps the title centred, and a close button on the right. The content fills the panel below
	 * the title bar. Pending gestures and the auto-hide task are cleared first, so the controls do
	 * not vanish behind the dialog. When back is given, cancelling the dialog runs back, and the
	 * dialog is narrower and raised 12 dp.
	 */
	public final void showDialog(String title, Integer height, Action back, Callback content) {
		cancelPendingActions();
		Dialog previous = this.currentDialog;
		if (previous != null) {
			previous.dismiss();
		}
		handler.removeCallbacks(hideControlsRunnable);
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackground(roundedBackground(surfaceColor, 20));
		linearLayout.setPadding(dp(16), dp(12), dp(16), dp(16));
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.addView(back != null
				? createIconButton(R.drawable.ic_back, "\u8fd4\u56de\u64ad\u653e\u8bbe\u7f6e", new ButtonAction(3, back))
				: new View(this), dpLayoutParams(48, 48));
		TextView titleLabel = createLabel(this, title, 17.0F, 4);
		titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
		titleLabel.setGravity(Gravity.CENTER);
		titleBar.addView(titleLabel, new LinearLayout.LayoutParams(0, dp(48), 1.0F));
		titleBar.addView(createIconButton(R.drawable.ic_close, "\u5173\u95ed".concat(title), new ButtonAction(4, dialog)),
				dpLayoutParams(48, 48));
		linearLayout.addView(titleBar);
		content.invoke(linearLayout);
		dialog.setContentView(linearLayout);
		if (back != null) {
			dialog.setOnCancelListener(new CancelAction(1, back));
		}
		dialog.setOnDismissListener(new DialogDismissHandler(this, dialog));
		this.currentDialog = dialog;
		// The transparent window background lets only the rounded panel show. Soft-input mode 16
		// resizes the window for the keyboard, which matters for the value input fields.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		Window window2 = dialog.getWindow();
		if (window2 != null) {
			window2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		dialog.show();
		Window window3 = dialog.getWindow();
		if (window3 != null) {
			window3.setGravity(Gravity.BOTTOM);
		}
		Window window4 = dialog.getWindow();
		WindowManager.LayoutParams attributesToSet = null;
		if (window4 != null) {
			int availableWidth;
			int maxWidth;
			// Example with a 1000 px root at density 2.0: without back the width is min(1000,
			// 1120) = 1000 px. With back it is min(1000 − 48, 840) = 840 px.
			if (back == null) {
				availableWidth = rootLayout.getWidth();
				maxWidth = 560;
			} else {
				availableWidth = rootLayout.getWidth() - dp(24);
				maxWidth = 420;
			}
			int dialogWidth = Math.min(availableWidth, dp(maxWidth));
			int dialogHeight;
			// A given height is capped at 85% of the root height, and null wraps the content (-2).
			if (height != null) {
				dialogHeight = height;
				int limit = (int) (rootLayout.getHeight() * 0.85F);
				if (dialogHeight > limit) {
					dialogHeight = limit;
				}
			} else {
				dialogHeight = -2;
			}
			window4.setLayout(dialogWidth, dialogHeight);
		}
		if (back != null) {
			Window window5 = dialog.getWindow();
			if (window5 != null) {
				Window window6 = dialog.getWindow();
				if (window6 != null) {
					WindowManager.LayoutParams attributes = window6.getAttributes();
					if (attributes != null) {
						attributes.y = dp(12);
						attributesToSet = attributes;
					}
				}
				window5.setAttributes(attributesToSet);
			}
		}
	}

	/**
	 * Centres the current-time label over the seek thumb. It is clamped between 4 dp and a right
	 * limit that leaves room for the total-time label plus a 12 dp gap. Nothing happens until the
	 * seek bar has a width. Example at density 2.0: width 1000 px, padding 8 on each side and
	 * progress 500 put the thumb at 500, so a 100 px label starts at 450. A 1000 px frame and a
	 * 100 px total label give a limit of 1000 − 100 − 100 − 24 = 776, so 450 stays.
	 */
	public final void updateSeekPreview() {
		SeekBar seekBar = this.seekBar;
		if (seekBar != null) {
			if (seekBar.getWidth() != 0) {
				int width = seekBar.getWidth();
				int trackWidth = width - seekBar.getPaddingLeft();
				trackWidth = trackWidth - seekBar.getPaddingRight();
				// The track width goes negative when the padding exceeds the width. Clamping it
				// keeps the thumb at the start of the track.
				if (trackWidth < 0) {
					trackWidth = 0;
				}
				int left = seekBar.getLeft();
				float trackStart = seekBar.getPaddingLeft() + left;
				float trackLength = trackWidth;
				// Progress is divided by 1000 because onCreate sets the seek bar's max to 1000.
				float thumbX = seekBar.getProgress() / 1000.0F * trackLength + trackStart;
				float labelX = thumbX - currentTime.getMeasuredWidth() / 2.0F;
				int frameWidth = seekFrame.getWidth();
				int maxX = frameWidth - totalTime.getMeasuredWidth();
				maxX = maxX - currentTime.getMeasuredWidth() - dp(12);
				int minX = dp(4);
				// In a frame too narrow for both labels, the upper bound is raised to the lower
				// one, so coerceIn always gets a valid range.
				if (maxX < minX) {
					maxX = minX;
				}
				currentTime.setTranslationX(MathUtils.coerceIn(labelX, dp(4), maxX));
			}
		}
	}

	/**
	 * Redraws every status-dependent view from the player and the service. It accepts a null
	 * player and returns early until the views exist. ready is true only when a current item has a
	 * video source. Every playback button's enabled check starts with ready, which also ensures
	 * player is non-null before isCommandAvailable runs.
	 */
	public final void refreshUi() {
		if (playerView == null) {
			return;
		}
		// A hold-to-speed action is dropped once the service stops reporting a temporary speed, or
		// when the service is gone.
		if (holdActive) {
			PlaybackService service = PlaybackService.instance;
			if (service != null) {
				VideoSettings settings = service.videoSettings;
				if (settings == null || settings.tempSpeed == null) {
					cancelPendingActions();
				}
			} else {
				cancelPendingActions();
			}
		}
		updateVideoLayout();
		PlayerController player = this.player;
		int itemCount;
		if (player != null) {
			itemCount = player.getMediaItemCount();
		} else {
			itemCount = 0;
		}
		String status = "";
		boolean ready;
		if (player != null && itemCount > 0) {
			MediaItem item = player.getCurrentMediaItem();
			String mediaId;
			if (item != null) {
				mediaId = item.mediaId;
			} else {
				mediaId = null;
			}
			ready = isVideoSource(mediaId == null ? "" : mediaId);
		} else {
			ready = false;
		}
		String title = null;
		if (player != null) {
			MediaMetadata metadata = player.getMediaMetadata();
			if (metadata != null) {
				CharSequence metadataTitle = metadata.title;
				if (metadataTitle != null) {
					title = metadataTitle.toString();
					if (StringUtils.isBlank(title)) {
						title = null;
					}
				}
			}
		}
		// The title falls back to one text while no player exists, and to another once connected
		// when the metadata has no non-blank title.
		if (title == null) {
			if (player == null) {
				title = "\u6b63\u5728\u8fde\u63a5\u89c6\u9891\u2026";
			} else {
				title = "\u6682\u65e0\u53ef\u64ad\u653e\u7684\u89c6\u9891";
			}
		}
		titleView.setText(title);
		StringBuilder countText = new StringBuilder("\u64ad\u653e\u5217\u8868 \u00b7 ");
		int displayIndex;
		// The description uses a 1-based index, so index 2 of 5 items reads 3 / 5, and with no
		// items it reads 0 / 0.
		if (itemCount > 0) {
			displayIndex = player.getCurrentMediaItemIndex() + 1;
		} else {
			displayIndex = 0;
		}
		countButton.setContentDescription(countText.append(displayIndex).append(" / ").append(itemCount).toString());
		countButton.setEnabled(itemCount > 0);
		playButton.setImageResource(player != null && player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
		playButton.setContentDescription(player != null && player.isPlaying() ? "\u6682\u505c" : "\u64ad\u653e");
		playButton.setEnabled(ready && player.isCommandAvailable(1));
		settingsButton.setEnabled(ready && player.isCommandAvailable(30) && player.isCommandAvailable(29));
		settingsButton.setAlpha(settingsButton.isEnabled() ? 1.0F : 0.35F);
		previousButton.setEnabled(ready && player.isCommandAvailable(6) && player.hasPreviousMediaItem());
		nextButton.setEnabled(ready && player.isCommandAvailable(8) && player.hasNextMediaItem());
		repeatButton.setEnabled(ready && player.isCommandAvailable(15));
		Integer repeatMode;
		if (player != null) {
			repeatMode = player.getRepeatMode();
		} else {
			repeatMode = null;
		}
		// Repeat modes 2 and 1 each pick their own description, and anything else, including a
		// missing player, picks the third. Mode 1 also switches the icon, and mode 0 dims the tint
		// to the secondary colour.
		String repeatLabel = repeatMode == null || repeatMode.intValue() != 2
				? repeatMode == null || repeatMode.intValue() != 1 ? "\u987a\u5e8f\u64ad\u653e" : "\u5355\u96c6\u5faa\u73af"
				: "\u5217\u8868\u5faa\u73af";
		repeatButton.setContentDescription(repeatLabel);
		repeatButton.setImageResource(player != null && player.getRepeatMode() == 1
				? R.drawable.ic_repeat_one : R.drawable.ic_repeat);
		repeatButton.setImageTintList(
				ColorStateList.valueOf(player != null && player.getRepeatMode() == 0 ? secondaryTextColor : accentColor));
		speedButton.setEnabled(ready && player.isCommandAvailable(13));
		StringBuilder speedText = new StringBuilder();
		String speedValue;
		if (player != null) {
			PlaybackParameters parameters = player.getPlaybackParameters();
			if (parameters != null) {
				float speed = parameters.speed;
				// Whole speeds drop the decimal, so 1.0 shows as 1× and 1.5 as 1.5×. With no
				// player or no parameters it shows 1×.
				if (speed % 1.0F == 0.0F) {
					speedValue = String.valueOf((int) speed);
				} else {
					speedValue = String.valueOf(speed);
				}
			} else {
				speedValue = "1";
			}
		} else {
			speedValue = "1";
		}
		speedButton.setText(speedText.append(speedValue).append('\u00d7').toString());
		StringBuilder speedDescription = new StringBuilder("\u64ad\u653e\u901f\u5ea6 ");
		speedButton.setContentDescription(speedDescription.append(speedButton.getText()).toString());
		volumeButton.setEnabled(player != null && player.isCommandAvailable(24));
		Float volume;
		if (player != null) {
			volume = player.getVolume();
		} else {
			volume = null;
		}
		volumeButton.setImageResource(volume != null && volume.floatValue() == 0.0F
				? R.drawable.ic_volume_off : R.drawable.ic_volume);
		// Seeking needs a positive duration, a seekable player and command 5.
		seekBar.setEnabled(ready && getDurationMs() > 0L && player.isCurrentMediaItemSeekable() && player.isCommandAvailable(5));
		if (!dragging) {
			// Example: a position of 30 000 ms in 120 000 ms gives progress 250 of 1000. Positions
			// past the end are clamped to the duration and negative ones to 0, so progress stays
			// within 0 to 1000.
			long duration = getDurationMs();
			long position;
			if (player != null) {
				position = player.getCurrentPosition();
			} else {
				position = 0L;
			}
			if (position < 0L) {
				position = 0L;
			}
			seekBar.setProgress(duration > 0L ? (int) ((position > duration ? duration : position) * 1000L / duration) : 0);
			currentTime.setText(TimeText.format(position));
			totalTime.setText(TimeText.format(duration));
			updateSeekPreview();
		}
		// Errors take precedence in order: the activity's own errorMessage, then the service's,
		// then a generic text when the player reports an error. Blank text at every stage means
		// there is no error.
		String error = this.errorMessage;
		if (StringUtils.isBlank(error)) {
			PlaybackService service = PlaybackService.instance;
			if (service != null) {
				error = service.errorMessage;
			} else {
				error = null;
			}
			if (error == null) {
				error = "";
			}
		}
		if (StringUtils.isBlank(error)) {
			if ((player != null ? player.getPlayerError() : null) != null) {
				error = "\u89c6\u9891\u6682\u65f6\u65e0\u6cd5\u64ad\u653e\uff0c\u8bf7\u91cd\u8bd5\u6216\u5207\u6362\u5176\u4ed6\u89c6\u9891";
			} else {
				error = "";
			}
		}
		// Loading covers a missing player and playback state 2. The spinner is hidden whenever an
		// error is shown.
		boolean loading = player == null || player.getPlaybackState() == 2;
		bufferingView.setVisibility(loading && StringUtils.isBlank(error) ? View.VISIBLE : View.GONE);
		PlaybackService service = PlaybackService.instance;
		VideoSettings settings;
		if (service != null) {
			settings = service.videoSettings;
		} else {
			settings = null;
		}
		String timerText;
		// While the sleep timer runs, the text shows the remaining time. Once the service flags
		// the timer finished, it shows a fixed note.
		if ((settings != null ? settings.getSleepRemaining() : 0L) > 0L) {
			timerText = "\u5b9a\u65f6\u505c\u6b62 ".concat(TimeText.format(settings.getSleepRemaining()));
		} else {
			timerText = settings != null && settings.sleepTimerFinished
					? "\u5b9a\u65f6\u5df2\u505c\u6b62\uff0c\u89c2\u770b\u8fdb\u5ea6\u5df2\u4fdd\u7559"
					: "";
		}
		PlaybackService loopService = PlaybackService.instance;
		LoopRange loopRange;
		Long loopEnd;
		String loopText;
		// A loop label appears only when the range has an end, and a missing start is formatted as
		// 0.
		if (loopService != null && (loopRange = loopService.loopRange) != null && (loopEnd = loopRange.end) != null) {
			long endMs = loopEnd.longValue();
			StringBuilder loopBuilder = new StringBuilder("A\u2013B ");
			Long loopStart = loopRange.start;
			loopText = loopBuilder.append(TimeText.format(loopStart != null ? loopStart.longValue() : 0L))
					.append('\u2013').append(TimeText.format(endMs)).toString();
		} else {
			loopText = null;
		}
		if (loopText == null) {
			loopText = "";
		}
		if (StringUtils.isBlank(error)) {
			if (loading) {
				status = "\u6b63\u5728\u52a0\u8f7d\u89c6\u9891\u2026";
			}
		} else {
			status = error;
		}
		// Status, timer and loop texts are joined with a dot separator and blank ones are skipped,
		// so an empty result hides the message view. The retry button shows only for an error, not
		// for the loading text.
		List<String> parts = ListFactory.listOf(new String[]{status, timerText, loopText});
		ArrayList<String> visibleParts = new ArrayList<>();
		for (String part : parts) {
			if (!StringUtils.isBlank(part)) {
				visibleParts.add(part);
			}
		}
		messageView.setText(CollectionOps.joinToString(visibleParts, " \u00b7 ", null, 62));
		CharSequence text = messageView.getText();
		messageView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
		retryButton.setVisibility(!StringUtils.isBlank(error) ? View.VISIBLE : View.GONE);
		SettingRow timerRow = sleepTimerRow;
		if (timerRow != null) {
			String remaining;
			if ((settings != null ? settings.getSleepRemaining() : 0L) > 0L) {
				remaining = "\u5269\u4f59 ".concat(TimeText.format(settings.getSleepRemaining()));
			} else {
				remaining = "\u672a\u5f00\u542f";
			}
			timerRow.setValue(remaining);
		}
		SettingRow introRow = skipIntroRow;
		// Both skip checks default to 90 seconds when the video settings are missing, and
		// accept only 1 to 600 seconds.
		int outroSeconds = 90;
		if (introRow != null) {
			boolean canSkipIntro;
			if (ready && player != null && player.isCurrentMediaItemSeekable()) {
				long position = player.getCurrentPosition();
				long duration = getDurationMs();
				int introSeconds;
				if (settings != null) {
					introSeconds = settings.getIntroSkipSeconds();
				} else {
					introSeconds = 90;
				}
				long introMs = introSeconds * 1000L;
				// Skipping the intro is allowed while 0 ≤ position < intro and the video is longer
				// than the intro. Example: with a 90 s intro, 30 s into a 20 min video is enabled,
				// but 95 s is not.
				canSkipIntro = 1 <= introSeconds && introSeconds < 601 && duration > introMs && position < introMs
						&& position >= 0L;
			} else {
				canSkipIntro = false;
			}
			introRow.setEnabled(canSkipIntro);
			introRow.setAlpha(introRow.isEnabled() ? 1.0F : 0.4F);
		}
		SettingRow outroRow = skipOutroRow;
		if (outroRow != null) {
			boolean canSkipOutro;
			if (ready && player != null && player.isCurrentMediaItemSeekable()) {
				long position = player.getCurrentPosition();
				long duration = getDurationMs();
				if (settings != null) {
					outroSeconds = settings.getOutroSkipSeconds();
				}
				long outroMs = outroSeconds * 1000L;
				// Skipping the outro is allowed while the position lies in [duration − outro,
				// duration] and the video is longer than the outro. Example: a 90 s outro on a
				// 1200 s video is enabled from 1110 s to 1200 s.
				canSkipOutro = !(1 > outroSeconds || outroSeconds >= 601 || duration <= outroMs
						|| position < duration - outroMs || position > duration);
			} else {
				canSkipOutro = false;
			}
			outroRow.setEnabled(canSkipOutro);
			outroRow.setAlpha(outroRow.isEnabled() ? 1.0F : 0.4F);
		}
		// Disabled bottom buttons are drawn at 35% opacity, matching the settings button.
		for (View button : ListFactory.listOf(new View[]{playButton, previousButton, nextButton,
				repeatButton, speedButton, volumeButton, countButton})) {
			button.setAlpha(button.isEnabled() ? 1.0F : 0.35F);
		}
		// The screen stays on only while playing.
		playerView.setKeepScreenOn(player != null && player.isPlaying());
	}

	/**
	 * Controls show only when unlocked and either forced or in portrait. So in portrait they
	 * always show unless locked, while in landscape only a forced call shows them.
	 */
	public final void setControlsVisible(boolean force) {
		boolean visible;
		if (!locked && (force || !isLandscape())) {
			visible = true;
		} else {
			visible = false;
		}
		controlsVisible = visible;
		header.setVisibility(visible ? View.VISIBLE : View.GONE);
		controls.setVisibility(!controlsVisible ? View.GONE : View.VISIBLE);
	}

	/**
	 * Locking dismisses any dialog and enables the back callback. It hides the header, controls
	 * and video, including their descendants, from accessibility services, shows the lock overlay
	 * and removes the auto-hide task. Unlocking reverses these and then shows the controls, which
	 * restarts the auto-hide.
	 */
	public final void setLocked(boolean locked) {
		cancelPendingActions();
		Dialog dialog = this.currentDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		this.locked = locked;
		backCallback.setEnabled(locked);
		for (ViewGroup group : ListFactory.listOf(new ViewGroup[]{header, controls, videoLayer})) {
			group.setImportantForAccessibility(locked ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
					: View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
		}
		lockLayer.setVisibility(locked ? View.VISIBLE : View.GONE);
		setControlsVisible(!locked);
		if (locked) {
			handler.removeCallbacks(hideControlsRunnable);
			// Child 0 is the unlock button, the only child onCreate adds to the lock layer.
			lockLayer.getChildAt(0).requestFocus();
			return;
		}
		showControls();
	}

	/**
	 * Shows the controls (unless locked) and restarts the auto-hide countdown.
	 */
	public final void showControls() {
		setControlsVisible(true);
		scheduleHideControls();
	}

	/**
	 * Opens only when there is a current item with a non-null media id. The id and index are
	 * captured so applyLoopRange can refuse the change if the player has moved on. Mask 2 drops
	 * the height, so the dialog wraps its content.
	 */
	public final void showLoopDialog() {
		PlayerController player = this.player;
		if (player != null) {
			MediaItem item = player.getCurrentMediaItem();
			if (item != null) {
				String mediaId = item.mediaId;
				if (mediaId != null) {
					int index = player.getCurrentMediaItemIndex();
					PlaybackService service = PlaybackService.instance;
					LoopRange loopRange = service != null ? service.loopRange : null;
					showDialogWithDefaults(this, "A\u2013B \u533a\u95f4\u5faa\u73af", null, new VideoActionTask(this, 22),
							new PlaybackActionCallback(index, 1, this, loopRange, mediaId, player), 2);
				}
			}
		}
	}

	/**
	 * Opened from the settings menu, the dialog gets a back action and the narrower layout;
	 * otherwise it stands alone. Its height is the smaller of 416 dp and 85% of the root height.
	 */
	public final void showSpeedDialog(boolean fromSettings) {
		PlayerController player = this.player;
		if (player == null) {
			return;
		}
		VideoActionTask back = fromSettings ? new VideoActionTask(this, 7) : null;
		int maxHeight = dp(416);
		showDialog("\u64ad\u653e\u901f\u5ea6", Math.min(maxHeight, (int) (rootLayout.getHeight() * 0.85F)), back,
				new SpeedDialogContent(this, player, fromSettings));
	}

	/**
	 * Sizes the dialog at 52 dp per row plus 80 dp. There is one row per option, one extra row,
	 * another for type 3, and one more when the option list is empty. Example: three options of
	 * type 1 give 4 rows, 4 × 52 + 80 = 288 dp, and type 3 with no options gives 3 rows, 236 dp.
	 * The result is capped by 440 dp and 85% of the root height.
	 */
	public final void showTrackDialog(int trackType) {
		PlayerController player = this.player;
		if (player != null) {
			MediaItem item = player.getCurrentMediaItem();
			if (item != null) {
				String mediaId = item.mediaId;
				if (mediaId != null) {
					int index = player.getCurrentMediaItemIndex();
					boolean subtitles = trackType == 3;
					List options = TrackOption.listFor(player, trackType);
					int rows = options.size() + ((subtitles ? 1 : 0) + 1);
					int totalRows = (options.isEmpty() ? 1 : 0) + rows;
					String title = subtitles ? "\u5b57\u5e55" : "\u97f3\u8f68";
					int contentHeight = dp(totalRows * 52 + 80);
					int maxHeight = dp(440);
					showDialog(title,
							Math.min(contentHeight, Math.min(maxHeight, (int) (rootLayout.getHeight() * 0.85F))),
							new VideoActionTask(this, 21),
							new TrackDialogContent(this, subtitles, player, trackType, options, mediaId, index));
					// The open-dialog markers are set after showDialog, which first dismisses
					// whatever dialog was open.
					settingsOpen = true;
					openTrackType = trackType;
					return;
				}
			}
		}
	}

	/**
	 * Mask 4 forces no back action, so the menu uses the wide 560 dp layout with no back button.
	 * Its height is the smaller of 600 dp and 85% of the root height. refreshUi runs afterwards,
	 * so any rows now held in sleepTimerRow, skipIntroRow and skipOutroRow get current values and
	 * enabled states.
	 */
	public final void showSettingsDialog() {
		PlayerController player = this.player;
		if (player != null) {
			MediaItem item = player.getCurrentMediaItem();
			if (item != null) {
				String mediaId = item.mediaId;
				if (mediaId != null) {
					int index = player.getCurrentMediaItemIndex();
					int maxHeight = dp(600);
					showDialogWithDefaults(this, "\u64ad\u653e\u8bbe\u7f6e",
							Math.min(maxHeight, (int) (rootLayout.getHeight() * 0.85F)), null,
							new PlaybackMenuBuilder(index, player, this, mediaId), 4);
					settingsOpen = true;
					openTrackType = null;
					refreshUi();
					return;
				}
			}
		}
	}

	/**
	 * Text is vertically centred and has no font padding, so the fixed row heights set by callers
	 * decide the spacing.
	 */
	public final TextView createText(String text, float size, int color) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextSize(size);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setIncludeFontPadding(false);
		return textView;
	}

	/**
	 * Handles rotation in place. Open dialogs are dismissed because their sizes came from the old
	 * root size, and applySystemBars redoes the bars, colours and layout for the new orientation.
	 */
	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		cancelPendingActions();
		Dialog dialog = this.currentDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		applySystemBars();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		((BackDispatcher) this.backDispatcherHolder.getValue()).addCallback(this, backCallback);
		// Hardware volume keys control the music stream (3) while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(Color.BLACK);
		getWindow().setNavigationBarColor(Color.BLACK);
		// Children go into the root FrameLayout in drawing order: the video layer, the header at
		// the top, the controls at the bottom, and finally the lock overlay.
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundColor(Color.BLACK);
		rootLayout = frameLayout;
		videoLayer = new FrameLayout(this);
		VideoPlayerView videoView = new VideoPlayerView(this);
		boolean lockedByDefault = false;
		videoView.setUseController(false);
		videoView.setContentDescription("\u89c6\u9891\u753b\u9762");
		playerView = videoView;
		videoLayer.addView(videoView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A clickable view covering the video receives taps and touch gestures, because the player
		// view's own controller is turned off.
		View touchLayer = new View(this);
		touchLayer.setContentDescription("\u663e\u793a\u6216\u9690\u85cf\u64ad\u653e\u63a7\u5236\u5668");
		touchLayer.setClickable(true);
		touchLayer.setOnClickListener(new ViewClickAction(5, this));
		touchLayer.setOnTouchListener(new VideoTouchListener(this));
		videoLayer.addView(touchLayer,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView hint = createText("", 17.0F, accentColor);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(dp(18), dp(14), dp(18), dp(14));
		hint.setBackground(roundedBackground(-434891497, 16));
		hint.setVisibility(View.GONE);
		// The gesture hint starts hidden and is excluded from accessibility (2), and
		// cancelPendingActions hides it again.
		hint.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		gestureHint = hint;
		videoLayer.addView(hint,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setIndeterminateTintList(ColorStateList.valueOf(accentColor));
		progressBar.setContentDescription("\u89c6\u9891\u6b63\u5728\u7f13\u51b2");
		bufferingView = progressBar;
		videoLayer.addView(progressBar, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
		rootLayout.addView(videoLayer,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout headerLayout = new LinearLayout(this);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setPadding(dp(4), 0, dp(4), 0);
		headerLayout.setBackgroundColor(surfaceColor);
		header = headerLayout;
		headerLayout.addView(createIconButton(R.drawable.ic_back, "\u8fd4\u56de\u89c6\u9891\u5217\u8868", new VideoActionTask(this, 0)),
				dpLayoutParams(48, 48));
		TextView titleLabel = createLabel(this, "\u6b63\u5728\u8fde\u63a5\u89c6\u9891\u2026", 16.0F, 4);
		titleLabel.setMaxLines(1);
		titleLabel.setEllipsize(TextUtils.TruncateAt.END);
		titleLabel.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		titleView = titleLabel;
		header.addView(titleLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
		ImageButton settings = settingsButton = createIconButton(R.drawable.ic_settings, "\u64ad\u653e\u8bbe\u7f6e",
				new VideoActionTask(this, 1));
		header.addView(settings, dpLayoutParams(48, 48));
		ImageButton fullscreen = fullscreenButton = createIconButton(R.drawable.ic_fullscreen, "\u5168\u5c4f",
				new VideoActionTask(this, 2));
		header.addView(fullscreen, dpLayoutParams(48, 48));
		// The header is a fixed 56 dp at the top, the same value updateVideoLayout uses as the
		// portrait top margin.
		rootLayout.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56), Gravity.TOP));
		LinearLayout controlsLayout = new LinearLayout(this);
		controlsLayout.setOrientation(LinearLayout.VERTICAL);
		controlsLayout.setBackgroundColor(surfaceColor);
		controlsLayout.setPadding(dp(12), dp(8), dp(12), dp(12));
		controls = controlsLayout;
		LinearLayout messageRow = new LinearLayout(this);
		messageRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView message = createText("", 12.0F, secondaryTextColor);
		message.setMaxLines(3);
		messageView = message;
		TextView retry = createTextButton("\u91cd\u8bd5", "\u91cd\u8bd5", new VideoActionTask(this, 3));
		retry.setTextColor(accentColor);
		retryButton = retry;
		messageRow.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
		messageRow.addView(retryButton, dpLayoutParams(56, 44));
		controls.addView(messageRow,
				dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		seekFrame = new FrameLayout(this);
		TextView current = createText("00:00", 12.0F, secondaryTextColor);
		current.setContentDescription("\u5f53\u524d\u64ad\u653e\u65f6\u95f4");
		currentTime = current;
		TextView total = createText("00:00", 12.0F, secondaryTextColor);
		total.setContentDescription("\u89c6\u9891\u603b\u65f6\u957f");
		total.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		totalTime = total;
		SeekBar bar = new SeekBar(this);
		// Max 1000 is the fixed scale that refreshUi and updateSeekPreview use for progress.
		bar.setMax(1000);
		bar.setProgressTintList(ColorStateList.valueOf(accentColor));
		bar.setThumbTintList(ColorStateList.valueOf(accentColor));
		bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.rgb(55, 60, 57)));
		bar.setContentDescription("\u64ad\u653e\u8fdb\u5ea6");
		bar.setPadding(dp(4), 0, dp(4), 0);
		seekBar = bar;
		bar.setOnSeekBarChangeListener(new SeekListener(this));
		seekFrame.addView(seekBar,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));
		seekFrame.addView(currentTime,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(20), Gravity.START | Gravity.TOP));
		FrameLayout.LayoutParams totalParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(20),
				Gravity.END | Gravity.TOP);
		totalParams.rightMargin = dp(4);
		seekFrame.addView(totalTime, totalParams);
		for (View item : ListFactory.listOf(new View[]{seekBar, currentTime, totalTime})) {
			item.addOnLayoutChangeListener(new LayoutChangeHandler(this, 0));
		}
		controls.addView(seekFrame, dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
		LinearLayout actionsLayout = new LinearLayout(this);
		actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
		actions = actionsLayout;
		repeatButton = createIconButton(R.drawable.ic_repeat, "\u5217\u8868\u5faa\u73af", new VideoActionTask(this, 4));
		previousButton = createIconButton(R.drawable.ic_previous, "\u4e0a\u4e00\u4e2a\u89c6\u9891", new VideoActionTask(this, 5));
		ImageButton play = createIconButton(R.drawable.ic_play, "\u64ad\u653e", new VideoActionTask(this, 6));
		play.setBackground(roundedBackground(accentColor, 28));
		play.setImageTintList(ColorStateList.valueOf(Color.rgb(18, 50, 39)));
		play.setPadding(dp(16), dp(16), dp(16), dp(16));
		playButton = play;
		nextButton = createIconButton(R.drawable.ic_next, "\u4e0b\u4e00\u4e2a\u89c6\u9891", new VideoActionTask(this, 11));
		// The initial 1× text is replaced by refreshUi with the player's real speed.
		speedButton = createTextButton("1\u00d7", "\u64ad\u653e\u901f\u5ea6", new VideoActionTask(this, 19));
		volumeButton = createIconButton(R.drawable.ic_volume, "\u5e94\u7528\u97f3\u91cf", new VideoActionTask(this, 23));
		ImageButton playlist = createIconButton(R.drawable.ic_playlist, "\u64ad\u653e\u5217\u8868", new VideoActionTask(this, 26));
		playlist.setImageTintList(ColorStateList.valueOf(accentColor));
		countButton = playlist;
		for (View item : ListFactory.listOf(new View[]{repeatButton, speedButton, previousButton,
				playButton, nextButton, volumeButton, playlist})) {
			// The play button gets a fixed 56 dp square, and the other six buttons share the
			// remaining width equally by weight.
			actions.addView(item, item == playButton ? dpLayoutParams(56, 56)
					: new LinearLayout.LayoutParams(0, dp(48), 1.0F));
		}
		controls.addView(actions, dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56));
		rootLayout.addView(controls,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		controls.addOnLayoutChangeListener(new LayoutChangeHandler(this, 1));
		FrameLayout lock = new FrameLayout(this);
		lock.setClickable(true);
		lock.setFocusable(true);
		lock.setVisibility(View.GONE);
		lock.setContentDescription("\u753b\u9762\u5df2\u9501\u5b9a");
		lockLayer = lock;
		TextView unlock = createTextButton("\u89e3\u9501", "\u89e3\u9501", new VideoActionTask(this, 28));
		unlock.setTextColor(accentColor);
		unlock.setBackground(roundedBackground(-434891497, 12));
		FrameLayout.LayoutParams unlockParams = new FrameLayout.LayoutParams(dp(88), dp(52), Gravity.END | Gravity.CENTER_VERTICAL);
		unlockParams.rightMargin = dp(16);
		lock.addView(unlock, unlockParams);
		// Added last so that, when visible, it covers and intercepts everything beneath it.
		rootLayout.addView(lockLayer,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RootInsetsListener insetsListener = new RootInsetsListener();
		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);
		setContentView(rootLayout);
		applySystemBars();
		// Restores the lock state saved in onSaveInstanceState, defaulting to unlocked. This also
		// sets control visibility and the auto-hide.
		setLocked(bundle != null ? bundle.getBoolean("videoLocked") : lockedByDefault);
		// The connection starts only after every view field exists, since refreshUi and the other
		// view methods dereference them.
		connectService();
	}

	@Override
	public final void onDestroy() {
		cancelPendingActions();
		started = false;
		handler.removeCallbacksAndMessages(null);
		Dialog dialog = this.currentDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		PlayerController player = this.player;
		if (player != null) {
			player.removeListener(playerListener);
			Float speed = this.originalSpeed;
			if (speed != null) {
				float value = speed.floatValue();
				if (player.isCommandAvailable(13)) {
					player.setPlaybackSpeed(value);
				}
			}
		}
		VideoPlayerView view = playerView;
		if (view != null) {
			view.setPlayer(null);
		}
		ControllerFuture future = controllerFuture;
		if (future != null) {
			PlayerController.releaseFuture(future);
		}
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		// Saves the lock so onCreate can restore it when the activity is recreated.
		bundle.putBoolean("videoLocked", locked);
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onStart() {
		// Removing the ticker before posting it keeps a single ticker queued even when onStart
		// runs again. All of this is skipped if the controls were never built.
		super.onStart();
		started = true;
		if (controls != null) {
			handler.removeCallbacks(progressTicker);
			handler.post(progressTicker);
			showControls();
		}
	}

	@Override
	public final void onStop() {
		started = false;
		cancelPendingActions();
		Dialog dialog = this.currentDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		handler.removeCallbacks(progressTicker);
		handler.removeCallbacks(hideControlsRunnable);
		PlayerController player = this.player;
		if (player != null) {
			MediaItem item = player.getCurrentMediaItem();
			String mediaId;
			if (item != null) {
				mediaId = item.mediaId;
			} else {
				mediaId = null;
			}
			if (isVideoSource(mediaId == null ? "" : mediaId)) {
				player.pause();
			}
		}
		View view = playerView;
		if (view != null) {
			view.setKeepScreenOn(false);
		}
		super.onStop();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus ends any hold, gesture or drag, so none of them carries on while another
		// window has focus.
		if (!hasFocus) {
			cancelPendingActions();
		}
	}

	/**
	 * Picks the insets controller variant by API level, 30 and up or older. In landscape it hides
	 * the system bars and gives the header and controls translucent colours so they overlay the
	 * video. Portrait shows the bars with the solid surface colour. It then forces the controls
	 * visible, updates the layout, requests insets again and restarts the auto-hide.
	 */
	public final void applySystemBars() {
		Window window = getWindow();
		View decorView = getWindow().getDecorView();
		KeyboardController keyboardController = new KeyboardController(decorView);
		InsetsController insetsController;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			insetsController = new InsetsController(window, keyboardController, 1);
		} else {
			insetsController = new InsetsController(window, keyboardController, 0);
		}
		insetsController.applyBehavior();
		fullscreenButton.setImageResource(isLandscape() ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
		fullscreenButton.setContentDescription(isLandscape() ? "\u9000\u51fa\u5168\u5c4f" : "\u5168\u5c4f");
		boolean landscape = isLandscape();
		header.setBackgroundColor(landscape ? -652995305 : surfaceColor);
		controls.setBackgroundColor(isLandscape() ? -434891497 : surfaceColor);
		if (isLandscape()) {
			insetsController.hideSystemBars();
		} else {
			insetsController.showSystemBars();
		}
		setControlsVisible(true);
		updateVideoLayout();
		ViewCompat.requestApplyInsets(rootLayout);
		scheduleHideControls();
	}

	public final void scheduleHideControls() {
		// Any queued hide is removed first, so each call restarts the 3.5 s countdown. Nothing is
		// queued unless started and canAutoHideControls both hold.
		handler.removeCallbacks(hideControlsRunnable);
		if (started && canAutoHideControls()) {
			handler.postDelayed(hideControlsRunnable, 3500L);
		}
	}

	/**
	 * Colour 0 gives a transparent fill, which the icon and text buttons use.
	 */
	public final GradientDrawable roundedBackground(int color, int radius) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(color);
		gradientDrawable.setCornerRadius(dp(radius));
		return gradientDrawable;
	}

	/**
	 * Auto-hide is allowed only in landscape while playing. It also needs no drag, no visible
	 * dialog and no touch exploration, so touch-exploration users keep the controls. Finally there
	 * must be no error from the player, this activity or the service.
	 */
	public final boolean canAutoHideControls() {
		PlayerController player = this.player;
		boolean touchExploration = ((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE))
				.isTouchExplorationEnabled();
		boolean landscape = isLandscape();
		boolean playing = player != null && player.isPlaying();
		Dialog dialog = this.currentDialog;
		boolean dialogShowing = dialog != null && dialog.isShowing();
		boolean hasError;
		if ((player != null ? player.getPlayerError() : null) == null && StringUtils.isBlank(errorMessage)) {
			PlaybackService service = PlaybackService.instance;
			if (service != null) {
				String serviceError = service.errorMessage;
				hasError = serviceError != null && !StringUtils.isBlank(serviceError);
			} else {
				hasError = false;
			}
		} else {
			hasError = true;
		}
		return landscape && playing && !dragging && !dialogShowing && !touchExploration && !hasError;
	}

	/**
	 * Resets every transient interaction: it removes the queued hold task, ends the service's
	 * temporary speed, marks the active gesture's state cancelled and finished, hides the hint and
	 * clears dragging. Each step only clears state, so the many callers can run it repeatedly.
	 */
	public final void cancelPendingActions() {
		handler.removeCallbacks(holdRunnable);
		holdActive = false;
		PlaybackService service = PlaybackService.instance;
		if (service != null) {
			VideoSettings settings = service.videoSettings;
			if (settings != null) {
				settings.endTemporarySpeed();
			}
		}
		TouchSession gesture = this.touchSession;
		if (gesture != null) {
			SeekGesture state = gesture.seekGesture;
			state.cancelled = true;
			state.seekActive = false;
			state.consumed = true;
		}
		this.touchSession = null;
		View hint = gestureHint;
		if (hint != null) {
			hint.setVisibility(View.GONE);
		}
		dragging = false;
	}

	/**
	 * Runs action against the player and turns any throwable into a short toast instead of letting
	 * it propagate. With no player nothing runs. Either way the UI is refreshed and the auto-hide
	 * restarted.
	 */
	public final void runWithPlayer(Callback action) {
		PlayerController player = this.player;
		if (player != null) {
			Object result;
			try {
				action.invoke(player);
				result = Unit.INSTANCE;
			} catch (Throwable e) {
				result = new ErrorResult(e);
			}
			if (Result.exceptionOrNull(result) != null) {
				Toast.makeText(this, "\u64cd\u4f5c\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
			}
		}
		refreshUi();
		scheduleHideControls();
	}

	/**
	 * Clears the activity error and releases any earlier future before building a new controller
	 * for PlaybackService. The controller is created with Util.getCurrentOrMainLooper(), and its initialisation
	 * is posted to that looper. The ControllerReadyCallback runs on the main executor once the
	 * future completes. A loader is built only when the token's impl requires one.
	 */
	public final void connectService() {
		errorMessage = "";
		ControllerFuture previous = controllerFuture;
		if (previous != null) {
			PlayerController.releaseFuture(previous);
		}
		ComponentName componentName = new ComponentName(this, PlaybackService.class);
		ServiceToken token = new ServiceToken(this, componentName);
		Bundle hints = Bundle.EMPTY;
		GlAttribute listener = new GlAttribute(6);
		Looper looper = Util.getCurrentOrMainLooper();
		ControllerFuture future = new ControllerFuture(looper);
		Dispatcher loader;
		if (token.impl.requiresLoader()) {
			TypedHolder holder = new TypedHolder(this);
			LoaderWrapper wrapper = new LoaderWrapper(holder);
			loader = new Dispatcher(7, wrapper);
		} else {
			loader = null;
		}
		PlayerController controller = new PlayerController(this, token, hints, listener, looper, future, loader);
		Util.postOrRun(new Handler(looper), new ControllerInitTask(future, controller, 0));
		controllerFuture = future;
		future.addListener(new ControllerReadyCallback(13, this, future), Checks.mainExecutor(this));
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. At density 2.625, 12 dp is 31.5 +
	 * 0.5 = 32 px.
	 */
	public final int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * Prefers the player's duration when it is positive. Otherwise it reads durationMs from the
	 * current item's metadata extras, clamped at 0, and returns 0 when there is no item, metadata
	 * or extras. Example: a player reporting 0 with extras holding 125000 returns 125000.
	 */
	public final long getDurationMs() {
		PlayerController player = this.player;
		long fallback = 0L;
		if (player == null) {
			return 0L;
		}
		Long duration = player.getDuration();
		long durationValue = duration.longValue();
		Long storedDuration = null;
		if (durationValue <= 0L) {
			duration = null;
		}
		if (duration != null) {
			return duration;
		}
		// fall back to the duration stored in the item's metadata extras
		MediaItem item = player.getCurrentMediaItem();
		if (item != null) {
			MediaMetadata metadata = item.mediaMetadata;
			if (metadata != null) {
				BaseBundle extras = metadata.extras;
				if (extras != null) {
					long stored = extras.getLong("durationMs");
					storedDuration = stored < 0L ? 0L : stored;
				}
			}
		}
		return storedDuration != null ? storedDuration.longValue() : fallback;
	}

	public final boolean isLandscape() {
		// Orientation 2 is landscape, and every orientation-dependent layout choice in this class
		// goes through this check.
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
