/*
 * Shifts media timestamps by one offset so that the first adjusted sample lands on a chosen base
 * time, and unwraps 33-bit 90 kHz transport-stream timestamps into microseconds before shifting.
 * reset picks the mode: a base value, Long.MAX_VALUE for pass-through with offset 0, or the value
 * one below it for shared initialization, where one thread supplies the base through
 * sharedInitializeOrWait and other threads wait. Every method synchronizes on the instance, and
 * once set, the offset stays fixed until the next reset.
 */
package unnamed;

import java.math.RoundingMode;

public final class TimestampAdjuster {
    public long timestampOffsetUs;
    public long lastUnadjustedTimestampUs;
    public final ThreadLocal nextSampleTimestampUs = new ThreadLocal();
    public long firstSampleTimestampUs;

    public final synchronized long adjustSampleTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            if (!this.isInitialized()) {
                long sample = this.firstSampleTimestampUs;
                long base = sample;
                // In this mode the base is the value the current thread stored through
                // sharedInitializeOrWait. If that thread stored nothing, getClass throws.
                if (sample == 9223372036854775806L) {
                    Long pending = (Long)this.nextSampleTimestampUs.get();
                    pending.getClass();
                    base = pending;
                }

                // The offset makes this first sample map to the base; e.g. base 1000000 and timeUs
                // 5000000 give offset -4000000, so this call returns 1000000.
                this.timestampOffsetUs = base - timeUs;
                // Wakes threads blocked in sharedInitializeOrWait once the offset is known.
                this.notifyAll();
            }

            // Stored unshifted, so the TS methods can choose the wrap nearest to this value.
            this.lastUnadjustedTimestampUs = timeUs;
            return this.timestampOffsetUs + timeUs;
        }
    }

    public final synchronized long adjustTsTimestamp(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            long last = this.lastUnadjustedTimestampUs;
            long wraps;
            long candidate;
            if (last != -9223372036854775807L) {
                // Picks the 33-bit wrap closest to the last timestamp.
                last = Util.scaleLargeValue(last, 90000L, 1000000L, RoundingMode.DOWN);
                // Adding half a wrap (2^32) before dividing by 2^33 rounds to the nearest wrap;
                // e.g. last 8589934000 ticks and pts 100 give wraps 1, so 8589934692 beats
                // candidate 100.
                wraps = (4294967296L + last) / 8589934592L;
                candidate = pts + (wraps - 1L) * 8589934592L;
                pts += wraps * 8589934592L;
                if (Math.abs(candidate - last) < Math.abs(pts - last)) {
                    pts = candidate;
                }
            }

            pts = Util.scaleLargeValue(pts, 1000000L, 90000L, RoundingMode.DOWN);
            return this.adjustSampleTimestamp(pts);
        }
    }

    public final synchronized long adjustTsTimestampGreaterThanPreviousTimestamp(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            long last = this.lastUnadjustedTimestampUs;
            long wraps;
            long candidate;
            if (last != -9223372036854775807L) {
                // Picks the first 33-bit wrap not before the last timestamp.
                last = Util.scaleLargeValue(last, 90000L, 1000000L, RoundingMode.DOWN);
                wraps = last / 8589934592L;
                candidate = pts + 8589934592L * wraps;
                pts += 8589934592L * (wraps + 1L);
                // E.g. last 8589934000 ticks and pts 100 give candidate 100, below last, so pts
                // becomes 8589934692; with last 50, candidate 100 is kept.
                if (candidate >= last) {
                    pts = candidate;
                }
            }

            pts = Util.scaleLargeValue(pts, 1000000L, 90000L, RoundingMode.DOWN);
            return this.adjustSampleTimestamp(pts);
        }
    }

    public final synchronized long getFirstSampleTimestampUs() {
        long sample = this.firstSampleTimestampUs;
        // Both sentinel modes report the unset value instead of the sentinel itself.
        return sample != Long.MAX_VALUE && sample != 9223372036854775806L ? sample : -9223372036854775807L;
    }

    public final synchronized long getTimestampOffsetUs() {
        return this.timestampOffsetUs;
    }

    public final synchronized boolean isInitialized() {
        return this.timestampOffsetUs != -9223372036854775807L;
    }

    public final synchronized void reset(long firstSampleTimestampUs) {
        long offset = -9223372036854775807L;
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        // Long.MAX_VALUE initializes at once with offset 0, so timestamps pass through unchanged.
        if (firstSampleTimestampUs == Long.MAX_VALUE) {
            offset = 0L;
        }

        this.timestampOffsetUs = offset;
        this.lastUnadjustedTimestampUs = -9223372036854775807L;
    }

    public final synchronized void sharedInitializeOrWait(long nextSampleTimestampUs, boolean canInitialize) throws InterruptedException {
        // Valid only in shared-initialization mode; any other reset value fails this state check.
        Assertions.checkState(this.firstSampleTimestampUs == 9223372036854775806L);
        if (!this.isInitialized()) {
            // The pending value is stored per thread, so only this thread's first adjustSampleTimestamp
            // call uses it. Other callers block until the offset is set.
            if (canInitialize) {
                this.nextSampleTimestampUs.set(nextSampleTimestampUs);
            } else {
                // The loop rechecks the condition after each wake-up, because wait can return
                // before the offset is set.
                while (!this.isInitialized()) {
                    this.wait();
                }

            }
        }
    }

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.reset(firstSampleTimestampUs);
    }
}
