package unnamed;

import android.content.ServiceConnection;

/** Stand-in for the R8 name BinderConnection: the ServiceConnection a ServiceClient binds with. */
public interface BinderConnection extends ServiceConnection {
}
