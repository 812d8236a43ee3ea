package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for media3's SceneRenderer: only the new-frame flag this app sets. */
public final class FrameRenderer {
    public final AtomicBoolean frameAvailable = new AtomicBoolean();
}
