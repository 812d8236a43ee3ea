package unnamed;

import android.os.IBinder;

import java.util.HashMap;

/**
 * Watches one caller's binder. tracker records its token, name and version.
 */
public final class BinderDeathWatcher implements IBinder.DeathRecipient {
   public final BrowserService owner;
   public final HashMap entries;
   public final String name;
   public final int token;
   public final int version;
   public final CallerInfo tracker;
   public final MenuItemListener callback;

   public BinderDeathWatcher(BrowserService owner, String name, int token, int version, MenuItemListener callback) {
      this.owner = owner;
      this.entries = new HashMap();
      this.name = name;
      this.token = token;
      this.version = version;
      this.tracker = new CallerInfo(token, name, version);
      this.callback = callback;
   }

   @Override
   public final void binderDied() {
      // binderDied is called on a binder thread. Posting to the owner's handler moves cleanup onto
      // that handler's thread.
      owner.handler.post(new PostedTask(7, this));
   }
}
