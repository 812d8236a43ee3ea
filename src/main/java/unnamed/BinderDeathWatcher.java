package unnamed;

import android.os.IBinder;

import java.util.HashMap;

/**
 * One connected client of the media browser service (media compat's ConnectionRecord), watching
 * its binder. callerInfo records its pid, package name and uid.
 */
public final class BinderDeathWatcher implements IBinder.DeathRecipient {
   public final BrowserService owner;
   public final HashMap subscriptions;
   public final String packageName;
   public final int pid;
   public final int uid;
   public final CallerInfo callerInfo;
   public final MenuItemListener callback;

   public BinderDeathWatcher(BrowserService owner, String packageName, int pid, int uid, MenuItemListener callback) {
      this.owner = owner;
      this.subscriptions = new HashMap();
      this.packageName = packageName;
      this.pid = pid;
      this.uid = uid;
      this.callerInfo = new CallerInfo(pid, packageName, uid);
      this.callback = callback;
   }

   @Override
   public final void binderDied() {
      // binderDied is called on a binder thread. Posting to the owner's handler moves cleanup onto
      // that handler's thread.
      owner.handler.post(new PostedTask(7, this));
   }
}
