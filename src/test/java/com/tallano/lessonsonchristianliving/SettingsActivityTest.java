/*
 * Checks that choices made on the settings screen reach the rest of the app: the language changes
 * the outline and the chapter texts, and the search engine changes the reference URL. One test
 * returns to home with the up button and resumes it by hand. The other restarts the process to
 * show the choices are stored. Home is paused before settings is built, following the lifecycle of
 * a real navigation.
 */
package com.tallano.lessonsonchristianliving;

import android.os.Looper;
import android.view.Menu;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The screen's first line stays the English activity title; only chapters and titles are
     * translated.
     */
    private static final String TAGALOG_OUTLINE = "Lessons\n"
            + "1. Panalangin\n    Bakit Tayo Nananalangin\n    Paano Tayo Nananalangin\n"
            + "2. Pag-ibig\n    Ang Diyos ay Pag-ibig\n    Pagmamahal sa Kapwa\n";

    @Before
    public void install() {
        Device.install();
        Device.allowStorage();
    }

    @Test
    public void chosenLanguageAndSearchEngineApplyOnReturn() {
        ActivityController<HomeActivity> home = Device.launch();
        // Language position 1 is Tagalog in Language's declaration order, and search engine
        // position 3 gives the google.com.ph URL checked below.
        SettingsActivity settings = choose(home, 1, 3);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // Resuming runs HomeActivity.onResume, which reloads the outline because settings raised
        // languageChanged.
        home.resume();

        assertEquals(TAGALOG_OUTLINE, Device.screen(home.get()));
        SectionActivity section = Device.tapTitle(home.get(), 1, 1);
        assertEquals("2. Pag-ibig", section.getSupportActionBar().getTitle());
        // The reference row is now in Tagalog, and the URL carries that text.
        assertEquals("https://www.google.com.ph/search?q=1 Juan 4:7-8&oq=1 Juan 4:7-8",
                Device.tapReference(section, "1 Juan 4:7-8 \u00bb").getDataString());
    }

    @Test
    public void choicesSurviveARestart() {
        choose(Device.launch(), 1, 3);
        // The restart clears the static settings, so the next launch has to read both choices back
        // from the database.
        Device.restart();
        ActivityController<HomeActivity> home = Device.launch();

        assertEquals(TAGALOG_OUTLINE, Device.screen(home.get()));
        SettingsActivity settings = openSettings(home);
        assertEquals(1, spinner(settings, R.id.language_spinner).getSelectedItemPosition());
        assertEquals(3, spinner(settings, R.id.settings_viewer_spinner).getSelectedItemPosition());
    }

    /**
     * Opens settings from the home menu.
     */
    private static SettingsActivity openSettings(ActivityController<HomeActivity> home) {
        Menu menu = new RoboMenu(home.get());
        // RoboMenu lets the menu be inflated and its item selected without a real action bar.
        home.get().onCreateOptionsMenu(menu);
        home.get().onOptionsItemSelected(menu.findItem(R.id.action_settings));
        // Home is paused so that a later resume acts like a return from settings.
        home.pause();
        // Settings is built from the intent that home recorded as started.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Opens settings from the home menu and picks these spinner positions.
     */
    private static SettingsActivity choose(ActivityController<HomeActivity> home, int language, int searchEngine) {
        SettingsActivity settings = openSettings(home);
        spinner(settings, R.id.language_spinner).setSelection(language);
        spinner(settings, R.id.settings_viewer_spinner).setSelection(searchEngine);
        // Idling lets queued selection callbacks run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static Spinner spinner(SettingsActivity settings, int id) {
        return (Spinner) settings.findViewById(id);
    }
}
