package unnamed;

/** Stand-in for androidx.lifecycle's ViewModelStoreOwner: BaseFragment only declares it, so it has no members. */
public interface ViewModelStoreOwner {
}
