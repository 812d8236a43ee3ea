package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for media3's LoadEventInfo (R8 name ResponseHandler): idSource numbers the loads. */
public final class ResponseHandler {
    public static final AtomicLong idSource = new AtomicLong();
}
