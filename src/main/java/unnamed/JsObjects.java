package unnamed;

import app.tauri.plugin.JSObject;

/** Builds a reply object with its first entry. */
public final class JsObjects {
    private JsObjects() {
    }

    public static JSObject of(String key, Object value) {
        return new JSObject().put(key, value);
    }
}
