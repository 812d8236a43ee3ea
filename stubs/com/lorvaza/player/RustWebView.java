package com.lorvaza.player;

import android.content.Context;
import android.webkit.WebView;

/** Stand-in for the Tauri CLI's generated RustWebView: a WebView with the id the IPC names it by. */
public class RustWebView extends WebView {
    private final String webViewId;

    public RustWebView(Context context, String webViewId) {
        super(context);
        this.webViewId = webViewId;
    }

    public String getWebViewId() {
        return webViewId;
    }
}
