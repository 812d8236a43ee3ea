package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/** Stand-in for androidx.core's LocaleListCompat.Api24Impl.createLocaleList (R8 name LocaleListFactory). */
public final class LocaleListFactory {
    public static LocaleList create(Locale... locales) {
        return new LocaleList(locales);
    }
}
