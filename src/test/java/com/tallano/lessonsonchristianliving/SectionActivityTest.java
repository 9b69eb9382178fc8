/*
 * Checks the chapter screen opened from the home outline: the rows it shows and their form, the
 * first scroll to the tapped title, the up button, and that typed answers and picked options are
 * kept. Each test starts from a fresh install with storage granted. answerField and option find
 * views by their position in the contents layout, so both depend on the love chapter's row order
 * shown in the first test.
 */
package com.tallano.lessonsonchristianliving;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallano.book.view.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {
    private HomeActivity home;

    @Before
    public void start() {
        Device.install();
        Device.allowStorage();
        home = Device.launch().get();
    }

    @Test
    public void showsTheChapterScrolledToTheTappedTitle() {
        SectionActivity section = Device.tapTitle(home, 1, 1);
        LinearLayout contents = (LinearLayout) section.findViewById(R.id.contents);

        // The action bar shows the whole chapter label, although HomeActivity passed only the
        // number before the dot.
        assertEquals("2. Love", section.getSupportActionBar().getTitle());
        // The whole chapter is shown, not just the tapped title, and a \r\n inside a text row is
        // kept as stored.
        assertEquals("God Is Love\nThe Greatest Gift\n<image>\n"
                + "Love is patient,\r\nlove is kind.\n1 Corinthians 13:4 \u00bb\n"
                + "1. Why should we love one another?\n[]\n1 John 4:7-8 \u00bb\n"
                + "Loving Others\nA New Command\n"
                + "2. Love was in God's plan from the beginning.\nGenesis 1 \u00bb\nSong of Songs 2:4 \u00bb\n"
                + "b. How can you show love this week?\n[]\nJohn 13:34 \u00bb\n"
                + "3. Who is my neighbor?\nLuke 10:36-37 \u00bb\n( ) Everyone I meet\n( ) Only my friends\n", Device.describe(contents));
        // Child 5 is the "Loving Others" title row, counting from 0: title, subtitle, image,
        // passage with its reference, first question, then this title.
        assertEquals(contents.getChildAt(5).getTop(), ((NestedScrollView) section.findViewById(R.id.scrollView)).getScrollY());

        // android.R.id.home is the up arrow, which closes the section.
        shadowOf(section).clickMenuItem(android.R.id.home);
        assertTrue(section.isFinishing());
    }

    @Test
    public void showsEachKindOfText() {
        // The first title of the first chapter covers each row kind: plain and numbered text,
        // questions with an empty or a prefilled disabled field, references and options.
        SectionActivity section = Device.tapTitle(home, 0, 0);

        assertEquals("Why We Pray\nGod is our Father, and He wants to hear from His children.\n"
                + "1. Prayer is talking with God about everything.\nPhilippians 4:6 \u00bb\n"
                + "2. What does Jesus promise to those who ask?\n[]\nMatthew 7:7 \u00bb\nJohn 14:13 \u00bb\n"
                + "How We Pray\n3. Pray with a thankful heart.\n"
                + "Who taught the disciples to pray?\n[Jesus taught them.] disabled\n"
                + "4. How often should we pray?\n1 Thessalonians 5:17 \u00bb\n( ) Always\n( ) Only in trouble\n",
                Device.describe(section.findViewById(R.id.contents)));
    }

    @Test
    public void typedAnswerStaysAfterReopeningAndRestart() {
        SectionActivity section = Device.tapTitle(home, 1, 1);
        // setText alone is enough to keep the answer; no save step is performed.
        answerField(section).setText("By being kind");

        // Another title of the same chapter shows the same rows, so child 4 is still the first
        // question.
        assertEquals("By being kind", answerField(Device.tapTitle(home, 1, 0)).getText().toString());
        Device.restart();
        // After the restart, the answer can only come from the copied database file.
        assertEquals("By being kind", answerField(Device.tapTitle(Device.launch().get(), 1, 0)).getText().toString());
    }

    @Test
    public void pickedOptionStaysCheckedAfterReopening() {
        SectionActivity section = Device.tapTitle(home, 1, 1);
        // Option 1 of the last selector is "Only my friends".
        option(section, 1).performClick();

        assertTrue(option(Device.tapTitle(home, 1, 1), 1).isChecked());
    }

    @Test
    public void savedOptionChecksOnlyItsOwnButton() {
        // A Selector is built directly from literal values, without the database; the test checks
        // that only its first button ends up checked.
        View selector = new Selector("1", "1", null, "Sure?", true, null, "No", "Sure?", "No", "Not sure").inflate(home);
        RadioGroup options = (RadioGroup) selector.findViewById(R.id.options);

        assertTrue(((RadioButton) options.getChildAt(0)).isChecked());
        assertFalse(((RadioButton) options.getChildAt(1)).isChecked());
    }

    /**
     * The answer field of the love chapter's first question.
     */
    private static EditText answerField(SectionActivity section) {
        // Child 4 of the love chapter is the first question row, and its EditText is found by id
        // inside that row.
        return (EditText) ((LinearLayout) section.findViewById(R.id.contents)).getChildAt(4).findViewById(R.id.answer);
    }

    private static RadioButton option(SectionActivity section, int index) {
        LinearLayout contents = (LinearLayout) section.findViewById(R.id.contents);
        // The last row of the love chapter is the option selector.
        View selector = contents.getChildAt(contents.getChildCount() - 1);
        return (RadioButton) ((RadioGroup) selector.findViewById(R.id.options)).getChildAt(index);
    }
}
