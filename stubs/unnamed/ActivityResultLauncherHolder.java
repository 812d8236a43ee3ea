package unnamed;

/** Stand-in for androidx.activity's ActivityResultRegistry.CallbackAndContract (R8 name ActivityResultLauncherHolder). */
public final class ActivityResultLauncherHolder {
    public final ResultCallback launcher;

    public ActivityResultLauncherHolder(ResultCallback launcher) {
        this.launcher = launcher;
    }
}
