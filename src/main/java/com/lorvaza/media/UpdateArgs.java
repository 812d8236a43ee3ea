package com.lorvaza.media;

import app.tauri.annotation.InvokeArg;

/** Tauri invoke argument of the update commands: the APK's url and versionCode, or a policy page's type. */
@InvokeArg
public final class UpdateArgs {
    private String url = "";
    private int versionCode;
    private String type = "";

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getType() {
        return type;
    }
}
