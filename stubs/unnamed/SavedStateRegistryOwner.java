package unnamed;

/** Stand-in for androidx.savedstate's SavedStateRegistryOwner: BaseFragment only declares it, so it has no members. */
public interface SavedStateRegistryOwner {
}
