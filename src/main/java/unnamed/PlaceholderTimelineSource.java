/*
 * Wraps a child media source and exposes a masking timeline until the child reports a real one.
 * Before that, createPeriod returns a forwarding period, keeps it as pendingPeriod and starts
 * child preparation once. onTimelineChanged then installs the real timeline, maps placeholder uids
 * onto the child's first window and period, clamps the pending seek and creates the deferred child
 * period. mapMediaPeriodId maps the child's uids back to the placeholder. resetSourceState clears
 * prepareStarted and timelineApplied but keeps timelineReady.
 */
package unnamed;

import android.util.Pair;

/** A wrapping source that masks its child's timeline with a placeholder until the real one is known. */
public final class PlaceholderTimelineSource extends WrappingSource {

  /**
   * When true, prepareChildSource does nothing and preparation waits for the first createPeriod.
   */
  public final boolean placeholderEnabled;
  /**
   * Scratch window and period, overwritten by every timeline lookup in this class.
   */
  public final TimelineWindow window;
  public final Period period;

  public MaskingTimeline maskingTimeline;
  public ForwardingMediaPeriod pendingPeriod;
  /**
   * Once set, later timelines keep the existing replaced uids instead of taking new ones.
   */
  public boolean timelineReady;
  public boolean prepareStarted;
  /**
   * Set by the first onTimelineChanged after construction or reset. Until then, periods are
   * deferred.
   */
  public boolean timelineApplied;

  public PlaceholderTimelineSource(MediaSourceBase mediaSource, boolean useLazyPreparation) {
    super(mediaSource);
    placeholderEnabled = useLazyPreparation && mediaSource.supportsPlaceholder();
    window = new TimelineWindow();
    period = new Period();
    AbstractTimeline initialTimeline = mediaSource.getInitialTimeline();
    if (initialTimeline != null) {
      // Null replaced uids mean no placeholder mapping is ever applied for a source that has an
      // initial timeline.
      maskingTimeline = new MaskingTimeline(initialTimeline, /* replacedWindowUid= */ null, /* replacedPeriodUid= */ null);
      timelineReady = true;
    } else {
      MediaItem mediaItem = mediaSource.getMediaItem();
      maskingTimeline =
          new MaskingTimeline(
              new SingleItemTimeline(mediaItem),
              TimelineWindow.SINGLE_WINDOW_UID,
              MaskingTimeline.PLACEHOLDER_PERIOD_UID);
    }
  }

  @Override
  public final void prepareChildSource() {
    if (!placeholderEnabled) {
      prepareStarted = true;
      prepareChild(null, childSource);
    }
  }

  @Override
  public final ForwardingMediaPeriod createPeriod(MediaPeriodId id, AccountStore allocator, long startPositionUs) {
    ForwardingMediaPeriod mediaPeriod = new ForwardingMediaPeriod(id, allocator, startPositionUs);
    // A new forwarding period must not already belong to a source.
    Assertions.checkState(mediaPeriod.source == null);
    mediaPeriod.source = childSource;
    if (timelineApplied) {
      Object periodUidInSource = id.periodUid;
      // Placeholder ids from callers are translated to the child's real period uid before the
      // child period is created.
      if (maskingTimeline.replacedPeriodUid != null && periodUidInSource.equals(MaskingTimeline.PLACEHOLDER_PERIOD_UID)) {
        periodUidInSource = maskingTimeline.replacedPeriodUid;
      }
      mediaPeriod.createPeriod(id.withPeriodUid(periodUidInSource));
    } else {
      // Only the latest deferred period is kept. Its creation finishes in onTimelineChanged.
      this.pendingPeriod = mediaPeriod;
      if (!prepareStarted) {
        prepareStarted = true;
        prepareChild(/* id= */ null, childSource);
      }
    }
    return mediaPeriod;
  }

  @Override
  public final boolean canUpdateMediaItem(MediaItem mediaItem) {
    return childSource.canUpdateMediaItem(mediaItem);
  }

  @Override
  public final void releasePeriod(MediaPeriod mediaPeriod) {
    ForwardingMediaPeriod forwardingPeriodAndSource = (ForwardingMediaPeriod) mediaPeriod;
    // delegate is null while the period is still deferred, so there is no child period to release.
    if (forwardingPeriodAndSource.delegate != null) {
      forwardingPeriodAndSource.source.releasePeriod(forwardingPeriodAndSource.delegate);
    }
    if (mediaPeriod == pendingPeriod) {
      pendingPeriod = null;
    }
  }

  @Override
  public final void resetSourceState() {
    timelineApplied = false;
    prepareStarted = false;
    super.resetSourceState();
  }

  /**
   * Updates the {@link MediaItem} of this source and of the masking timeline.
   *
   * @param mediaItem The new item.
   */
  @Override
  public final void updateMediaItem(MediaItem mediaItem) {
    if (timelineReady) {
      AbstractTimeline timeline = maskingTimeline.timeline;
      // An existing ItemReplacingTimeline is unwrapped first, so repeated updates do not nest
      // wrappers.
      AbstractTimeline updatedTimeline =
          timeline instanceof ItemReplacingTimeline
              ? new ItemReplacingTimeline(((ItemReplacingTimeline) timeline).timeline, mediaItem)
              : new ItemReplacingTimeline(timeline, mediaItem);
      maskingTimeline =
          new MaskingTimeline(updatedTimeline, maskingTimeline.replacedWindowUid, maskingTimeline.replacedPeriodUid);
    } else {
      maskingTimeline =
          new MaskingTimeline(
              new SingleItemTimeline(mediaItem), TimelineWindow.SINGLE_WINDOW_UID, MaskingTimeline.PLACEHOLDER_PERIOD_UID);
    }
    childSource.updateMediaItem(mediaItem);
  }

  @Override
  public final MediaPeriodId mapMediaPeriodId(MediaPeriodId id) {
    Object periodUid = id.periodUid;
    // This is the reverse of the mapping in createPeriod, so ids leaving this source keep the
    // placeholder uid.
    return id.withPeriodUid(
        maskingTimeline.replacedPeriodUid != null && maskingTimeline.replacedPeriodUid.equals(periodUid)
            ? MaskingTimeline.PLACEHOLDER_PERIOD_UID
            : periodUid);
  }

  @Override
  public final void onTimelineChanged(AbstractTimeline realTimeline) {
    MaskingTimeline newTimeline;
    MediaPeriodId idForMaskingPeriodPreparation = null;
    // After the first real timeline, only the timeline is swapped and the pending seek is
    // re-clamped. The uid mapping stays fixed.
    if (timelineApplied) {
      maskingTimeline =
          new MaskingTimeline(realTimeline, maskingTimeline.replacedWindowUid, maskingTimeline.replacedPeriodUid);
      if (pendingPeriod != null) {
        clampPeriodPosition(pendingPeriod.pendingSeekUs);
      }
    } else if (realTimeline.isEmpty()) {
      if (timelineReady) {
        newTimeline =
            new MaskingTimeline(realTimeline, maskingTimeline.replacedWindowUid, maskingTimeline.replacedPeriodUid);
      } else {
        newTimeline =
            new MaskingTimeline(
                realTimeline, TimelineWindow.SINGLE_WINDOW_UID, MaskingTimeline.PLACEHOLDER_PERIOD_UID);
      }
      maskingTimeline = newTimeline;
    } else {

      // By default, the real timeline is resolved at the default position of its first window.
      realTimeline.getWindow(/* windowIndex= */ 0, window);
      long windowStartPositionUs = window.positionUs;
      Object oldWindowUid = window.uid;
      if (pendingPeriod != null) {
        long periodStartPositionUs = pendingPeriod.startPositionUs;
        maskingTimeline.getPeriodByUid(pendingPeriod.periodId.periodUid, period);
        // Example: a pending start of 2,000,000 us in a period offset 500,000 us within its window
        // gives 2,500,000 us. If that differs from the masking window's default position, that
        // value is used instead.
        long periodPositionUs = periodStartPositionUs + period.positionInWindowUs;
        maskingTimeline.getWindowProjected(/* windowIndex= */ 0, window, /* defaultPositionProjectionUs= */ 0);
        if (periodPositionUs != window.positionUs) {
          // The period seems to have moved within its window. Update the position.
          windowStartPositionUs = periodPositionUs;
        }
      }

      Pair<Object, Long> periodPositionUs =
          realTimeline.getPeriodPosition(
              window, period, /* windowIndex= */ 0, /* windowPositionUs= */ windowStartPositionUs);
      Object oldPeriodUid = periodPositionUs.first;
      long newPeriodPositionUs = periodPositionUs.second;

      if (timelineReady) {
        newTimeline =
            new MaskingTimeline(realTimeline, maskingTimeline.replacedWindowUid, maskingTimeline.replacedPeriodUid);
      } else {
        // First real timeline without an earlier one: its first window and the period at the
        // chosen position become the uids that the placeholders map to.
        newTimeline =
            new MaskingTimeline(realTimeline, oldWindowUid, oldPeriodUid);
      }
      maskingTimeline = newTimeline;
      // The deferred period is created only if its uid exists in the new timeline. Creation
      // happens after publishTimeline, so the new timeline is published first.
      if (pendingPeriod != null && clampPeriodPosition(newPeriodPositionUs)) {
        MediaPeriodId periodId = pendingPeriod.periodId;
        Object periodUid = periodId.periodUid;
        if (maskingTimeline.replacedPeriodUid != null && periodUid.equals(MaskingTimeline.PLACEHOLDER_PERIOD_UID)) {
          periodUid = maskingTimeline.replacedPeriodUid;
        }
        idForMaskingPeriodPreparation = periodId.withPeriodUid(periodUid);
      }
    }
    timelineReady = true;
    timelineApplied = true;
    publishTimeline(maskingTimeline);
    if (idForMaskingPeriodPreparation != null) {
      pendingPeriod.createPeriod(idForMaskingPeriodPreparation);
    }
  }

  public final boolean clampPeriodPosition(long positionUs) {
    long personalPositionUs = positionUs;
    ForwardingMediaPeriod mediaPeriod = pendingPeriod;
    int maskingPeriodIndex =
        maskingTimeline.getIndexOfPeriod(mediaPeriod.periodId.periodUid);
    // The pending period's uid is not in the masking timeline, so its seek is left unchanged.
    if (maskingPeriodIndex == -1) {
      return false;
    }
    maskingTimeline.getPeriod(maskingPeriodIndex, period, /* setIds= */ false);
    long periodDurationUs = period.durationUs;
    // -9223372036854775807L marks an unknown duration
    if (periodDurationUs != -9223372036854775807L && positionUs >= periodDurationUs) {
      // Example: a duration of 10,000,000 us and a position of 12,000,000 us give 9,999,999 us.
      // With a zero duration, Math.max keeps the result at 0.
      personalPositionUs = Math.max(0, periodDurationUs - 1);
    }
    mediaPeriod.pendingSeekUs = personalPositionUs;
    return true;
  }
}
