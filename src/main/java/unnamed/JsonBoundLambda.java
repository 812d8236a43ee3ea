package unnamed;

import org.json.JSONObject;

/** Kind 1: one CASE branch of the recent order, "WHEN '&lt;id&gt;' THEN &lt;time&gt;", for a checked id. */
public final class JsonBoundLambda implements Callback {
    public final JSONObject json;
    public final int kind;

    public JsonBoundLambda(JSONObject json, int kind) {
        this.json = json;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object key) {
        return "WHEN '" + key + "' THEN " + json.optLong((String) key);
    }
}
