/*
 * Simulates opening an older database. Tagalog and a search engine are saved, an answer is typed,
 * a shipped text is altered, and the copy is stamped version 3 before a restart. The relaunch must
 * restore the shipped text, keep the answer and the settings, and raise the stored version to
 * VERSION_NUMBER.
 */
package com.tallano.lessonsonchristianliving;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import com.tallano.book.util.DatabaseHelper;
import com.tallano.book.util.Language;
import com.tallano.book.util.SearchEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @Test
    public void olderDatabaseGetsShippedContentsAndKeepsAnswersAndSettings() {
        Device.install();
        Device.allowStorage();
        SQLiteDatabase db = DatabaseHelper.getExternalDb(Device.launch().get());
        HomeActivity.settings.setLanguage(Language.TAGALOG);
        HomeActivity.settings.setSearchEngine(SearchEngine.ETB);
        HomeActivity.settings.save(db);
        ContentValues changed = new ContentValues();
        changed.put("user_input", "Because God loved us first");
        changed.put("text_tl", "Changed");
        // Row 15 gets both a user answer and an altered Tagalog text, so the check can tell how
        // each column fares across the upgrade.
        db.update("contents", changed, "_id = ?", new String[]{"15"});
        // Stamping version 3 makes the next open see the copy at that version.
        db.setVersion(3);
        Device.restart();

        LinearLayout contents = (LinearLayout) Device.tapTitle(Device.launch().get(), 1, 1).findViewById(R.id.contents);
        // The question text is back to the shipped Tagalog, while the typed answer remains.
        assertEquals("1. Bakit dapat tayong magmahalan?\n[Because God loved us first]\n1 Juan 4:7-8 \u00bb\n", Device.describe(contents.getChildAt(4)));
        assertEquals(SearchEngine.ETB, HomeActivity.settings.getSearchEngine());
        assertEquals(DatabaseHelper.VERSION_NUMBER, DatabaseHelper.getExternalDb(contents.getContext()).getVersion());
    }
}
