package com.melsavia.inputmethod.indic.userdictionary;

import android.content.Context;
import android.text.TextUtils;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.quanelio.rumiquotesonphotos.R;

import java.util.Locale;

public class UserDictionarySettingsUtils {
    /**
     * Utility method to get a publicly visible name for a Locale.
     * If the parameter is null returns "All languages" which means this dictionary applies
     * to all languages.
     * @param context the context for resources
     * @param locale the locale to get the name of, as a string. May be null or empty.
     * @return A nice name for this locale
     */
    public static String getLocaleDisplayName(final Context context, final String locale) {
        // A null or empty locale means the entry applies to every language. Otherwise the locale's
        // name is shown in the device's current UI language, not in the locale itself.
        return TextUtils.isEmpty(locale)
                ? context.getResources().getString(R.string.user_dict_settings_all_languages)
                : LocaleUtils.constructLocaleFromString(locale)
                .getDisplayName(context.getResources().getConfiguration().locale);
    }
}
