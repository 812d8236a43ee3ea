package unnamed;

/**
 * Stand-in for media3's merged audio lambdas under the R8 name CallbackTask. Kind 6, the only one
 * built here, tells the listener that its audio track was released.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((ReleaseListener) target).onAudioTrackReleased();
    }
}
