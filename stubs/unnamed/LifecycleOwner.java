package unnamed;

/** Stand-in for androidx.lifecycle's LifecycleOwner: BaseFragment only declares it, so it has no members. */
public interface LifecycleOwner {
}
