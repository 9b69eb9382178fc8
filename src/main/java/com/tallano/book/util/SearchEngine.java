/*
 * Lists the search services a reader can pick, each with a display label; PINOY_BIBLE is the
 * default.
 */
package com.tallano.book.util;

public enum SearchEngine {
    PINOY_BIBLE("Pinoy Bible"), ETB("English-Tagalog Bible"), BIBLE_GATEWAY("Bible Gateway"), GOOGLE("Google");

    private final String label;

    SearchEngine(String label) { this.label = label; }

    public String getLabel() { return label; }

    public static SearchEngine getDefault() { return PINOY_BIBLE; }

    /**
     * Labels come out in declaration order, so index i in the array matches ordinal i.
     */
    public static String[] labelArray() {
        SearchEngine[] values = SearchEngine.values();
        int size = values.length;
        String[] result = new String[size];

        for (int i = 0; i < size; i++) {
            result[i] = values[i].label;
        }

        return result;
    }
}
