package unnamed;

/** Stand-in for the unidentified request settings KeyedRequest passes (name RequestConfig): only DEFAULTS. */
public final class RequestConfig {
    public static final RequestConfig DEFAULTS = new RequestConfig();

    private RequestConfig() {
    }
}
