package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MenuItem;

import java.util.List;

/**
 * Stand-in for the classes R8 merged under the name MenuItemListener: AppCompat's menu callback
 * (MenuPresenter.Callback / MenuItemHoverListener, the two hooks), media compat's service callback
 * (its messenger) and an activity result holder (its value). The hooks do nothing unless
 * overridden.
 */
public class MenuItemListener {
    public Messenger messenger;
    public Object value;

    public void onItemSelected(MenuBuilder menu, MenuItem item) {
    }

    public void onMenuChanged(MenuBuilder menu, MenuMode mode) {
    }

    /** Media compat's onLoadChildren reply to the connected browser, through its messenger. */
    public void sendChildren(String mediaId, List children, Bundle options) throws RemoteException {
        Bundle data = new Bundle();
        data.putString("data_media_item_id", mediaId);
        data.putBundle("data_options", options);
        Message message = Message.obtain();
        message.what = 3;
        message.setData(data);
        messenger.send(message);
    }
}
