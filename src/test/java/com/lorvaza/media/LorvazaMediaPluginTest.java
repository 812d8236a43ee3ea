package com.lorvaza.media;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.os.Looper;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LorvazaMediaPluginTest {
    @Test
    public void eachLibraryAliasAsksForItsPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LorvazaMediaPlugin plugin = new LorvazaMediaPlugin(activity);
        PluginManager manager = new PluginManager(plugin, activity);
        String[][] expected = {
                {"android.permission.READ_EXTERNAL_STORAGE"},
                {"android.permission.READ_MEDIA_AUDIO"},
                {"android.permission.READ_MEDIA_VIDEO"},
                {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"}};
        String[] aliases = {"libraryLegacy", "libraryAudio", "libraryVideo", "libraryVideoPartial"};
        for (int i = 0; i < aliases.length; i++) {
            plugin.requestPermissionForAliases(new String[]{aliases[i]}, new Invoke("permissions", "{}"), "libraryPermissionResult");
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(expected[i], manager.pendingPermissions());
            assertArrayEquals(expected[i], shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
    }
}
