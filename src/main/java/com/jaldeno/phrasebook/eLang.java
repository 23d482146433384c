/*
 * Language table. Each constant carries a numeric code (value) used in records and settings,
 * three- and two-letter abbreviations, and the integers CPen and FontFix. Static helpers compare
 * codes, treating both Japanese codes as one language. Others choose a font file name per store
 * and language, map a two-letter code to a numeric code, and find a constant by its code through a
 * map that is filled once when the class loads.
 */
package com.jaldeno.phrasebook;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public enum eLang {

    LANG_NEUTRAL(0, "", ""),
    LANG_ARABIC(1, "ARA", "AR", 36, 7),
    LANG_BULGARIAN(2, "BUL", "BG", 5),
    LANG_CHINESE(4, "CHI", "ZH", 65),
    LANG_CZECH(5, "CZE", "CS", 11),
    LANG_DANISH(6, "DAN", "DA", 12),
    LANG_GERMAN(7, "GER", "DE", 20),
    LANG_GREEK(8, "GRE", "EL", 22),
    LANG_ENGLISH(9, "ENG", "EN", 15),
    LANG_SPANISH(10, "SPA", "ES", 54),
    LANG_FINNISH(11, "FIN", "FI", 16),
    LANG_FRENCH(12, "FRE", "FR", 19),
    LANG_HEBREW(13, "HEB", "HE", 36, 7),
    LANG_HUNGARIAN(14, "HUN", "HU", 24),
    LANG_ITALIAN(16, "ITA", "IT", 28),
    /**
     * Both Japanese constants share JAP/JA, so getLangCode("JA") returns 17 because KANA is
     * declared first.
     */
    LANG_JAPANESE_KANA(17, "JAP", "JA", 67),
    LANG_JAPANESE_KANJI(50, "JAP", "JA", 67),
    LANG_KOREAN(18, "KOR", "KO", 68),
    LANG_DUTCH(19, "DUT", "NL", 13),
    LANG_NORWEGIAN(20, "NOR", "NO", 39),
    LANG_POLISH(21, "POL", "PL", 43),
    LANG_PORTUGUESE(22, "POR", "PT", 44),
    LANG_ROMANIAN(24, "ROM", "RO", 48),
    LANG_RUSSIAN(25, "RUS", "RU", 49),
    LANG_SLOVAK(27, "SVK", "SK", 52),
    LANG_ALBANIAN(28, "ALB", "SQ", 2),
    LANG_SWEDISH(29, "SWE", "SV", 56),
    LANG_THAI(30, "THA", "TH"),
    LANG_TURKISH(31, "TUR", "TR", 59),
    LANG_INDONESIAN(33, "IND", "ID", 26),
    LANG_UKRAINIAN(34, "UKR", "UK", 60),
    LANG_ESTONIAN(37, "EST", "ET", 16),
    LANG_LATVIAN(38, "LAV", "LV", 31),
    LANG_LITHUANIAN(39, "LIT", "LT", 32),
    LANG_FARSI(41, "FAR", "FA", 36, 7),
    LANG_VIETNAMESE(42, "VIE", "VI"),
    LANG_ARMENIAN(43, "ARM", "HY", 36),
    LANG_BOSNIAN(46, "BOS", "BS"),
    LANG_CROATIAN(49, "CRO", "HR", 10),
    LANG_TAGALOG(53, "TAG", "TL", 57),
    LANG_HINDI(57, "HIN", "HI"),
    LANG_SERBIAN(66, "SRB", "SR"),
    LANG_BENGALI(69, "BEN", "BN"),
    LANG_YIDDISH(48, "YID", "JI", 62),
    LANG_UNKNOWN(255, "", "");

    public static boolean isBengali(int lng) {
        return eLang.LANG_BENGALI.value == lng;
    }

    public static boolean isHebrew(int lng) {
        return eLang.LANG_HEBREW.value == lng;
    }

    public static boolean isJapanese(int lng) {
        return (eLang.LANG_JAPANESE_KANA.value == lng || eLang.LANG_JAPANESE_KANJI.value == lng);
    }

    public static boolean isChinese(int lng) {
        return eLang.LANG_CHINESE.value == lng;
    }

    /**
     * Example: isTheSame(17, 50) is true because both codes are Japanese; isTheSame(9, 12) is
     * false.
     */
    public static boolean isTheSame(int lng1, int lng2) {
        return (isJapanese(lng1) && isJapanese(lng2)) || (isBengali(lng1) && isBengali(lng2))
                || (isHebrew(lng1) && isHebrew(lng2)) || (isChinese(lng1) && isChinese(lng2))
                || (lng1 == lng2);
    }


    /**
     * Returns a font file name, or null for none. Under LUX and ITRAVL2, Hindi gets
     * sanskrit2003.ttf, Korean, Chinese and both Japanese codes get null, and every other code
     * gets FreeSerif.ttf. Example under NOOK: Thai (30) gets FreeSerif.ttf and English (9) gets
     * null.
     */
    public static String getFont(long code) {
        String ret = null;
        if ((AppConfig.store == Store.LUX) || (AppConfig.store == Store.ITRAVL2)) {
            if (LANG_HINDI.value == code) {
                ret = "sanskrit2003.ttf";
            } else if (LANG_KOREAN.value != code && LANG_CHINESE.value != code
                    && LANG_JAPANESE_KANA.value != code && LANG_JAPANESE_KANJI.value != code) {
                ret = "FreeSerif.ttf";
            }
        } else if ((AppConfig.store == Store.NOOK) &&
                ((LANG_ARABIC.value == code)
                        || (LANG_HEBREW.value == code))) {
            // Under NOOK, Arabic and Hebrew get FreeSerif at any API level; other NOOK codes
            // continue down the chain.
            ret = "FreeSerif.ttf";
        } else if (LANG_ARMENIAN.value == code) {
            ret = "FreeSerif.ttf";
        } else if (LANG_HINDI.value == code) {
            ret = "sanskrit2003.ttf";
        } else if (LANG_VIETNAMESE.value == code) {
            ret = "FreeSerif.ttf";
        } else if (LANG_FARSI.value == code) {
            ret = "FreeSerif.ttf";
        } else if (LANG_BENGALI.value == code) {
            ret = "likhan.ttf";
        } else if (LANG_THAI.value == code) {
            ret = "FreeSerif.ttf";
        } else if ((LANG_ARABIC.value == code)
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)) {
            // Outside NOOK, Arabic and Hebrew get FreeSerif only on API level 7 (ECLAIR_MR1) or
            // lower.
            ret = "FreeSerif.ttf";
        } else if ((LANG_HEBREW.value == code)
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)) {
            ret = "FreeSerif.ttf";
        }
        return ret;
    }


    /**
     * Exact, case-sensitive match against abbr2 in declaration order: "EN" gives 9, while "en" or
     * null give 0.
     */
    public static int getLangCode(String ISOlangCode) {
        int langCode = 0;
        for (eLang lang : eLang.values()) {
            if (lang.abbr2.equals(ISOlangCode)) {
                langCode = lang.value;
                break;
            }
        }
        return langCode;

    }

    /**
     * The map is raw, so it uses autoboxed Integer keys; all codes are distinct, so no entry
     * overwrites another.
     */
    private static final Map lookup = new HashMap();

    static {
        // Runs after every constant exists, because enum constants are initialized before later
        // static code.
        for (eLang l : eLang.values()) {
            lookup.put(l.value, l);
        }
    }

    public final int CPen;
    public final int FontFix;
    public final int value;
    public final String abbr3;
    public final String abbr2;

    /**
     * FontFix defaults to 13 for constants that pass only CPen.
     */
    private eLang(int value, String abbr3, String abbr2, int codepage) {
        this.value = value;
        this.abbr3 = abbr3;
        this.abbr2 = abbr2;
        CPen = codepage;
        FontFix = 13;
    }

    /**
     * Only Arabic, Hebrew and Farsi use this constructor, each passing FontFix 7.
     */
    private eLang(int value, String abbr3, String abbr2, int codepage, int fontFix) {
        this.value = value;
        this.abbr3 = abbr3;
        this.abbr2 = abbr2;
        CPen = codepage;
        FontFix = fontFix;
    }

    /**
     * Defaults are CPen 36 and FontFix 13, the same pair that Armenian passes explicitly.
     */
    private eLang(int value, String abbr3, String abbr2) {
        this.value = value;
        this.abbr3 = abbr3;
        this.abbr2 = abbr2;
        CPen = 36;
        FontFix = 13;
    }

    /**
     * Returns null for a code that no constant has, such as 3 or 15; the cast is needed because
     * the map is raw.
     */
    public static eLang fromInt(int code) {
        return (eLang)lookup.get(code);
    }

}//eLang
