/*
 * Binds itself to one plugin in the constructor and forwards that activity's resume and pause
 * through application lifecycle callbacks. run returns the Invoke at once and answers it later on
 * a single IPC thread, so callers read the result through answer(). Permission aliases are
 * expanded through the plugin's @TauriPlugin annotation, and a request with no matching alias
 * stores nothing. The host activity must pass its results to onActivityResult and
 * onPermissionResult, which take no request code. Callbacks are found by name, marker annotation
 * and exact parameter types up the class chain, and a failed call rejects the Invoke with its
 * message.
 */
package app.tauri.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.tauri.annotation.ActivityCallback;
import app.tauri.annotation.Command;
import app.tauri.annotation.Permission;
import app.tauri.annotation.PermissionCallback;
import app.tauri.annotation.TauriPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityResult;

/**
 * Stand-in for Tauri's plugin manager: hands the host activity's resume and pause to the plugin,
 * runs a plugin's @Command methods by name on the IPC thread,
 * keeps one pending activity result and one pending permission request, and routes their answers
 * to the plugin method named when they were made (on the main thread).
 */
public final class PluginManager {
    private final Plugin plugin;
    private final Activity activity;
    private final ExecutorService ipc = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "tauri-ipc"));
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Invoke activityInvoke;
    private String activityCallback;
    private volatile Invoke permissionInvoke;
    private String permissionCallback;
    private String[] requestedPermissions;

    public PluginManager(Plugin plugin, Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
        plugin.manager = this;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    plugin.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity paused) {
                if (paused == activity) {
                    plugin.onPause();
                }
            }

            @Override
            public void onActivityCreated(Activity created, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });
    }

    /** Calls the @Command method named {@code command} with a new Invoke for {@code args} on the IPC thread. */
    public Invoke run(String command, String args) {
        Invoke invoke = new Invoke(command, args);
        ipc.execute(() -> {
            Method method = find(command, Command.class, Invoke.class);
            if (method == null) {
                invoke.reject("Command " + command + " not found");
                return;
            }
            call(method, invoke);
        });
        return invoke;
    }

    void startActivityForResult(Invoke invoke, Intent intent, String callbackName) {
        activityInvoke = invoke;
        activityCallback = callbackName;
        activity.startActivityForResult(intent, 1);
    }

    void requestPermissionForAliases(String[] aliases, Invoke invoke, String callbackName) {
        List<String> strings = new ArrayList<>();
        TauriPlugin declared = plugin.getClass().getAnnotation(TauriPlugin.class);
        for (Permission permission : declared == null ? new Permission[0] : declared.permissions()) {
            if (Arrays.asList(aliases).contains(permission.alias())) {
                strings.addAll(Arrays.asList(permission.strings()));
            }
        }
        if (strings.isEmpty()) {
            return;
        }
        permissionInvoke = invoke;
        permissionCallback = callbackName;
        requestedPermissions = strings.toArray(new String[0]);
        main.post(() -> activity.requestPermissions(requestedPermissions, 2));
    }

    /** The permissions of the pending request, or null when none is pending. */
    public String[] pendingPermissions() {
        return permissionInvoke == null ? null : requestedPermissions;
    }

    /** Delivers the pending activity result to its callback; false when none is pending. */
    public boolean onActivityResult(int resultCode, Intent data) {
        Invoke invoke = activityInvoke;
        if (invoke == null) {
            return false;
        }
        activityInvoke = null;
        call(find(activityCallback, ActivityCallback.class, Invoke.class, ActivityResult.class), invoke, new ActivityResult(resultCode, data));
        return true;
    }

    /** Tells the pending permission callback that the user has answered; false when none is pending. */
    public boolean onPermissionResult() {
        Invoke invoke = permissionInvoke;
        if (invoke == null) {
            return false;
        }
        permissionInvoke = null;
        call(find(permissionCallback, PermissionCallback.class, Invoke.class), invoke);
        return true;
    }

    private Method find(String name, Class<? extends java.lang.annotation.Annotation> marker, Class<?>... parameters) {
        for (Class<?> type = plugin.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, parameters);
                if (method.isAnnotationPresent(marker)) {
                    method.setAccessible(true);
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private void call(Method method, Invoke invoke, Object... extra) {
        Object[] arguments = new Object[extra.length + 1];
        arguments[0] = invoke;
        System.arraycopy(extra, 0, arguments, 1, extra.length);
        try {
            method.invoke(plugin, arguments);
        } catch (InvocationTargetException e) {
            invoke.reject(String.valueOf(e.getCause().getMessage()));
        } catch (ReflectiveOperationException | RuntimeException e) {
            invoke.reject(String.valueOf(e.getMessage()));
        }
    }
}
