/*
 * Holds the reader's language and search-engine choices and stores them in a settings table of key
 * and value rows. newInstance reads both values from the database, falling back to each enum's
 * default when a row is missing or unreadable, and save writes them back by updating those rows.
 * Values are stored as enum constant names so that loading can turn them back into constants with
 * valueOf.
 */
package com.tallano.book.view;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tallano.book.util.Language;
import com.tallano.book.util.SearchEngine;
import com.tallano.book.util.StringUtils;

public class Settings {
    /**
     * Each setting is one row, keyed by setting_key with its value in setting_value.
     */
    private static final String TABLE = "settings";

    private static final String COLUMN_SETTING_KEY = "setting_key";
    private static final String COLUMN_SETTING_VALUE = "setting_value";

    private static final String KEY_LANGUAGE = "LANGUAGE";
    private static final String KEY_SEARCH_ENGINE = "SEARCH_ENGINE";

    /**
     * These defaults apply only to instances built with new; newInstance replaces both with loaded
     * or default values.
     */
    private Language language = Language.ENGLISH;
    private SearchEngine searchEngine = SearchEngine.PINOY_BIBLE;

    public Language getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return language.code();
    }

    public SearchEngine getSearchEngine() {
        return searchEngine;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setSearchEngine(SearchEngine searchEngine) {
        this.searchEngine = searchEngine;
    }

    /**
     * Save only updates existing rows; if a key row is absent, the update affects zero rows and
     * that setting is not stored.
     */
    public void save(SQLiteDatabase db) {
        ContentValues cv = new ContentValues(1);
        cv.put(COLUMN_SETTING_VALUE, language.name());
        // The where clause is built from the column, the key and a closing quote, matching the row
        // whose key is LANGUAGE.
        db.update(TABLE, cv, StringUtils.join(COLUMN_SETTING_KEY + " = '", KEY_LANGUAGE, "'"), null);

        cv = new ContentValues(1);
        cv.put(COLUMN_SETTING_VALUE, searchEngine.name());
        db.update(TABLE, cv, StringUtils.join(COLUMN_SETTING_KEY + " = '", KEY_SEARCH_ENGINE, "'"), null);
    }

    /**
     * Reads both settings before returning, so the returned object reflects the database or the
     * defaults.
     */
    public static Settings newInstance(SQLiteDatabase db) {
        Settings settings = new Settings();
        settings.language = loadLanguage(db);
        settings.searchEngine = loadSearchEngine(db);

        // The loaded values are logged at error level under the tag "settings".
        Log.e("settings", settings.toString());

        return settings;
    }

    /**
     * Returns Language.getDefault() when no row exists, and also when any exception occurs, such
     * as a missing table or a stored name that valueOf rejects.
     */
    private static Language loadLanguage(SQLiteDatabase db) {
        Language language;
        try {
            String query = "SELECT " + COLUMN_SETTING_VALUE + " FROM " + TABLE + " WHERE "
                    + COLUMN_SETTING_KEY + " = ?";
            Cursor cursor = db.rawQuery(query, new String[]{KEY_LANGUAGE});
            if (!cursor.moveToFirst()) {
                cursor.close();
                return Language.getDefault();
            }
            String langStr = cursor.getString(cursor.getColumnIndex(COLUMN_SETTING_VALUE));
            cursor.close();
            // valueOf needs the exact constant name, as save writes it; a null value or any other
            // text throws and falls to the default.
            language = Language.valueOf(langStr);

        } catch (Exception e) {
            language = Language.getDefault();
        }
        return language;
    }

    /**
     * Mirrors loadLanguage: no row or any exception yields SearchEngine.getDefault().
     */
    private static SearchEngine loadSearchEngine(SQLiteDatabase db) {
        SearchEngine searchEngine;
        try {
            String query = "SELECT " + COLUMN_SETTING_VALUE + " FROM " + TABLE + " WHERE "
                    + COLUMN_SETTING_KEY + " = ?";
            Cursor cursor = db.rawQuery(query, new String[]{KEY_SEARCH_ENGINE});
            if (!cursor.moveToFirst()) {
                cursor.close();
                return SearchEngine.getDefault();
            }
            String searchEngineName = cursor.getString(cursor.getColumnIndex(COLUMN_SETTING_VALUE));
            cursor.close();
            searchEngine = SearchEngine.valueOf(searchEngineName);

        } catch (Exception e) {
            searchEngine = SearchEngine.getDefault();
        }
        return searchEngine;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Settings{");
        sb.append("language=").append(language);
        sb.append(", searchEngine=").append(searchEngine);
        sb.append('}');
        return sb.toString();
    }
}
