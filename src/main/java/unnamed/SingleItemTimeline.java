/*
 * A timeline with exactly one window and one period, both placeholders for the given MediaItem.
 * Every index argument is ignored. The period uid is always
 * MaskingTimeline.PLACEHOLDER_PERIOD_UID, and the unknown times are filled with
 * -9223372036854775807.
 */
package unnamed;

public final class SingleItemTimeline extends PlaybackTimeline {
   public final MediaItem mediaItem;

   public SingleItemTimeline(final MediaItem mediaItem) {
      this.mediaItem = mediaItem;
   }

   @Override
   public final int getIndexOfPeriod(final Object uid) {
      int index;
      // Compared by reference, so only the shared PLACEHOLDER_PERIOD_UID object maps to index 0.
      if (uid == MaskingTimeline.PLACEHOLDER_PERIOD_UID) {
         index = 0;
      } else {
         index = -1;
      }

      return index;
   }

   @Override
   public final TimelinePeriod getPeriod(final int periodIndex, TimelinePeriod period, final boolean setIds) {
      // The id 0 and the placeholder uid are set only when setIds is true; otherwise both are
      // null.
      period.set(setIds ? Integer.valueOf(0) : null, setIds ? MaskingTimeline.PLACEHOLDER_PERIOD_UID : null, 0, -9223372036854775807L, 0L, Placeholder.NONE, true);
      return period;
   }

   @Override
   public final int getPeriodCount() {
      return 1;
   }

   @Override
   public final TimelineWindow getWindow(final int windowIndex, final TimelineWindow window, final long defaultPositionProjectionUs) {
      // windowIndex and defaultPositionProjectionUs are ignored. Every call fills the same window
      // for mediaItem and then marks it as a placeholder.
      window.set(TimelineWindow.SINGLE_WINDOW_UID, this.mediaItem, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, false, true, null, 0L, -9223372036854775807L, 0, 0, 0L);
      window.isPlaceholder = true;
      return window;
   }

   @Override
   public final Object getUidOfPeriod(final int periodIndex) {
      // Returns the same uid for any index, matching getIndexOfPeriod.
      return MaskingTimeline.PLACEHOLDER_PERIOD_UID;
   }

   @Override
   public final int getWindowCount() {
      return 1;
   }
}
