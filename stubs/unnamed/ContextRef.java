package unnamed;

import android.content.Context;

/** Stand-in for androidx.emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (R8 name ContextRef): its context. */
public final class ContextRef {
    public final Context context;

    public ContextRef(Context context) {
        this.context = context.getApplicationContext();
    }
}
