/*
 * Stores and restores the readers' answers held in the user_input column of the contents table,
 * keyed by each row's _id. One answer or a whole map of them is written with one UPDATE per row.
 * loadUserInputs reads every non-empty answer back into such a map, so answers can be lifted out
 * before the table is rebuilt and written back after.
 */
package com.tallano.book.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallano.book.view.Answerable;

import java.util.HashMap;
import java.util.Map;

public abstract class Answerables {
    public static void save(Answerable answerable, SQLiteDatabase db) {
        ContentValues record = new ContentValues(1);
        record.put("user_input", answerable.getUserInput());
        db.update("contents", record, "_id = ?", new String[]{answerable.getId()});
    }

    /**
     * Rows whose user_input is NULL or the empty string are skipped, so the map holds only real
     * answers, and a table with none gives an empty map.
     */
    public static Map<String, String> loadUserInputs(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT _id, user_input FROM contents WHERE user_input IS NOT NULL AND user_input != '';"
                , new String[]{});

        int ID_INDEX = cursor.getColumnIndex("_id");
        int USER_INPUT_INDEX = cursor.getColumnIndex("user_input");
        Map<String, String> userInputs = new HashMap<>();

        while (cursor.moveToNext()) {
            String id = cursor.getString(ID_INDEX);
            String userInput = cursor.getString(USER_INPUT_INDEX);
            userInputs.put(id, userInput);
        }
        cursor.close();

        return userInputs;
    }

    public static void save(Map<String, String> userInputs, SQLiteDatabase db) {
        if (userInputs == null || userInputs.size() < 1) return;

        for (Map.Entry<String, String> entry : userInputs.entrySet()) {
            String userInput = entry.getValue();
            String contentId = entry.getKey();
            ContentValues record = new ContentValues(1);
            record.put("user_input", userInput);
            db.update("contents", record, "_id = ?", new String[]{contentId});
        }
    }
}
