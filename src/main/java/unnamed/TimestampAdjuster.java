package unnamed;

import java.math.RoundingMode;

public final class TimestampAdjuster {
    public long timestampOffset;
    public long lastPts;
    public final ThreadLocal pendingValue = new ThreadLocal();
    public long lastSampleTimestamp;

    public final synchronized long adjustTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            if (!this.isInitialized()) {
                long sample = this.lastSampleTimestamp;
                long base = sample;
                // In this mode the base is the value the current thread stored through
                // awaitInitialization. If that thread stored nothing, getClass throws.
                if (sample == 9223372036854775806L) {
                    Long pending = (Long)this.pendingValue.get();
                    pending.getClass();
                    base = pending;
                }

                // The first timestamp fixes the offset so that it maps to base. For example, base
                // 0 and timeUs 1000 give an offset of -1000 and an output of 0.
                this.timestampOffset = base - timeUs;
                // Wakes threads blocked in awaitInitialization once the offset is known.
                this.notifyAll();
            }

            this.lastPts = timeUs;
            return this.timestampOffset + timeUs;
        }
    }

    public final synchronized long adjustNearest(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            long last = this.lastPts;
            long wraps;
            long candidate;
            if (last != -9223372036854775807L) {
                // Picks the 33-bit wrap closest to the last timestamp.
                last = Bytes.scaleLargeValue(last, 90000L, 1000000L, RoundingMode.DOWN);
                // Example: with last at 2^33 + 10 ticks and pts 5, wraps is 1. The candidates are
                // 5 and 5 + 2^33, and the closer one, 5 + 2^33, is kept.
                wraps = (4294967296L + last) / 8589934592L;
                candidate = pts + (wraps - 1L) * 8589934592L;
                pts += wraps * 8589934592L;
                if (Math.abs(candidate - last) < Math.abs(pts - last)) {
                    pts = candidate;
                }
            }

            pts = Bytes.scaleLargeValue(pts, 1000000L, 90000L, RoundingMode.DOWN);
            return this.adjustTimestamp(pts);
        }
    }

    public final synchronized long adjustForward(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            long last = this.lastPts;
            long wraps;
            long candidate;
            if (last != -9223372036854775807L) {
                // Picks the first 33-bit wrap not before the last timestamp.
                last = Bytes.scaleLargeValue(last, 90000L, 1000000L, RoundingMode.DOWN);
                wraps = last / 8589934592L;
                candidate = pts + 8589934592L * wraps;
                pts += 8589934592L * (wraps + 1L);
                if (candidate >= last) {
                    pts = candidate;
                }
            }

            pts = Bytes.scaleLargeValue(pts, 1000000L, 90000L, RoundingMode.DOWN);
            return this.adjustTimestamp(pts);
        }
    }

    public final synchronized long getLastSample() {
        long sample = this.lastSampleTimestamp;
        // Both sentinel modes report the unset value instead of a real sample time.
        return sample != Long.MAX_VALUE && sample != 9223372036854775806L ? sample : -9223372036854775807L;
    }

    public final synchronized boolean isInitialized() {
        return this.timestampOffset != -9223372036854775807L;
    }

    public final synchronized void reset(long sampleTimestamp) {
        long offset = -9223372036854775807L;
        this.lastSampleTimestamp = sampleTimestamp;
        // Long.MAX_VALUE means an offset of 0, so timestamps pass through unchanged.
        if (sampleTimestamp == Long.MAX_VALUE) {
            offset = 0L;
        }

        this.timestampOffset = offset;
        // Clears the last timestamp so that wrap handling does not anchor to a timestamp from
        // before the reset.
        this.lastPts = -9223372036854775807L;
    }

    public final synchronized void awaitInitialization(long pendingTimestamp, boolean setPending) throws InterruptedException {
        // Only valid when the adjuster was reset with Long.MAX_VALUE - 1.
        Assertions.checkState(this.lastSampleTimestamp == 9223372036854775806L);
        if (!this.isInitialized()) {
            // The pending value is stored per thread, so only this thread's first adjustTimestamp
            // call uses it. Other callers block until the offset is set.
            if (setPending) {
                this.pendingValue.set(pendingTimestamp);
            } else {
                while (!this.isInitialized()) {
                    this.wait();
                }

            }
        }
    }

    public TimestampAdjuster(long sampleTimestamp) {
        this.reset(sampleTimestamp);
    }
}
