/*
 * Checks home-screen startup, each test from a fresh install. With storage granted, the outline
 * lists every chapter and its titles, and the copied database survives a restart with user edits
 * intact. Without the permission, the activity requests it, finishes and writes no database file.
 */
package com.tallano.lessonsonchristianliving;

import android.Manifest;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tallano.book.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Before
    public void install() {
        Device.install();
    }

    @Test
    public void showsEveryChapterWithItsTitles() {
        Device.allowStorage();
        assertEquals("Lessons\n"
                + "1. Prayer\n    Why We Pray\n    How We Pray\n"
                + "2. Love\n    God Is Love\n    Loving Others\n", Device.screen(Device.launch().get()));
    }

    @Test
    public void secondStartKeepsTheCopiedDatabase() {
        Device.allowStorage();
        // The answer is written straight into the copied database so the second launch can be
        // checked for leaving it alone.
        SQLiteDatabase db = DatabaseHelper.getExternalDb(Device.launch().get());
        ContentValues answer = new ContentValues();
        answer.put("user_input", "Always");
        db.update("contents", answer, "_id = ?", new String[]{"9"});
        // restart keeps the file, so the relaunch must reuse it rather than copy the bundled
        // database again.
        Device.restart();

        Device.launch();
        assertEquals("Always", DatabaseUtils.stringForQuery(DatabaseHelper.getExternalDb(RuntimeEnvironment.getApplication()),
                "SELECT user_input FROM contents WHERE _id = ?", new String[]{"9"}));
    }

    @Test
    public void withoutStorageItAsksAndCloses() {
        // allowStorage is not called, so the permission is missing.
        HomeActivity activity = Device.launch().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.isFinishing());
        assertFalse(Device.dbFile().exists());
    }
}
