package com.lorvaza.player;

import android.util.Log;

/** Stand-in for the Tauri CLI's generated Rust bridge: the Rust side of the IPC is not here, so a message is logged. */
public final class Rust {
    private Rust() {
    }

    public static void ipc(String webViewId, String url, String message) {
        Log.i("Rust", webViewId + " " + url + " " + message);
    }

    public static void onEval(String webViewId, int id, String result) {
        Log.i("Rust", webViewId + " eval " + id + " " + result);
    }
}
