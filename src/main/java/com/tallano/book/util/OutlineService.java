/*
 * Builds the book's outline for an expandable list, in the chosen language: each chapter's label
 * is mapped to the list of title texts in that chapter. Titles are gathered first in one query and
 * grouped by chapter. The chapter query then looks each group up by its chapter value.
 */
package com.tallano.book.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class OutlineService {
    /**
     * Maps each chapter label "N. text" to its titles, in the query's chapter order, so "2. …"
     * comes before "10. …".
     */
    public static Map<String, List<String>> loadOutline(Language language, SQLiteDatabase db) {
        // The label is built in SQL from the chapter value and the language's text column, so
        // chapter 3 with text "Prayer" gives "3. Prayer".
        String sql = "SELECT chapter, chapter || '. ' || text_" + language.code() + " as label"
        + " FROM contents WHERE type = 'CHAPTER' ORDER BY chapter ASC;";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        Map<String, List<String>> expandableListDetail = new LinkedHashMap<>();
        Map<String, String> chaptersMap = new TreeMap<>();
        Map<String, List<String>> titlesMap = getTitles(language, db);

        while (cursor.moveToNext()) {
            String label = cursor.getString(cursor.getColumnIndex("label"));
            String chapter = cursor.getString(cursor.getColumnIndex("chapter"));
            chaptersMap.put(chapter, label);
            // A chapter with no TITLE rows gets null as its list, since the grouped map has no
            // entry for it.
            expandableListDetail.put(label, titlesMap.get(chapter));
        }
        cursor.close();
        return expandableListDetail;
    }

    /**
     * Within each chapter, titles keep _id order, because rows are appended to their chapter's
     * list as the query returns them.
     */
    private static Map<String, List<String>> getTitles(Language language, SQLiteDatabase db) {
        String sql = "SELECT text_" + language.code() + " as label, chapter FROM contents"
                + " WHERE type = 'TITLE' ORDER BY _id ASC;";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        SortedMap<String, List<String>> titlesMap = new TreeMap<>();
        while (cursor.moveToNext()) {
            String label = cursor.getString(cursor.getColumnIndex("label"));
            String chapter = cursor.getString(cursor.getColumnIndex("chapter"));

            List<String> titlesList = titlesMap.get(chapter);
            if (titlesList == null) {
                titlesList = new ArrayList<>();
            }
            titlesList.add(label);
            titlesMap.put(chapter, titlesList);
        }
        cursor.close();
        return titlesMap;
    }
}
