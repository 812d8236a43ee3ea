package unnamed;

import java.util.Locale;

/** Stand-in for Locale.forLanguageTag as androidx LocaleListCompat calls it. */
public final class LocaleTags {
    private LocaleTags() {
    }

    public static Locale forLanguageTag(String tag) {
        return Locale.forLanguageTag(tag);
    }
}
