package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

/**
 * Stand-in for androidx.emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (R8 name
 * FontMetadataLoader): fetches the font from its provider on the executor handed over under lock.
 */
public final class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void load(Checks callback) {
        // Unlike emoji2, which makes its own background executor when none was set, this stub
        // needs executor set before load.
        Executor runner;
        synchronized (lock) {
            runner = executor;
        }
        runner.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                Typeface typeface = FontsContract.buildTypeface(context, null, result.getFonts());
                if (typeface == null) {
                    throw new RuntimeException("Failed to load font");
                }
                callback.onSuccess(new MetadataRepo(typeface));
            } catch (Throwable e) {
                callback.onFailure(e);
            }
        });
    }
}
