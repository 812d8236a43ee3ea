package app.tauri.plugin;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

/**
 * Stand-in for Tauri's Invoke: one call from the web app, its JSON args, and its one answer
 * (the first resolve or reject; later ones are dropped).
 */
public class Invoke {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, true);

    public final String command;
    private final String args;
    private String answer;

    public Invoke(String command, String args) {
        this.command = command;
        this.args = args == null || args.isEmpty() ? "{}" : args;
    }

    /** Fills a new instance of an @InvokeArg class from the call's args; omitted fields keep their initial values. */
    public <T> T parseArgs(Class<T> type) throws Exception {
        return MAPPER.readValue(args, type);
    }

    public void resolve(JSObject data) {
        JSONObject reply = new JSObject().put("resolve", data == null ? JSONObject.NULL : data);
        answer(reply.toString());
    }

    public void resolve() {
        resolve(null);
    }

    public void reject(String message) {
        answer(new JSObject().put("reject", message == null ? JSONObject.NULL : message).toString());
    }

    private synchronized void answer(String reply) {
        if (answer == null) {
            answer = reply;
            notifyAll();
        }
    }

    /** The answer as one JSON object ({"resolve": data} or {"reject": message}), or null while the call is pending. */
    public synchronized String answer() {
        return answer;
    }
}
