package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.RemoteException;
import android.util.Pair;

import com.lorvaza.player.RustWebView;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One Runnable whose flag chooses the action. The classes of source and target depend on flag and
 * are cast without a check.
 */
public final class ResultDispatcher implements Runnable {
    public final int flag;
    public final Object source;
    public final int priority;
    public final Object target;

    public ResultDispatcher(Object source, int priority, Object target, int flag) {
        this.flag = flag;
        this.source = source;
        this.priority = priority;
        this.target = target;
    }

    /**
     * This constructor differs from the other only in parameter order; both set the same fields.
     */
    public ResultDispatcher(Object source, Object target, int priority, int flag) {
        this.flag = flag;
        this.source = source;
        this.target = target;
        this.priority = priority;
    }

    @Override
    public final void run() {
        int flag = this.flag;
        int priority = this.priority;
        Object target = this.target;
        switch (flag) {
            default: {
                RustWebView webView = (RustWebView) this.source;
                // The script result comes back through a callback tagged with priority.
                webView.evaluateJavascript((String) target, new JavascriptCallback(webView, priority));
                return;
            }
            case 6: {
                EqualizerOwner equalizerOwner = (EqualizerOwner) this.source;
                Pair pair = (Pair) target;
                equalizerOwner.host.dispatcher.enqueue((Integer) pair.first, (PeriodKey) pair.second, priority);
                return;
            }
            case 5: {
                SendCommandTask sendCommandTask = (SendCommandTask) this.source;
                Future future = (PendingFuture) target;
                CommandResult result;
                try {
                    // Blocks until the future completes. A null result fails the check.
                    result = (CommandResult) future.get();
                    Checks.checkNotNull("SessionResult must not be null", result);
                }
                catch (CancellationException cancellationException) {
                    MediaUtil.warn("MCImplBase", "Session operation cancelled", cancellationException);
                    // Cancellation reports code 1, and a failure reports -1.
                    result = new CommandResult(1);
                }
                catch (ExecutionException | InterruptedException throwable) {
                    MediaUtil.warn("MCImplBase", "Session operation failed", throwable);
                    result = new CommandResult(-1);
                }
                ControllerCallback controllerCallback = sendCommandTask.callbackBinder;
                // With no callback binder, or if sending throws RemoteException, the result is
                // dropped after logging.
                if (controllerCallback != null) {
                    try {
                        controllerCallback.sendResult(sendCommandTask.controllerStub, priority, result.toBundle());
                    }
                    catch (RemoteException remoteException) {
                        MediaUtil.error("MCImplBase", "Error in sending");
                    }
                }
                return;
            }
            case 4: {
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) this.source;
                HardComponentFactory hardComponentFactory = (HardComponentFactory) target;
                // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // during the loop cause no exception.
                for (ListenerHolder listenerHolder : (CopyOnWriteArraySet<ListenerHolder>) listeners) {
                    if (listenerHolder.removed) continue;
                    // A priority of -1 notifies without adding an event to the holder.
                    if (priority != -1) {
                        listenerHolder.callback.add(priority);
                    }
                    listenerHolder.dispatched = true;
                    hardComponentFactory.notifyOne(listenerHolder.listener);
                }
                return;
            }
            case 3: {
                NestedSumCallback nestedSumCallback = (NestedSumCallback) this.source;
                ((UnknownDataPacketCallback) target).onResult(nestedSumCallback.callback, nestedSumCallback.metadata, priority);
                return;
            }
            case 2: {
                ((BridgeCleanupTask) this.source).bridge.deliver(priority, target);
                return;
            }
            case 1: {
                BaseActivityResultRegistry registry = (BaseActivityResultRegistry) this.source;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) target;
                // Result code 0 (RESULT_CANCELED) carries the send exception as an extra.
                registry.dispatchResult(priority, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            }
            case 0: {
                BaseActivityResultRegistry registry = (BaseActivityResultRegistry) this.source;
                Object value = ((MenuItemListener) target).value;
                // Here priority is the request code. An unknown code drops the result.
                String key = (String) registry.readerCache.get(priority);
                if (key != null) {
                    ActivityResultLauncherHolder activityResultLauncherHolder = (ActivityResultLauncherHolder) registry.launchers.get(key);
                    if ((activityResultLauncherHolder != null ? activityResultLauncherHolder.launcher : null) == null) {
                        // No active callback: keep the result until one is registered.
                        registry.pendingLaunchers.remove(key);
                        registry.pendingResults.put(key, value);
                    } else {
                        ResultCallback launcher = activityResultLauncherHolder.launcher;
                        // Only a key still marked as launched is delivered, and only once, because
                        // remove returns false on a repeat.
                        if (registry.launchedKeys.remove(key)) {
                            launcher.dispatch(value);
                        }
                    }
                }
                return;
            }
        }
    }
}
