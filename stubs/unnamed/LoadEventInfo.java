package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for media3's LoadEventInfo: idSource numbers the loads. */
public final class LoadEventInfo {
    public static final AtomicLong idSource = new AtomicLong();
}
