package unnamed;

import app.tauri.plugin.Invoke;

import java.util.List;

/**
 * The plugin's play entry for cloud queues: CloudController hands it the resolved items, the index to
 * start at and the guard that tells whether the request is still current; it answers the invoke.
 */
public interface Bridge {
    void play(List items, int startIndex, PlayGuard guard, Invoke invoke);
}
