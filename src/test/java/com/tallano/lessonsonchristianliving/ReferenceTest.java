/*
 * Tests what tapping a reference row in the love chapter starts, depending on the chosen search
 * engine and on whether the external Bible reader app is present. Each test opens chapter 1, title
 * 1 on a fresh install. tap goes through the UI, while search calls searchPinoyBible directly to
 * check how a reference is split into book, chapter and verse. verse joins the three extras into
 * one string for comparison.
 */
package com.tallano.lessonsonchristianliving;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.tallano.book.util.Language;
import com.tallano.book.util.SearchEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferenceTest {
    private SectionActivity section;

    @Before
    public void openLoveChapter() {
        Device.install();
        Device.allowStorage();
        // Group 1, child 1 is the second title of the second chapter.
        section = Device.tapTitle(Device.launch().get(), 1, 1);
    }

    @Test
    public void tappedQuestionReferenceOpensInPinoyBible() throws Exception {
        installPinoyBible();
        // Reference rows end with a space and the » character, so the tapped text must include it.
        Intent intent = tap("1 John 4:7-8 \u00bb");

        assertEquals("PINOY_BIBLE_ACTION_OPEN_VERSE", intent.getAction());
        assertEquals(new ComponentName("com.pinoybible", "com.pinoybible.ChapterActivity"), intent.getComponent());
        // The book, chapter and verse come from the first part of "1 John 4:7-8".
        assertEquals("1 John 4 7", verse(intent));
    }

    @Test
    public void withoutPinoyBibleItAsksToInstallIt() {
        // With the app absent, nothing is started and a toast asks the user to install it.
        assertNull(tap("Genesis 1 \u00bb"));
        assertEquals("Please install Pinoy Bible app. It's free. :)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherEnginesOpenTheirSearchPage() {
        HomeActivity.settings.setSearchEngine(SearchEngine.ETB);
        // Each engine puts the reference text into its URL as shown, with the spaces left
        // unescaped.
        assertEquals("http://englishtagalogbible.com/search.php?qry=1 Corinthians 13:4", tap("1 Corinthians 13:4 \u00bb").getDataString());

        HomeActivity.settings.setSearchEngine(SearchEngine.GOOGLE);
        assertEquals("https://www.google.com.ph/search?q=Luke 10:36-37&oq=Luke 10:36-37", tap("Luke 10:36-37 \u00bb").getDataString());

        HomeActivity.settings.setSearchEngine(SearchEngine.BIBLE_GATEWAY);
        assertEquals("https://www.biblegateway.com/passage/?version=NIV&search=Genesis 1", tap("Genesis 1 \u00bb").getDataString());
        // The open section still shows "Genesis 1", so only the URL's version parameter changes
        // with the language.
        HomeActivity.settings.setLanguage(Language.TAGALOG);
        assertEquals("https://www.biblegateway.com/passage/?version=MBBTAG&search=Genesis 1", tap("Genesis 1 \u00bb").getDataString());
    }

    @Test
    public void pinoyBibleReadsBookChapterAndVerse() throws Exception {
        installPinoyBible();
        // A reference with no verse yields verse 0, a range or list keeps only its first chapter
        // and verse, and "Song of Songs" is sent as "Sol".
        assertEquals("Sol 2 4", verse(search("Song of Songs 2:4")));
        assertEquals("Genesis 1 0", verse(search("Genesis 1")));
        assertEquals("John 3 16", verse(search("John 3:16-18, 20")));
    }

    @Test
    public void pinoyBibleOpensNothingForAnUnreadableReference() throws Exception {
        installPinoyBible();
        // A letter after the verse number, a chapter written as a word, or a lone letter each
        // start no activity.
        assertNull(search("John 3:16a"));
        assertNull(search("John three"));
        assertNull(search("J"));
    }

    private void installPinoyBible() throws Exception {
        ComponentName chapterActivity = new ComponentName("com.pinoybible", "com.pinoybible.ChapterActivity");
        // Registers the app's activity with a MAIN/LAUNCHER filter in Robolectric's package
        // manager, so that it resolves as installed.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(section.getPackageManager()).addActivityIfNotPresent(chapterActivity);
        shadowOf(section.getPackageManager()).addIntentFilterForActivity(chapterActivity, launcher);
    }

    private Intent tap(String reference) {
        return Device.tapReference(section, reference);
    }

    private Intent search(String reference) {
        section.searchPinoyBible(reference);
        return shadowOf(section).getNextStartedActivity();
    }

    private static String verse(Intent intent) {
        // The -1 defaults make a missing extra show up in the joined string.
        return intent.getStringExtra("bookName") + " " + intent.getIntExtra("chapter", -1) + " " + intent.getIntExtra("verse", -1);
    }
}
