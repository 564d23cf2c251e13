package com.brabeza.pagesetup;

import java.util.Locale;

/**
 * The language the calculator states its results in: the user's own, or, while the status
 * holds a language tag, that one.
 */
class Lang {
    /**
     * Must not be null. An empty value means the default locale is used.
     */
    private static String status = "";

    static Locale current() {
        return status.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(status);
    }

    static void setStatus(String languageTag) {
        // Passing "" returns to the user's own locale.
        status = languageTag;
    }
}
