package unnamed;

import app.tauri.plugin.Invoke;

import com.lorvaza.media.LorvazaMediaPlugin;

/**
 * Kind 4, the only kind built: once the controller future completes, keeps the controller on the
 * plugin and runs the waiting callback with it; a failed connection or callback rejects the invoke.
 */
public final class PendingControllerTask implements Runnable {
    private final LorvazaMediaPlugin plugin;
    private final ListenableFuture future;
    private final Callback callback;
    private final Invoke invoke;
    private final int kind;

    public PendingControllerTask(LorvazaMediaPlugin plugin, ListenableFuture future, Callback callback, Invoke invoke, int kind) {
        this.plugin = plugin;
        this.future = future;
        this.callback = callback;
        this.invoke = invoke;
        this.kind = kind;
    }

    @Override
    public void run() {
        PlayerSession controller;
        try {
            controller = (PlayerSession) future.get();
        } catch (Exception e) {
            plugin.controllerFuture = null;
            invoke.reject("播放服务未连接");
            return;
        }
        plugin.controller = controller;
        try {
            callback.invoke(controller);
        } catch (Exception e) {
            invoke.reject("无法完成播放操作");
        }
    }
}
