/*
 * Deletes the file named by the intent's "uri" extra, but only while its current Checks.fileStamp
 * still equals the "stamp" extra the caller supplied. onCreate picks the route: on Android 11 and
 * later, items under the "media" authority use the system delete request, and all others go to
 * deleteFile. deleteFile removes other content providers' items through the ContentResolver, and
 * handles external-storage documents through a write-grant check, the delete-support flag and
 * DocumentsContract. When access is refused, it asks the user once for access, through the Android
 * 10 recoverable-security prompt or a document picker; the authorizations counter survives
 * recreation and limits this. Results come back in onActivityResult by request code, and success
 * is confirmed only when the file's stamp can no longer be read. The caller receives RESULT_OK,
 * RESULT_CANCELED, or RESULT_FIRST_USER with an "error" extra.
 */
package com.lorvaza.media;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.system.ErrnoException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import unnamed.ApiException;
import unnamed.Checks;
import unnamed.CloseableOps;
import unnamed.Guards;
import unnamed.ErrorReports;

public final class LocalFileDeleteActivity extends Activity {
    /**
     * Request codes that onActivityResult uses to tell apart the system delete dialog, the
     * document picker and the recoverable-permission prompt.
     */
    private static final int MEDIA_DELETE_REQUEST = 1;
    private static final int PICK_DOCUMENT = 2;
    private static final int ACCESS_GRANT_REQUEST = 3;
    // Counts authorization prompts so the user is asked at most once.
    public int authorizations;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the counter keeps the one-prompt limit across recreation, for example after
        // rotation during a prompt.
        authorizations = savedInstanceState == null ? 0 : savedInstanceState.getInt("authorizations");
        // A recreated activity must not start a second delete flow; the pending result arrives
        // through onActivityResult instead.
        if (savedInstanceState != null) return;
        try {
            Uri target = getTargetUri();
            // Precondition: the URI must be supported and unchanged since the caller took its
            // stamp; a mismatch throws IllegalStateException, so its message reaches the caller.
            if (!Checks.isSupportedUri(target)
                    || !Checks.fileStamp(this, target).equals(getIntent().getStringExtra("stamp"))) {
                throw new IllegalStateException("文件已变化，请重新查看文件信息");
            }
            // On Android 11 and later, MediaStore items go through the system delete dialog, which
            // deletes and reports under MEDIA_DELETE_REQUEST.
            if (Checks.areEqual(getTargetUri().getAuthority(), "media")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startIntentSenderForResult(MediaStore.createDeleteRequest(
                        getContentResolver(),
                        Guards.singletonList(getTargetUri())
                ).getIntentSender(), MEDIA_DELETE_REQUEST, null, 0, 0, 0);
            } else {
                Uri targetUri = getTargetUri();
                // getClass() serves only as a null check, throwing NullPointerException if parsing
                // yielded null.
                targetUri.getClass();
                deleteFile(targetUri);
            }
        } catch (Exception ex) {
            String msg = ex.getMessage();
            // Only IllegalStateException messages are passed through; any other exception, such as
            // a SecurityException with its own text, falls back to the generic message below.
            msg = msg == null ? null : ex instanceof IllegalStateException ? msg : null;
            if (msg == null) msg = "无法请求删除，请使用系统文件管理器";
            finishWithError(msg);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Null check on outState before writing the counter.
        outState.getClass();
        outState.putInt("authorizations", authorizations);
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-checks the stamp on every call, because it is also re-entered after a grant or a picker
     * result. Non-external-storage URIs go straight through ContentResolver.delete;
     * external-storage documents need the steps below. Either success path ends in
     * checkDeletionResult.
     */
    public final void deleteFile(Uri target) throws IntentSender.SendIntentException, ErrnoException, IOException, IllegalAccessException, InvocationTargetException, ApiException {
        if (!Checks.fileStamp(this, target).equals(getIntent().getStringExtra("stamp"))) {
            ErrorReports.report("文件已变化，请重新查看文件信息");
            return;
        }
        try {
            if (!Checks.areEqual(target.getAuthority(), "com.android.externalstorage.documents")) {
                // A count of zero or less means the provider deleted nothing, so this is treated
                // as failure rather than verified.
                if (getContentResolver().delete(target, null, null) <= 0) {
                    throw new IllegalStateException("文件未被删除，请刷新检查");
                }
                checkDeletionResult();
                return;
            }

            // Without a write grant, the document picker is the way to obtain one for this same
            // document.
            if (checkUriPermission(
                    target,
                    android.os.Process.myPid(),
                    android.os.Process.myUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            ) != PackageManager.PERMISSION_GRANTED) {
                launchDocumentPicker();
                return;
            }

            Cursor cursor = getContentResolver().query(target, new String[]{DocumentsContract.Document.COLUMN_FLAGS}, null, null, null);
            int flags = 0;
            if (cursor != null) {
                try {
                    // flags stays 0 for a null cursor or an empty result, which then fails the
                    // FLAG_SUPPORTS_DELETE test below.
                    if (cursor.moveToFirst()) flags = cursor.getInt(0);
                } catch (Throwable thrown) {
                    // Closes the cursor while keeping the original throwable, so the first failure
                    // is the one rethrown; the normal path closes it below.
                    CloseableOps.closeFinally(cursor, thrown);
                    throw thrown;
                }
                cursor.close();
            }
            if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) == 0) {
                throw new IllegalStateException("系统不支持删除此文件，请使用文件管理器");
            }
            if (!DocumentsContract.deleteDocument(getContentResolver(), target)) {
                throw new IllegalStateException("系统未完成文件删除");
            }
            checkDeletionResult();
        } catch (SecurityException ex) {
            // Only on Android 10 is a RecoverableSecurityException answered with its user-action
            // intent. Post-increment gives one prompt: the first pass sees 0 and prompts, and a
            // retry that fails again sees 1 and reports.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                    && ex instanceof RecoverableSecurityException) {
                if (authorizations++ > 0) {
                    ErrorReports.report("系统未允许删除，请使用文件管理器");
                    return;
                }
                startIntentSenderForResult(
                        ((RecoverableSecurityException) ex).getUserAction()
                                .getActionIntent().getIntentSender(),
                        ACCESS_GRANT_REQUEST,
                        null,
                        0,
                        0,
                        0
                );
            } else {
                // Every other SecurityException goes to the picker, which shares the same counter,
                // so the two prompts together run at most once.
                launchDocumentPicker();
            }
        }
    }

    public final void launchDocumentPicker() {
        if (authorizations++ > 0) {
            ErrorReports.report("系统未允许删除，请使用文件管理器");
            return;
        }
        Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        picker.addCategory(Intent.CATEGORY_OPENABLE);
        picker.setType(Checks.areEqual(getIntent().getStringExtra("type"), "audio")
                ? "audio/*" : "video/*");
        picker.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        picker.putExtra(DocumentsContract.EXTRA_INITIAL_URI, getTargetUri());
        startActivityForResult(picker, PICK_DOCUMENT);
    }

    /**
     * Inverted check: success is a FileNotFoundException from fileStamp, proving the file is gone.
     * A readable stamp means it still exists, and any other failure means the result cannot be
     * verified.
     */
    public final void checkDeletionResult() {
        try {
            Uri target = getTargetUri();
            target.getClass();
            try {
                Checks.fileStamp(this, target);
                finishWithError("未确认源文件已删除，请刷新检查");
            } catch (FileNotFoundException ignored) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception ignored) {
            finishWithError("无法核验删除结果，请检查文件和读取权限");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a dismissed picker or dialog, ends as a plain cancel with
        // no error message.
        if (resultCode != Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        try {
            if (requestCode == MEDIA_DELETE_REQUEST) {
                checkDeletionResult();
                return;
            }
            // After the user grants access, deleteFile runs again on the original target; the
            // counter is already 1, so another refusal is reported instead of prompting again.
            if (requestCode == ACCESS_GRANT_REQUEST) {
                Uri target = getTargetUri();
                target.getClass();
                deleteFile(target);
                return;
            }
            // A request code not issued by this activity is reported as expired authorization.
            if (requestCode != PICK_DOCUMENT) {
                finishWithError("删除授权已失效，请重新操作");
                return;
            }
            Uri selected = data == null ? null : data.getData();
            if (selected == null) throw new IllegalStateException("未选择文件");

            Uri target = getTargetUri();
            target.getClass();
            // The picked document must be the same file as the target, and still carry the
            // caller's stamp, before its URI is used for deletion.
            boolean sameObject = Checks.isSameFile(this, target, selected)
                    && Checks.fileStamp(this, selected).equals(getIntent().getStringExtra("stamp"));
            if (!sameObject) {
                throw new IllegalStateException("请选择正在操作的同一个文件");
            }

            // The picker asked for write permission; this confirms it was actually granted on the
            // selected URI.
            boolean granted = checkUriPermission(
                    selected,
                    android.os.Process.myPid(),
                    android.os.Process.myUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                throw new IllegalStateException("未获得删除权限，请使用系统文件管理器");
            }
            // Deletes through the picked URI, so an external-storage document goes down
            // deleteFile's document path with its new grant.
            deleteFile(selected);
        } catch (Exception ex) {
            String msg = ex.getMessage();
            msg = msg == null ? null : ex instanceof IllegalStateException ? msg : null;
            if (msg == null) msg = "文件删除未完成，请刷新检查";
            finishWithError(msg);
        }
    }

    public final Uri getTargetUri() {
        return Uri.parse(getIntent().getStringExtra("uri"));
    }

    public final void finishWithError(String message) {
        // RESULT_FIRST_USER with an "error" extra is how every failure message reaches the caller.
        setResult(RESULT_FIRST_USER, new Intent().putExtra("error", message));
        finish();
    }
}
