package unnamed;

/** Stand-in for the unidentified request base KeyedRequest extends (name BaseRequest): nothing but its constructor is called. */
public abstract class BaseRequest {
    protected BaseRequest(RequestSource source, RequestTarget target, Object data, RequestCallback callback, RequestConfig config) {
    }
}
