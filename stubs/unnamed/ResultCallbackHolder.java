package unnamed;

/** Stand-in for androidx.activity's ActivityResultRegistry.CallbackAndContract. */
public final class ResultCallbackHolder {
    /**
     * Unlike androidx, keeps no contract.
     */
    public final ResultCallback callback;

    public ResultCallbackHolder(ResultCallback callback) {
        this.callback = callback;
    }
}
