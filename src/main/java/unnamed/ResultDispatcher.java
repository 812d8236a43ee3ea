/*
 * Packages a deferred callback as a Runnable: each instance stores a source, a target and an int,
 * and run() picks one of eight actions by kind. The actions range from evaluating JavaScript in a
 * RustWebView to forwarding DRM and player events, returning media session results, notifying
 * listener sets and delivering activity results. The int is passed along in a role that depends on
 * kind, such as a JavaScript callback id or a request code.
 */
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
 * One Runnable whose kind chooses the action. The classes of source and target depend on kind and
 * are cast without a check.
 */
public final class ResultDispatcher implements Runnable {
    public final int kind;
    public final Object source;
    public final int number;
    public final Object target;

    public ResultDispatcher(Object source, int number, Object target, int kind) {
        this.kind = kind;
        this.source = source;
        this.number = number;
        this.target = target;
    }

    /**
     * Sets the same fields as the other constructor; the two differ only in argument order.
     */
    public ResultDispatcher(Object source, Object target, int number, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                RustWebView webView = (RustWebView) this.source;
                // The script result comes back through a callback tagged with this id.
                webView.evaluateJavascript((String) target, new JavascriptCallback(webView, number));
                return;
            }
            case 6: {
                EventForwarder forwarder = (EventForwarder) this.source;
                Pair pair = (Pair) target;
                // The pair carries the window index and the media period id, and number goes
                // through as the third argument.
                forwarder.owner.listener.onDrmSessionAcquired((Integer) pair.first, (MediaPeriodId) pair.second, number);
                return;
            }
            case 5: {
                MediaControllerImplBase controller = (MediaControllerImplBase) this.source;
                Future future = (ListenableFuture) target;
                CommandResult result;
                try {
                    // future.get() blocks this thread until the session operation finishes.
                    result = (CommandResult) future.get();
                    Checks.checkNotNull("SessionResult must not be null", result);
                }
                catch (CancellationException cancellationException) {
                    MediaUtil.warn("MCImplBase", "Session operation cancelled", cancellationException);
                    // A cancelled operation is reported as result code 1 and a failed or
                    // interrupted one as -1, so a result bundle is still produced.
                    result = new CommandResult(1);
                }
                catch (ExecutionException | InterruptedException throwable) {
                    MediaUtil.warn("MCImplBase", "Session operation failed", throwable);
                    result = new CommandResult(-1);
                }
                ControllerCallback controllerCallback = controller.callbackBinder;
                // With no callback binder the result is dropped; a RemoteException from the send
                // is only logged.
                if (controllerCallback != null) {
                    try {
                        controllerCallback.sendResult(controller.controllerStub, number, result.toBundle());
                    }
                    catch (RemoteException remoteException) {
                        LogUtil.error("MCImplBase", "Error in sending");
                    }
                }
                return;
            }
            case 4: {
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) this.source;
                ListenerEvent event = (ListenerEvent) target;
                // A copy-on-write set lets listeners be added or removed during this loop without
                // breaking iteration; holders marked removed are skipped.
                for (ListenerHolder listenerHolder : (CopyOnWriteArraySet<ListenerHolder>) listeners) {
                    if (listenerHolder.removed) continue;
                    // An event flag of -1 notifies without adding it to the holder.
                    if (number != -1) {
                        listenerHolder.flags.add(number);
                    }
                    listenerHolder.dispatched = true;
                    event.applyValue(listenerHolder.listener);
                }
                return;
            }
            case 3: {
                DrmEventDispatcher dispatcher = (DrmEventDispatcher) this.source;
                ((MediaEventListener) target).onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.periodId, number);
                return;
            }
            case 2: {
                ((PlayerMessage) this.source).target.handleMessage(number, target);
                return;
            }
            case 1: {
                BaseActivityResultRegistry registry = (BaseActivityResultRegistry) this.source;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) target;
                // Result code 0 (Activity.RESULT_CANCELED) goes with an intent whose extra carries
                // the send failure.
                registry.dispatchResult(number, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            }
            case 0: {
                BaseActivityResultRegistry registry = (BaseActivityResultRegistry) this.source;
                Object value = ((MenuItemListener) target).value;
                // Here the number is the request code. An unknown code drops the result.
                String key = (String) registry.requestCodeKeys.get(number);
                if (key != null) {
                    ResultCallbackHolder holder = (ResultCallbackHolder) registry.callbacks.get(key);
                    if ((holder != null ? holder.callback : null) == null) {
                        // No active callback: keep the result until one is registered.
                        registry.pendingRawResults.remove(key);
                        registry.pendingResults.put(key, value);
                    } else {
                        ResultCallback callback = holder.callback;
                        // Set.remove returns true only for a key still marked launched, so a
                        // result is delivered at most once per launch and is otherwise dropped.
                        if (registry.launchedKeys.remove(key)) {
                            callback.dispatch(value);
                        }
                    }
                }
                return;
            }
        }
    }
}
