package unnamed;

import android.webkit.ValueCallback;

import com.lorvaza.player.Rust;
import com.lorvaza.player.RustWebView;

/** Stand-in for the Tauri CLI's generated evalScript callback: hands a script's result back to Rust by its id. */
public final class JavascriptCallback implements ValueCallback<String> {
    private final RustWebView webView;
    private final int id;

    public JavascriptCallback(RustWebView webView, int id) {
        this.webView = webView;
        this.id = id;
    }

    @Override
    public void onReceiveValue(String result) {
        Rust.onEval(webView.getWebViewId(), id, result);
    }
}
