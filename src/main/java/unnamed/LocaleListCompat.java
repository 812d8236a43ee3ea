/*
 * Wraps a platform locale list built from comma-separated language tags, with equality, hashing
 * and text taken from the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListWrapper(LocaleListFactory.create()));

    public static LocaleListCompat forLanguageTags(String tags) {
        if (tags != null && !tags.isEmpty()) {
            // The -1 limit keeps trailing empty parts, so "en,fr," yields three tags, the last one
            // empty.
            String[] parts = tags.split(",", -1);
            int count = parts.length;
            Locale[] locales = new Locale[count];

            for(int i = 0; i < count; ++i) {
                Locale locale = Locale.forLanguageTag(parts[i]);
                locales[i] = locale;
            }

            LocaleList list = LocaleListFactory.create(locales);
            return new LocaleListCompat(new LocaleListWrapper(list));
        } else {
            // Null or empty input returns the shared EMPTY instance instead of a new object.
            return EMPTY;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof LocaleListCompat)) {
            return false;
        } else {
            LocaleListWrapper otherImpl = ((LocaleListCompat)other).impl;
            // Equality compares the wrappers, not the outer instances.
            return this.impl.equals(otherImpl);
        }
    }

    @Override
    public final int hashCode() {
        // Hash and text come straight from the inner platform list.
        return this.impl.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.localeList.toString();
    }

    public LocaleListCompat(LocaleListWrapper impl) {
        this.impl = impl;
    }

    public final LocaleListWrapper impl;
}
