package com.lorvaza.media;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.tauri.annotation.Permission;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Plugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Tauri plugin whose commands the web app calls. Each command parses its args and runs its
 * task on the thread that task expects; the tasks read the state kept here.
 */
@TauriPlugin(permissions = {
        @Permission(strings = {"android.permission.READ_EXTERNAL_STORAGE"}, alias = "libraryLegacy"),
        @Permission(strings = {"android.permission.READ_MEDIA_AUDIO"}, alias = "libraryAudio"),
        @Permission(strings = {"android.permission.READ_MEDIA_VIDEO"}, alias = "libraryVideo"),
        @Permission(strings = {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"},
                alias = "libraryVideoPartial")
})
public final class LorvazaMediaPlugin extends Plugin {
    public final Activity activity;
    public final Context context;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /** The file picked for playback: keys "uri", "kind" and "name". */
    public final SharedPreferences prefs;
    public volatile boolean foreground;
    public boolean busy;
    public boolean pickerActive;
    public boolean fileOperationPending;

    public LorvazaMediaPlugin(Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.prefs = context.getSharedPreferences("m0-files", 0);
    }
}
