package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * One update check: asks the update service for this build's version info, sending the device
 * info, and with the signed-in session as auth when there is one. The outcome, {ok:true,data} or
 * {ok:false,code,message}, goes to each listener (a Callback) on the main thread, unless the client
 * was paused, set again or the account changed in the meantime.
 */
public final class RefreshTask implements Runnable {
    public final UpdateClient client;
    public final long generation;

    public RefreshTask(UpdateClient client, long generation) {
        this.client = client;
        this.generation = generation;
    }

    @Override
    public void run() {
        JSONObject account;
        try {
            account = client.accountStore.load();
        } catch (Throwable e) {
            account = null;
        }
        String key = UpdateClient.sessionKey(account);
        JSONObject outcome;
        try {
            JSONObject auth = account != null && CloudController.isValidSession(account) ? account : null;
            outcome = new JSONObject(Map.of("ok", true, "data", UpdateClient.request(client, "getVersion", client.buildDeviceInfo(), auth, 0)));
            client.status = "SUCCESS";
        } catch (Exception e) {
            client.status = e instanceof ApiException api ? api.code : "NETWORK";
            outcome = new JSONObject(Map.of("ok", false, "code", client.status,
                    "message", e instanceof ApiException api ? api.message : "客户端服务暂不可用，请稍后重试"));
        } finally {
            client.lastCheckTime = System.currentTimeMillis();
            client.checked = true;
            client.inFlight.set(false);
        }
        JSONObject result = outcome;
        client.handler.post(() -> {
            if (!UpdateClient.isSessionValid(client, generation, key)) return;
            for (Object listener : new ArrayList<Object>(client.listeners)) ((Callback) listener).invoke(result);
        });
    }
}
