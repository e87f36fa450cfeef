/*
 * Stand-in for the keyboard library's LocaleUtils: only constructLocaleFromString, which turns
 * a locale string such as "fr", "fr_FR" or "en_US_POSIX" into a Locale.
 */
package com.android.inputmethod.latin.utils;

import java.util.Locale;

public final class LocaleUtils {

    public static Locale constructLocaleFromString(final String localeString) {
        final String[] parts = localeString.split("_", 3);
        if (parts.length == 1) return new Locale(parts[0]);
        if (parts.length == 2) return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
