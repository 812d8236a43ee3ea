package unnamed;

/**
 * Hands a scan result on to the caller's callback; a failed scan also leaves its message in the library's
 * errors for status().
 */
public final class CallbackWrapper implements Callback {
    public final Callback callback;
    public final LocalMediaLibrary library;
    public final String type;

    public CallbackWrapper(Callback callback, LocalMediaLibrary library, String type, int kind) {
        this.callback = callback;
        this.library = library;
        this.type = type;
    }

    @Override
    public Object invoke(Object result) {
        Throwable error = Result.exceptionOrNull(((Result) result).value);
        if (error != null) {
            library.errors.put(type, error instanceof ApiException ? ((ApiException) error).message : "扫描失败，请稍后重试");
        }
        return callback.invoke(result);
    }
}
