package com.lorvaza.player;

import android.webkit.WebChromeClient;

/** Stand-in for the Tauri CLI's generated RustWebChromeClient; the statics are the ones the build reads. */
public class RustWebChromeClient extends WebChromeClient {
    public static int staticFlag;
    public static int requestCode;
}
