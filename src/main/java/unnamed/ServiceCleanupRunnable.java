/*
 * Cleanup step run against a ServiceClient, with kind choosing the action. Kind 0 unbinds the
 * service connection, if one is held, and empties the pending-call queue. Any other kind finishes
 * the active session, if there is one, with the DISCONNECTED result.
 */
package unnamed;

public final class ServiceCleanupRunnable implements Runnable {
   public final int kind;
   public final ServiceClient service;

   public ServiceCleanupRunnable(ServiceClient service, int kind) {
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            BinderConnection connection = service.connection;
            if (connection != null) {
               service.context.unbindService(connection);
               // Clearing the field after unbinding keeps a second kind-0 run from unbinding the
               // same connection again.
               service.connection = null;
            }
            service.pendingCalls.queue.clear();
            break;
         default:
            Session task = service.activeSession;
            if (task != null) {
               service.finish(task, SessionResult.DISCONNECTED);
            }
            break;
      }
   }
}
