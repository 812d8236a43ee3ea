package com.lorvaza.player;

/** Stand-in for the Tauri CLI's generated Ipc: the JavaScript interface of one RustWebView. */
public class Ipc {
    public final RustWebView webView;

    public Ipc(RustWebView webView) {
        this.webView = webView;
    }
}
