/*
 * Test helpers that drive the app under Robolectric the way a user would. install and restart
 * reset the static state, and install also deletes the copied database file. launch and tapTitle
 * start activities and drain the main looper so their views exist. screen and describe flatten
 * view trees into text lines that tests compare with expected strings. A test usually calls
 * install, then allowStorage, then launch.
 */
package com.tallano.lessonsonchristianliving;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallano.book.util.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would on a device, and reads the home screen's outline.
 */
class Device {
    /**
     * The copied database's location, built from DatabaseHelper's folder and file-name constants.
     */
    static File dbFile() {
        return new File(DatabaseHelper.DB_FOLDER_PATH, DatabaseHelper.DB_FILE_NAME);
    }

    /**
     * A fresh install: no copied database and no app state yet.
     */
    static void install() {
        restart();
        // restart runs first so the shared connection is closed before its file is deleted.
        dbFile().delete();
    }

    /**
     * The app's process ends: its shared connection and static state are gone, the copied
     * database stays.
     */
    static void restart() {
        // The connection is closed before the fields are nulled, so no old connection or helper
        // carries into the next launch.
        DatabaseHelper.closeDb();
        DatabaseHelper.db = null;
        DatabaseHelper.databaseHelper = null;
        HomeActivity.settings = null;
        // Without this reset, HomeActivity's static state would leak between tests running in the
        // same JVM.
        HomeActivity.languageChanged = false;
    }

    static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static ActivityController<HomeActivity> launch() {
        // setup drives the activity to the resumed state; idling the main looper then runs
        // anything posted during startup, before the caller reads views.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The title, then each chapter and its titles, a line each, as the outline's rows show them.
     */
    static String screen(HomeActivity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.outline);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The first line is the activity title, "Lessons" in the tests.
        StringBuilder screen = new StringBuilder(activity.getTitle()).append('\n');
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // Each row view is built fresh from the adapter with a null convertView, so collapsed
            // groups still list their children and the list never has to lay them out.
            screen.append(text(adapter.getGroupView(group, true, null, list))).append('\n');
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                screen.append("    ").append(text(adapter.getChildView(group, child, false, null, list))).append('\n');
            }
        }
        return screen.toString();
    }

    /**
     * Taps a title in the home outline and opens the section that the tap starts.
     */
    static SectionActivity tapTitle(HomeActivity home, int chapter, int title) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.outline);
        // Only an expanded group has child rows in the flat list, so the group is expanded and the
        // looper idled before the position is computed.
        list.expandGroup(chapter);
        shadowOf(Looper.getMainLooper()).idle();
        // The flat position counts groups and expanded children; if only group 1 is expanded,
        // chapter 1 title 1 is at position 3 (group 0, group 1, child 0, child 1).
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, title));
        // getChildAt takes an index among the rows currently on screen, so the first visible
        // position is subtracted.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        // Robolectric only records the intent that HomeActivity started, so a SectionActivity is
        // built from that intent here.
        SectionActivity section = Robolectric.buildActivity(SectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return section;
    }

    /**
     * What a view shows, a line a shown text: an answer field in brackets, an option with its
     * radio mark, an image as <image>.
     */
    static String describe(View view) {
        // A hidden view prints nothing, and neither does anything inside it.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof ViewGroup) {
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.append(describe(((ViewGroup) view).getChildAt(i)));
            }
            return lines.toString();
        }
        // An ImageView with no drawable counts as nothing shown.
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() == null ? "" : "<image>\n";
        // Any other leaf is cast to TextView; EditText and RadioButton are TextView subclasses, so
        // their text is read here too.
        String text = ((TextView) view).getText().toString();
        if (view instanceof EditText) return "[" + text + "]" + (view.isEnabled() ? "" : " disabled") + "\n";
        if (view instanceof RadioButton) return (((RadioButton) view).isChecked() ? "(x) " : "( ) ") + text + "\n";
        // Empty plain texts are dropped, unlike empty answer fields, which print as [].
        return text.length() == 0 ? "" : text + "\n";
    }

    /**
     * Taps a reference row of the section and returns what it starts once its animation is over.
     */
    static Intent tapReference(SectionActivity section, String reference) {
        find(section.findViewById(R.id.contents), reference).performClick();
        // idleFor advances the clock by a second, so delayed tasks run; a plain idle runs only
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(section).getNextStartedActivity();
    }

    /**
     * The shown TextView under root with this text.
     */
    static TextView find(View root, String text) {
        // The search is depth-first with children in order, so the first match in layout order
        // wins; it returns null when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View row) {
        // Both the group and child stock layouts put their text in text1.
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }
}
