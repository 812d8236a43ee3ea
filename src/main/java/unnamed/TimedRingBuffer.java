/*
 * Queue of values ordered by strictly rising timestamps, kept in two parallel arrays that double
 * when full. head indexes the oldest entry and size counts the live ones. add appends at the tail
 * and first discards everything when a timestamp fails to move forward. poll and pollDue remove
 * from the head under the instance lock; pollUntil, removeHead and grow take no lock of their own.
 * The float-array constructor and applyTypeface give the same fields other meanings, so each
 * instance serves a single role.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

// 按时间戳排列的环形缓冲。applyTypeface 复用同一组字段：head 为字重，size 为样式标志，
// timestamps 持有 TextView 的弱引用，values 持有文本样式辅助对象。
public final class TimedRingBuffer {
  public int head;
  public int size;
  public Object timestamps;
  public Object values;

  public TimedRingBuffer() {
    timestamps = new long[10];
    values = new Object[10];
  }

  /**
   * The check is computed in long to avoid int overflow and requires timestamps.length * 2 to
   * equal values.length * 3; e.g. 6 timestamps need 4 values.
   */
  public TimedRingBuffer(int head, float[] timestamps, float[] values, int size) {
    this.head = head;
    Assertions.checkArgument((timestamps.length * 2L) == (values.length * 3L));
    this.timestamps = timestamps;
    this.values = values;
    this.size = size;
  }

  public TimedRingBuffer(int ignored) {}

  public synchronized void add(long timestamp, Object value) {
    if (size > 0) {
      // tailIndex is the newest entry; with head 8, size 4 and length 10 it is (8 + 4 - 1) % 10 =
      // 1.
      int tailIndex = (head + size - 1) % ((Object[]) values).length;
      // 时间戳回退时丢弃全部已缓存的条目。
      if (timestamp <= ((long[]) timestamps)[tailIndex]) {
        clear();
      }
    }
    // grow runs before the tail is computed so the index uses the possibly doubled length.
    grow();
    int tail = (head + size) % ((Object[]) values).length;
    ((long[]) timestamps)[tail] = timestamp;
    ((Object[]) values)[tail] = value;
    size++;
  }

  public void flushOnMainThread() {
    new Handler(Looper.getMainLooper()).post(new BufferTask(this));
  }

  public synchronized void clear() {
    head = 0;
    size = 0;
    // Only values are nulled to drop references; stale timestamps remain, but they lie outside
    // size.
    Arrays.fill((Object[]) values, null);
  }

  /**
   * Does nothing until size reaches capacity, then unwraps the ring head segment first into arrays
   * twice as large. E.g. with capacity 4 and head 3, slot 3 moves to 0 and slots 0 to 2 move to 1
   * to 3. head then resets to 0.
   */
  public void grow() {
    int capacity = ((Object[]) values).length;
    if (size < capacity) {
      return;
    }
    int newCapacity = capacity * 2;
    long[] newTimestamps = new long[newCapacity];
    Object[] newValues = new Object[newCapacity];
    int headToEnd = capacity - head;
    System.arraycopy(
        /* src= */ (long[]) timestamps,
        /* srcPos= */ head,
        /* dest= */ newTimestamps,
        /* destPos= */ 0,
        /* length= */ headToEnd);
    System.arraycopy(
        /* src= */ (Object[]) values,
        /* srcPos= */ head,
        /* dest= */ newValues,
        /* destPos= */ 0,
        /* length= */ headToEnd);
    if (head > 0) {
      System.arraycopy(
          /* src= */ (long[]) timestamps,
          /* srcPos= */ 0,
          /* dest= */ newTimestamps,
          /* destPos= */ headToEnd,
          /* length= */ head);
      System.arraycopy(
          /* src= */ (Object[]) values,
          /* srcPos= */ 0,
          /* dest= */ newValues,
          /* destPos= */ headToEnd,
          /* length= */ head);
    }
    timestamps = newTimestamps;
    values = newValues;
    head = 0;
  }

  public void applyTypeface(Typeface tf) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // head acts as a weight here, and -1 keeps the typeface unchanged; bit value 2 of size is
      // passed as the boolean flag.
      int i = this.head;
      if (i != -1) {
        tf = TypefaceWeights.create(tf, i, (this.size & 2) != 0);
      }
    }
    TextStyleHelper helper = (TextStyleHelper) this.values;
    WeakReference textViewWeak = (WeakReference) this.timestamps;
    boolean pending = helper.asyncFontPending;
    // Only acts while asyncFontPending is set: the typeface is recorded on the helper and applied
    // to the view if it still exists.
    if (pending) {
      helper.fontTypeface = tf;
      TextView textView = (TextView) textViewWeak.get();
      if (textView != null) {
        int style = helper.style;
        // An attached view receives the typeface through a task posted to it; a detached one is
        // updated at once.
        if (textView.isAttachedToWindow()) {
          textView.post(new SetTypefaceTask(textView, tf, style));
        } else {
          textView.setTypeface(tf, style);
        }
      }
    }
  }

  /**
   * Removes due entries from the head and returns the last one removed, or null when nothing is
   * taken. With exclusive set it stops at the first future entry. Otherwise it also takes one
   * future entry that is closer than the last past one. E.g. timestamps 90, 105 and 110 polled at
   * 100 give diffs 10 and then -5. Since 5 < 10, 105 is taken. For 110, 10 >= -5, so it stops
   * there.
   */
  public Object pollUntil(long timestamp, boolean exclusive) {
    long bestDiff = Long.MAX_VALUE;
    Object lastValue = null;
    while (size > 0) {
      long diff = timestamp - ((long[]) timestamps)[head];
      if (diff < 0) {
        if (exclusive || -diff >= bestDiff) {
          break;
        }
      }
      bestDiff = diff;
      lastValue = removeHead();
    }
    return lastValue;
  }

  public synchronized Object poll() {
    if (size == 0) {
      return null;
    }
    return removeHead();
  }

  public synchronized Object pollDue(long timestamp) {
    return pollUntil(timestamp, true);
  }

  public Object removeHead() {
    // An empty buffer fails the state check.
    Assertions.checkState(size > 0);
    Object[] slots = (Object[]) values;
    int index = head;
    Object value = slots[index];
    // The slot is nulled so the buffer holds no reference, and head advances with wraparound.
    slots[index] = null;
    head = (index + 1) % slots.length;
    size--;
    return value;
  }

  public synchronized int size() {
    return size;
  }
}
