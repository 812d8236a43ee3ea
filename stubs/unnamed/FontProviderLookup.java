package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for androidx.emoji2's DefaultEmojiCompatConfig lookup (R8 name FontProviderLookup); API 26 and up. */
public final class FontProviderLookup {
    /** A config on the first system app that serves the emoji font, or null when none does. */
    public static EmojiConfig findFontProvider(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : packageManager.queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            List<byte[]> certificates = new ArrayList<>();
            try {
                for (Signature signature : packageManager.getPackageInfo(provider.packageName,
                        PackageManager.GET_SIGNATURES).signatures) {
                    certificates.add(signature.toByteArray());
                }
            } catch (PackageManager.NameNotFoundException e) {
                // emoji2 gives up and returns null here; this stub tries the next provider
                // instead.
                continue;
            }
            FontRequest request = new FontRequest(provider.authority, provider.packageName,
                    "emojicompat-emoji-font", Collections.singletonList(certificates));
            return new EmojiConfig(new FontMetadataLoader(context, request));
        }
        return null;
    }
}
