/*
 * Runnable that carries out one media plugin command and answers its Tauri Invoke. kind picks the
 * command: watch progress, upload task actions, file info, the system document picker, removing or
 * deleting a picked file, preparing and committing a directory operation, a cover thumbnail, and a
 * library permission request. Any other kind creates a download. Most branches resolve with an ok
 * flag and either data or a message rather than rejecting. Work that needs the UI thread is posted
 * through runOnUiThread to task objects that receive the invoke.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Base64;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.lorvaza.media.LorvazaMediaPlugin;
import com.lorvaza.media.MediaArgs;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaCommand implements Runnable {
   /**
    * Selects the branch in run: 0 to 8 each pick a command, and any other value runs the download
    * branch.
    */
   public final int kind;
   public final LorvazaMediaPlugin plugin;
   public final MediaArgs args;
   public final Invoke invoke;

   /**
    * This constructor fixes kind to 3, the document picker.
    */
   public MediaCommand(LorvazaMediaPlugin plugin, Invoke invoke, MediaArgs args) {
      this.kind = 3;
      this.plugin = plugin;
      this.invoke = invoke;
      this.args = args;
   }

   public MediaCommand(Invoke invoke, LorvazaMediaPlugin plugin, MediaArgs args, int kind) {
      this.kind = kind;
      this.invoke = invoke;
      this.plugin = plugin;
      this.args = args;
   }

   public MediaCommand(LorvazaMediaPlugin plugin, MediaArgs args, Invoke invoke, int kind) {
      this.kind = kind;
      this.plugin = plugin;
      this.args = args;
      this.invoke = invoke;
   }

   public MediaCommand(MediaArgs args, LorvazaMediaPlugin plugin, Invoke invoke, int kind) {
      this.kind = kind;
      this.args = args;
      this.plugin = plugin;
      this.invoke = invoke;
   }

   @Override
   public final void run() {
      try {
         // kind selects which plugin command this task carries out
         switch (kind) {
            case 0: {
               Context context = plugin.activity;
               try {
                  // mode must be "local" or "cloud". Anything else raises a WATCH ApiException,
                  // and the catch turns it into an ok:false reply carrying that message.
                  if (!SetFactory.setOf(new String[]{"local", "cloud"}).contains(args.getMode())) {
                     throw new ApiException("WATCH", "观看记录来源无效");
                  }
                  // Local mode keeps uid as the empty string. Cloud mode replaces it with the
                  // signed-in account's uid, which is then passed along with mode to every store
                  // call.
                  String uid = "";
                  if (Equality.equal(args.getMode(), "cloud")) {
                     uid = String.valueOf(new CloudPlaylistResolver(context).getLoginInfo(null).getLong("uid"));
                  }
                  ProgressStore store = new ProgressStore(Objects.requireNonNull(context.getApplicationContext()), "video_progress_v1");
                  // Any query other than "list" records progress for itemId before the list is
                  // read. The query "list" only reads.
                  if (!Equality.equal(args.getQuery(), "list")) {
                     store.record(args.getMode(), uid, args.getQuery(), args.getItemId());
                  }
                  JSONArray progress = store.list(args.getMode(), uid, plugin.mediaLibrary());
                  // the signed-in account may have changed while the list was built
                  if (Equality.equal(args.getMode(), "cloud")
                     && !Equality.equal(String.valueOf(new CloudPlaylistResolver(context).getLoginInfo(null).getLong("uid")), uid)) {
                     // When the uid no longer matches, the call replies with the CANCELLED message
                     // instead of returning the list that was built for the earlier account.
                     throw new ApiException("CANCELLED", "账号已切换，请刷新");
                  }
                  invoke.resolve(new JSObject().put("ok", true).put("data", progress));
               } catch (Exception e) {
                  // An ApiException carries its own reason for the user. Any other failure
                  // gets one fixed message, so exception text never reaches the caller.
                  String message;
                  if (e instanceof ApiException) {
                     message = ((ApiException) e).message;
                  } else {
                     message = "观看记录暂不可用";
                  }

                  invoke.resolve(JsObjects.of("ok", false).put("message", message));
               }
               return;
            }
            case 1: {
               try {
                  // If uploadLock.get throws, the exception is caught below and reported under the
                  // UPLOAD code.
                  CloudTransferManager manager = CloudTransferManager.uploadLock.get(plugin.activity);
                  String action = args.getAction();
                  JSONObject result;
                  // A null action makes the string switch throw NullPointerException, which the
                  // UPLOAD fallback also reports. An unknown action raises an ACTION ApiException.
                  switch (action) {
                     case "uploadForget":
                        result = manager.forget(args.getItemId());
                        break;
                     case "uploadSnapshot":
                        // The snapshot is extended with the plugin's foreground flag and the
                        // current ApiClient request count.
                        result = manager.snapshot().put("foreground", plugin.foreground).put("processingRequests", ApiClient.requestCounter.get());
                        break;
                     case "uploadClear":
                        result = manager.clearFinished();
                        break;
                     case "uploadStart":
                        result = manager.retryTasks(args.getItemId());
                        break;
                     case "uploadCancel":
                        result = manager.cancelTasks(args.getItemId());
                        break;
                     default:
                        throw new ApiException("ACTION", "上传操作无效");
                  }

                  invoke.resolve(new JSObject().put("ok", true).put("data", result));
               } catch (Exception e) {
                  // Upload failures also return a code. Failures that are not ApiException
                  // are reported as "UPLOAD".
                  JSObject reply = JsObjects.of("ok", false);
                  String code;
                  String message;
                  if (e instanceof ApiException) {
                     code = ((ApiException)e).code;
                     message = ((ApiException) e).message;
                  } else {
                     code = "UPLOAD";
                     message = "无法读取上传任务，请检查手机空间后重试";
                  }

                  invoke.resolve(reply.put("code", code).put("message", message));
               }
               return;
            }
            case 2: {
               try {
                  invoke.resolve(new JSObject().put("ok", true).put("data", plugin.mediaLibrary().fileInfo(args.getItemId())));
               } catch (Exception e) {
                  String message;
                  if (e instanceof ApiException) {
                     message = ((ApiException) e).message;
                  } else {
                     message = "文件信息暂不可用，请检查文件或读取权限";
                  }

                  invoke.resolve(JsObjects.of("ok", false).put("message", message));
               }
               return;
            }
            case 3: {
               // busy stops a second picker from opening while one is pending. It is set before
               // the launch and cleared here only if the launch throws, so a successful launch
               // leaves it set.
               if (plugin.busy) {
                  invoke.reject("请先完成当前文件选择");
               } else {
                  plugin.busy = true;
                  Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                  intent.addCategory("android.intent.category.OPENABLE");
                  String type;
                  // Only the action "pickVideo" requests video; every other action opens the
                  // picker for audio.
                  if (Equality.equal(args.getAction(), "pickVideo")) {
                     type = "video/*";
                  } else {
                     type = "audio/*";
                  }

                  intent.setType(type);
                  String packageName = plugin.activity.getPackageName();
                  // When the package name ends in ".m0", the picker starts in a fixed Download
                  // subfolder on primary external storage, passed as the initial URI extra.
                  if (packageName.endsWith(".m0")) {
                     intent.putExtra(
                        "android.provider.extra.INITIAL_URI",
                        DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/MediaHub-M0")
                     );
                  }

                  // Along with read access, the persistable grant flag lets the picked URI's
                  // permission be kept beyond the result callback.
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                  try {
                     // The result goes to the plugin's "picked" callback together with this
                     // invoke.
                     plugin.startActivityForResult(invoke, intent, "picked");
                  } catch (Exception e) {
                     plugin.busy = false;
                     invoke.reject("无法打开系统文件选择器");
                  }
               }
               return;
            }
            case 4: {
               try {
                  // scope must be "remove" or "delete". The check runs before the selection token
                  // is used.
                  if (!SetFactory.setOf(new String[]{"remove", "delete"}).contains(args.getScope())) {
                     throw new ApiException("LOCAL_FILE", "文件操作无效");
                  }

                  PendingFile pending = plugin.mediaLibrary().consumePendingFile(args.getSelectionToken());
                  if (Equality.equal(args.getScope(), "remove")) {
                     // For "remove", the pending file goes to saveDocument together with a
                     // reference to the plugin's removeFileQueue(Set) method.
                     invoke.resolve(new JSObject().put("ok", true)
                        .put("data", plugin.mediaLibrary().saveDocument(pending,
                           new FunctionRef(1, plugin, LorvazaMediaPlugin.class, "removeFileQueue", "removeFileQueue(Ljava/util/Set;)V", 0))));
                  } else {
                     Uri uri = Uri.parse(pending.item.getString("uri"));
                     // Deletion inside the app is tried only for URIs that Checks.isSupportedUri
                     // accepts.
                     if (!Checks.isSupportedUri(uri)) {
                        throw new ApiException("LOCAL_FILE", "此文件提供方不支持应用内删除，请使用系统文件管理器");
                     }

                     // Deletion runs on the UI thread in LocalFileDeleteTask, which receives
                     // invoke; this branch does not resolve invoke after posting the task.
                     plugin.activity.runOnUiThread(new LocalFileDeleteTask(plugin, invoke, pending));
                  }
               } catch (Exception e) {
                  String message;
                  if (e instanceof ApiException) {
                     message = ((ApiException) e).message;
                  } else {
                     message = "文件操作未完成，请刷新检查";
                  }

                  invoke.resolve(JsObjects.of("ok", false).put("message", message));
               }
               return;
            }
            case 5: {
               try {
                  // prepareOperation turns mode, groupId and scope into a DirectoryOperation. If
                  // its grant is null or already granted, the operation is staged at once on this
                  // thread.
                  DirectoryOperation operation = plugin.mediaLibrary().prepareOperation(args.getMode(), args.getGroupId(), args.getScope());
                  LocalMediaLibrary library = plugin.mediaLibrary();
                  TreeGrant grant = operation.grant;
                  // a folder that is not yet granted needs the UI thread to ask for access
                  if (grant != null && !library.documentRoots.isGranted(grant)) {
                     plugin.activity.runOnUiThread(new TaskRunnable(plugin, invoke, operation, 4));
                  } else {
                     invoke.resolve(new JSObject().put("ok", true).put("data", plugin.mediaLibrary().stageOperation(operation)));
                  }
               } catch (Exception e) {
                  // replyError builds the failure reply for both directory-operation branches.
                  LorvazaMediaPlugin.replyError(invoke, e);
               }
               return;
            }
            case 6: {
               try {
                  // commitOperation receives the selection token, the query and a kind-2
                  // PluginCallback on the plugin.
                  JSONObject result = plugin.mediaLibrary().commitOperation(args.getSelectionToken(), args.getQuery(), new PluginCallback(2, plugin));
                  invoke.resolve(new JSObject().put("ok", true).put("data", result));
               } catch (Exception e) {
                  LorvazaMediaPlugin.replyError(invoke, e);
               }
               return;
            }
            case 7: {
               try {
                  JSObject reply = new JSObject().put("ok", true);
                  JSONObject data = new JSONObject();
                  String cover = null;
                  // A null thumbnail, or any exception, gives an empty cover string with ok still
                  // true, so a missing cover does not fail the call.
                  byte[] thumbnail = plugin.mediaLibrary().thumbnail(args.getItemId());
                  if (thumbnail != null) {
                     // Base64.NO_WRAP keeps line breaks out of the data URI.
                     cover = "data:image/jpeg;base64," + Base64.encodeToString(thumbnail, Base64.NO_WRAP);
                  }

                  String coverUri;
                  if (cover == null) {
                     coverUri = "";
                  } else {
                     coverUri = cover;
                  }

                  invoke.resolve(reply.put("data", data.put("cover", coverUri)));
               } catch (Exception e) {
                  invoke.resolve(JsObjects.of("ok", true).put("data", new JSONObject().put("cover", "")));
               }
               return;
            }
            case 8: {
               // Below SDK 33 the legacy alias is requested. From 33, mode "audio" asks for the
               // audio alias. Any other mode asks for the video alias on 33 and the partial video
               // alias from 34. For example, SDK 34 with mode "video" gives libraryVideoPartial.
               int sdk = Build.VERSION.SDK_INT;
               plugin.requestPermissionForAliases(
                  new String[]{
                     sdk < 33
                        ? "libraryLegacy"
                        : (Equality.equal(args.getMode(), "audio") ? "libraryAudio" : (sdk >= 34 ? "libraryVideoPartial" : "libraryVideo"))
                  },
                  invoke,
                  "libraryPermissionResult"
               );
               return;
            }
            default: {
               Activity activity = plugin.activity;
               try {
                  // downloadLock supplies the manager. The created DownloadItem goes to a kind-5
                  // TaskRunnable on the UI thread along with this invoke.
                  DownloadItem source = CloudTransferManager.downloadLock.get(activity).createDownload(args.getMode(), args.getItemId());
                  activity.runOnUiThread(new TaskRunnable(plugin, source, invoke, 5));
               } catch (Exception e) {
                  // A failure clears plugin.busy, the flag the picker also uses. The reply carries
                  // the DOWNLOAD code unless the exception is an ApiException with its own code.
                  plugin.busy = false;
                  JSObject reply = JsObjects.of("ok", false);
                  String code;
                  String message;
                  if (e instanceof ApiException) {
                     code = ((ApiException)e).code;
                     message = ((ApiException) e).message;
                  } else {
                     code = "DOWNLOAD";
                     message = "无法取得原文件信息，请稍后重试";
                  }

                  invoke.resolve(reply.put("code", code).put("message", message));
               }
               return;
            }
         }
      } catch (Throwable thrown) {
         // Any throwable that escapes a branch, checked or not, is rethrown unchanged without
         // wrapping.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
      // RuntimeException return type only lets callers write "throw" in front of the call.
      throw (T) thrown;
   }
}
