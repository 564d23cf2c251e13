/*
 * Gathers as constants the locales the program has its own settings for; all but SPANISH reuse the
 * JDK's Locale constants.
 */
package com.brabeza.pagesetup;

import java.util.Locale;

/**
 * The locales the program has its own settings for.
 */
class AppLocales {
    static final Locale FRANCE = Locale.FRANCE;
    static final Locale FRENCH = Locale.FRENCH;
    static final Locale CANADA_FRENCH = Locale.CANADA_FRENCH;
    static final Locale GERMANY = Locale.GERMANY;
    static final Locale GERMAN = Locale.GERMAN;
    /**
     * Locale has no Spanish constant, so it is built from the language code alone, with no
     * country.
     */
    static final Locale SPANISH = new Locale("es");
    static final Locale KOREA = Locale.KOREA;
    static final Locale KOREAN = Locale.KOREAN;
    static final Locale CHINA = Locale.CHINA;
    static final Locale PRC = Locale.PRC;
    static final Locale SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
    static final Locale TAIWAN = Locale.TAIWAN;
    static final Locale TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
    static final Locale JAPAN = Locale.JAPAN;
    static final Locale JAPANESE = Locale.JAPANESE;
}
