package unnamed;

/** Stand-in for androidx.lifecycle's HasDefaultViewModelProviderFactory: BaseFragment only declares it, so it has no members. */
public interface HasDefaultViewModelProviderFactory {
}
