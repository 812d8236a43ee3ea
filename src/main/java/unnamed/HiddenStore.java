package unnamed;

import android.content.Context;

import org.json.JSONException;

/**
 * Keeps the latest successful cloud reply of each account, under its uid, in a private preferences
 * file, with the fields ApiClient.stripSensitiveFields drops (tokens, passwords, play and download
 * addresses) left out. A null reply removes the account's entry.
 */
public final class HiddenStore {
    public final Context context;

    public HiddenStore(Context context) {
        this.context = context;
    }

    public void write(String uid, Object data) throws JSONException {
        if (data == null) context.getSharedPreferences("cloud-replies-v1", Context.MODE_PRIVATE).edit().remove(uid).apply();
        else context.getSharedPreferences("cloud-replies-v1", Context.MODE_PRIVATE).edit().putString(uid, String.valueOf(ApiClient.stripSensitiveFields(data))).apply();
    }
}
