package unnamed;

import app.tauri.plugin.JSObject;

/** JsObjects.of under the name MediaTask calls. */
public final class JsonResults {
    private JsonResults() {
    }

    public static JSObject objectWith(String key, Object value) {
        return JsObjects.of(key, value);
    }
}
