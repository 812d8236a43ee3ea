/*
 * A BaseRequest built with the default RequestConfig and a null third argument, which also carries
 * a key object.
 */
package unnamed;

public final class KeyedRequest extends BaseRequest {
   public final Object key;

   public KeyedRequest(RequestSource task, RequestTarget view, RequestCallback listener, Object key) {
      super(task, view, null, listener, RequestConfig.DEFAULTS);
      this.key = key;
   }
}
