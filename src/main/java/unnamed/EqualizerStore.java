/*
 * Keeps one system equalizer bound to a playback audio session. Settings are persisted through the
 * owner callback, and an EffectSession comes from the provider for each positive session id.
 * Applying means: disable the effect, write band levels or a system preset, re-enable it, then
 * publish an EqState into state for readers. A failure while creating or applying releases the
 * effect and publishes an unavailable state. The second constructor reuses the same Object fields
 * for another job: sendResult delivers a child-load result once to a still-connected browser
 * client.
 */
package unnamed;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统均衡器的会话绑定、预设应用与状态发布；
 * 第二个构造函数用于回传 onLoadChildren 结果。
 */
public final class EqualizerStore {
    /**
     * In the equalizer role, whether playback is active; in the result role, set once sendResult
     * has run.
     */
    public boolean enabled;
    public int audioSessionId;
    /**
     * Receives new settings in the equalizer role; in the result role it is only the tag in the
     * repeated-call failure.
     */
    public final Object owner;
    /**
     * Maps a session id to an EffectSession in the equalizer role; holds the client connection in
     * the result role.
     */
    public final Object provider;
    public Object settings;
    public Object state;
    /**
     * The current EffectSession, or null; the options Bundle in the result role.
     */
    public Object effectSession;

    public EqualizerStore(EqConfig settings, Callback settingsStore, Callback factory) {
        this.owner = settingsStore;
        this.provider = factory;
        this.settings = settings;
        // Starts idle with session 0, until setSession binds a real session.
        this.state = new EqState(settings.enabled, "idle", "播放歌曲后可调节均衡器", 0, 240);
    }

    /** 保存新设置并重新应用；没有效果器时只更新开关状态。 */
    public void update(EqConfig nextSettings) {
        ((Callback) owner).invoke(nextSettings);
        // The callback receives the settings before they are stored or applied, so they are
        // persisted even if applying then fails.
        settings = nextSettings;
        try {
            applyEffect();
        } catch (Exception error) {
            markUnavailable();
        }
        // With no effect, which includes the case where applyEffect just failed, only the enabled
        // flag changes; every other field of the previous state is carried over.
        if (effectSession == null) {
            EqState current = (EqState) state;
            state = new EqState(
                ((EqConfig) settings).enabled,
                current.active,
                current.status,
                current.message,
                current.layout,
                current.levels,
                current.preset,
                current.sessionId
            );
        }
    }

    /**
     * 绑定或切换音频会话。sessionId≤0 视为不可用；
     * 同一 sessionId 与同一 enabled 时不重复处理（force 除外）。
     */
    public void setSession(int sessionId, boolean isActive, boolean force) {
        // For example, after (42, true), a second call with (42, true, false) returns at once;
        // force=true rebinds the same session.
        if (!force && audioSessionId == sessionId && enabled == isActive) {
            return;
        }
        // The old effect is released before the new id is recorded, so it is never left running on
        // the previous session.
        releaseEffect();
        audioSessionId = sessionId;
        enabled = isActive;
        // No effect is made here: an active player without a usable session gets the waiting
        // message, and an inactive one gets the idle message.
        if (!isActive || sessionId <= 0) {
            state = new EqState(
                ((EqConfig) settings).enabled,
                "idle",
                isActive ? "等待音频输出就绪" : "播放歌曲后可调节均衡器",
                0,
                240
            );
            return;
        }
        try {
            EffectSession session = (EffectSession) ((Callback) provider).invoke(sessionId);
            effectSession = session;
            // The layout is reset before applyEffect reads its bands, level range and presets.
            session.layout.reset();
            applyEffect();
        } catch (Exception error) {
            markUnavailable();
        }
    }

    /** 仅在持有均衡器控制权时返回当前会话，否则提示并返回 null。 */
    public EffectSession getControlledEffect() {
        // The message is reported here, so callers only have to check for null.
        EffectSession session = (EffectSession) effectSession;
        if (session == null || !session.equalizer.hasControl()) {
            ErrorReports.report("均衡器暂不可调节，请先播放歌曲或重试");
            return null;
        }
        return session;
    }

    /** The adjustable effect's layout and levels; without control of one, the warning is thrown. */
    public EqSnapshot snapshot() {
        // Goes through getControlledEffect, so the no-control message is reported before
        // EqSnapshot is built from its result.
        return new EqSnapshot(getControlledEffect());
    }

    /** 先关闭均衡器，写入频段或预设，再按设置重新开启。 */
    public void applyEffect() {
        EffectSession session = (EffectSession) effectSession;
        if (session == null) {
            return;
        }
        Equalizer equalizer = session.equalizer;
        // Without control, nothing is written; publishState records the blocked status.
        if (!equalizer.hasControl()) {
            publishState(false);
            return;
        }
        // If disabling fails, the method reports and returns before writing levels or publishing
        // state.
        if (equalizer.setEnabled(false) != AudioEffect.SUCCESS) {
            ErrorReports.report("系统均衡器开关失败");
            return;
        }
        EqBandLayout layout = session.layout;
        EqConfig config = (EqConfig) settings;
        String preset = resolvePreset(layout);
        if ("flat".equals(preset)) {
            for (int i = 0; i < layout.bands.size(); i++) {
                equalizer.setBandLevel((short) i, (short) 0);
            }
        } else if ("custom".equals(preset)) {
            List levels = (List) config.curves.get(layout.levelKey());
            // A missing curve, or one whose size differs from the band count, becomes all zeros: a
            // stored 10-level curve on a 5-band layout gives five zeros.
            if (levels == null || levels.size() != layout.bands.size()) {
                levels = new ArrayList<Integer>();
                for (int index = 0; index < layout.bands.size(); index++) {
                    levels.add(0);
                }
            }
            for (int i = 0; i < levels.size(); i++) {
                // Clamped to the layout range before the cast to short: with a range of
                // -1500..1500, a stored 2000 becomes 1500.
                int level = MathUtils.clamp(((Number) levels.get(i)).intValue(), layout.minLevel, layout.maxLevel);
                equalizer.setBandLevel((short) i, (short) level);
            }
        } else {
            // resolvePreset returns any other value only when "system:" plus a listed preset name
            // equals it.
            int presetIndex = layout.presets.indexOf(StringUtils.removePrefix(preset, "system:"));
            equalizer.usePreset((short) presetIndex);
        }
        // The effect is re-enabled only if the settings ask for it; a failure here skips
        // publishing.
        if (equalizer.setEnabled(config.enabled) != AudioEffect.SUCCESS) {
            ErrorReports.report("系统均衡器开关失败");
            return;
        }
        publishState(false);
    }

    /** 当前设备不支持所选系统预设时回退为 "flat"。 */
    public String resolvePreset(EqBandLayout source) {
        EqConfig config = (EqConfig) settings;
        // For example, "system:Rock" is kept when "Rock" is in the layout's presets and becomes
        // "flat" when it is not.
        if (Equality.areEqual(config.preset, "flat")
            || Equality.areEqual(config.preset, "custom")) {
            return config.preset;
        }
        for (Object preset : source.presets) {
            if (("system:" + (String) preset).equals(config.preset)) {
                return config.preset;
            }
        }
        return "flat";
    }

    /** 释放效果器并标记为不可用。 */
    public void markUnavailable() {
        releaseEffect();
        // The failed session id stays recorded in the unavailable state.
        state = new EqState(
            ((EqConfig) settings).enabled,
            "unavailable",
            "此设备暂不可用系统均衡器，可重试；音乐播放不受影响",
            audioSessionId,
            112
        );
    }

    /** 根据均衡器的实际参数生成新的状态；参数异常时标记为不可用。 */
    public void publishState(boolean force) {
        EffectSession session = (EffectSession) effectSession;
        if (session == null) {
            return;
        }
        EqBandLayout source = session.layout;
        Equalizer equalizer = session.equalizer;
        try {
            // A forced publish re-applies the whole configuration; applyEffect publishes with
            // force=false, so this branch does not run again.
            if (force && equalizer.hasControl()) {
                applyEffect();
                return;
            }
            List<Integer> levels = session.currentBandLevels();
            // A wrong band count or an out-of-range level throws, and the catch below marks the
            // equalizer unavailable.
            if (levels.size() != source.bands.size()
                || levels.stream().anyMatch(level -> level > source.maxLevel || source.minLevel > level)) {
                throw new IllegalStateException("Check failed.");
            }
            EqConfig config = (EqConfig) settings;
            boolean canControl = equalizer.hasControl();
            boolean shouldEnable = config.enabled;
            boolean active = canControl && equalizer.getEnabled();
            // Status follows the effect's real enabled state, not the configured one.
            String status = !canControl ? "blocked" : equalizer.getEnabled() ? "active" : "off";
            // Messages in priority order: lost control, unsupported preset fallback, no custom
            // curve for this layout, then on or off.
            String message = !canControl
                ? "均衡器控制权被系统或其他音效占用；音乐仍可播放"
                : !Equality.areEqual(config.preset, resolvePreset(source))
                    ? "原预设在当前设备不可用，已使用平直"
                    : Equality.areEqual(config.preset, "custom") && !config.curves.containsKey(source.levelKey())
                        ? "当前频段布局暂无自定义参数，已使用平直"
                        : equalizer.getEnabled() ? "均衡器已启用" : "均衡器已关闭";
            // shouldEnable is what the settings request, while active is what the effect is
            // actually doing.
            EqState nextState = new EqState(shouldEnable, active, status, message, source, levels, resolvePreset(source), audioSessionId);
            state = nextState;
        } catch (Exception error) {
            markUnavailable();
        }
    }

    /** 关闭并释放当前效果器，失败时忽略。 */
    public void releaseEffect() {
        EffectSession session = (EffectSession) effectSession;
        // Cleared first, so the old effect is never reused even if disabling or releasing throws.
        effectSession = null;
        if (session != null) {
            try {
                Equalizer equalizer = session.equalizer;
                if (equalizer.hasControl() && equalizer.setEnabled(false) != AudioEffect.SUCCESS) {
                    throw new IllegalStateException("系统均衡器开关失败");
                }
            } catch (Throwable ignored) {
            }
        }
        // Release sits in its own try block, so a failed disable still lets the effect be
        // released.
        if (session != null) {
            try {
                Equalizer equalizer = session.equalizer;
                equalizer.setControlStatusListener(null);
                equalizer.release();
            } catch (Throwable ignored) {
            }
        }
    }

    /** 把子项结果回传给仍然连接着的客户端；重复调用时交给 ResultErrors 处理。 */
    public void sendResult() {
        // Only the first call sends; every later call goes to ResultErrors.fail with owner as the
        // tag.
        if (!enabled) {
            enabled = true;
            Bundle bundle = (Bundle) effectSession;
            String id = (String) settings;
            ConnectionMap connectionMap = ((BrowserService) state).connections;
            BinderDeathWatcher activeConnection = (BinderDeathWatcher) provider;
            MenuItemListener callback = activeConnection.callback;
            String caller = activeConnection.packageName;
            // Sends only when the connection map still holds this exact connection object for the
            // client's binder; otherwise it logs a warning and drops the result.
            if (connectionMap.getOrDefault(((Messenger) callback.messenger).getBinder(), null) != activeConnection) {
                LogUtil.warn("MBServiceCompat",
                    "Not sending onLoadChildren result for connection that has been disconnected. pkg=" +
                    caller + " id=" + id);
            } else {
                if ((audioSessionId & 1) != 0) {
                    int flag = BrowserService.loadFlag;
                }
                try {
                    // A RemoteException is logged and not rethrown, and the sent flag stays set.
                    callback.sendChildren(id, null, bundle);
                } catch (RemoteException error) {
                    LogUtil.error("MBServiceCompat", "Calling onLoadChildren() failed for id=" + id
                        + " package=" + caller);
                }
            }
            return;
        }
        ResultErrors.fail("sendResult() called when either sendResult() or sendError() had already been called for: ", owner);
    }

    /**
     * Result role: the fields hold the service, the connection, the parent id and the options, and
     * enabled starts false.
     */
    public EqualizerStore(BrowserService browserService, Object debugTag, BinderDeathWatcher connection, String parentId, Bundle options) {
        state = browserService;
        provider = connection;
        settings = parentId;
        effectSession = options;
        this.owner = debugTag;
    }
}
