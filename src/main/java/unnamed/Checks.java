package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;
import android.util.TypedValue;
import android.view.View;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Helpers the app calls under the name Checks (equality, preconditions, the coded bridge error and
 * two context helpers), and the base of the callbacks that extend it: animation steps override
 * onStart/onEnd/onCancel, emoji loading callbacks onSuccess/onFailure.
 */
public abstract class Checks {
    public void onStart() {
    }

    public void onEnd() {
    }

    public void onCancel() {
    }

    public void onSuccess(MetadataRepo result) {
    }

    public void onFailure(Throwable error) {
    }

    public static boolean equal(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    /** Guava's checkNotNull(reference, message), called message first. */
    public static Object checkNotNull(String message, Object reference) {
        return Objects.requireNonNull(reference, message);
    }

    /** Kotlin's read of a lateinit property that was never set: always throws. */
    public static void throwUninitialized(String property) {
        throw new RuntimeException("lateinit property " + property + " has not been initialized");
    }

    /** Always throws ApiException(code, message). */
    public static void bridgeError(String code, String message) {
        ErrorLog.report(code, message);
    }

    public static Executor mainExecutor(Context context) {
        return context.getMainExecutor();
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** The color the view's theme gives attribute attr (Material's MaterialColors.getColor). */
    public static int resolveAttr(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            throw new IllegalArgumentException("Theme attribute not set: " + attr);
        }
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }

    /**
     * The identity of the file behind a URI as "dev:ino:size:mtime", mtime in seconds. Throws
     * FileNotFoundException once the file is gone.
     */
    public static String fileStamp(Context context, Uri uri) throws IOException, ErrnoException {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (descriptor == null) {
                throw new FileNotFoundException(String.valueOf(uri));
            }
            StructStat stat = Os.fstat(descriptor.getFileDescriptor());
            return stat.st_dev + ":" + stat.st_ino + ":" + stat.st_size + ":" + stat.st_mtime;
        }
    }

    /** Whether two URIs open the same file (same device and inode). */
    public static boolean isSameFile(Context context, Uri first, Uri second) throws IOException, ErrnoException {
        String[] one = fileStamp(context, first).split(":");
        String[] two = fileStamp(context, second).split(":");
        return one[0].equals(two[0]) && one[1].equals(two[1]);
    }

    /** Whether the app can delete the file itself: the media store and the external-storage documents. */
    public static boolean isSupportedUri(Uri uri) {
        String authority = uri.getAuthority();
        return "content".equals(uri.getScheme())
                && ("media".equals(authority) || "com.android.externalstorage.documents".equals(authority));
    }

    /** media3's postOrRun on the player's application thread, the main looper here. */
    public static void runOnPlayer(Player player, Runnable task) {
        HandlerHelpers.postOrRun(new android.os.Handler(android.os.Looper.getMainLooper()), task);
    }
}
