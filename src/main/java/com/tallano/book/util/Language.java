/*
 * Maps each supported language to a display label and a short code, where the code selects that
 * language's columns. labelArray returns labels in the same order as values(), so a list position
 * maps straight back to a Language; position 1, for example, is TAGALOG.
 */
package com.tallano.book.util;

public enum Language {
    ENGLISH("English", "en"), TAGALOG("Tagalog", "tl");

    private final String label;
    private final String code;

    Language(String label, String code) {
        this.label = label;
        this.code = code;
    }

    /**
     * The suffix of the contents table's text_ and ref_ columns for this language.
     */
    public String code() { return code; }

    /**
     * ENGLISH is the default language.
     */
    public static Language getDefault() { return ENGLISH; }

    /**
     * Labels come in declaration order, so index i matches values()[i].
     */
    public static String[] labelArray() {
        Language[] values = Language.values();
        String[] result = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            result[i] = values[i].label;
        }

        return result;
    }
}
