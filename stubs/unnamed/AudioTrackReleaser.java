package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for media3's DefaultAudioSink as it releases audio tracks off the playback thread (R8
 * name AudioTrackReleaser): the shared release executor and the count of releases pending on it,
 * both guarded by releaseExecutorLock.
 */
public final class AudioTrackReleaser {
    public static final Object releaseExecutorLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioTrackReleaser() {
    }
}
