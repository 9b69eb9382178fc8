/*
 * Shows one chapter of lessons, lets the reader answer the questions in it, and opens Bible
 * references in the reader's chosen external viewer. onCreate needs write permission before it
 * reads any content; without it the activity closes at once. Each item the resolver returns is
 * inflated in order and appended to the contents layout. Answers to questions and selectors are
 * saved as they change. Clicking a reference plays a fade-in animation and, when it ends, sends
 * the cleaned reference to the search engine held in HomeActivity.settings.
 */
package com.tallano.lessonsonchristianliving;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tallano.book.service.Answerables;
import com.tallano.book.util.DatabaseHelper;
import com.tallano.book.util.Language;
import com.tallano.book.util.StringUtils;
import com.tallano.book.util.ViewableResolver;
import com.tallano.book.view.Answerable;
import com.tallano.book.view.Question;
import com.tallano.book.view.Selector;
import com.tallano.book.view.TitleText;
import com.tallano.book.view.Viewable;

import java.util.List;
import java.util.regex.Pattern;

public class SectionActivity extends AppCompatActivity {

    /**
     * Kept as a field so scrollTo can scroll it after onCreate has returned.
     */
    private NestedScrollView scrollView;
    /**
     * Extra keys put on the intent that searchPinoyBible sends to the external app, carrying book
     * name, chapter and verse.
     */
    String EXTRA_CHAPTER = "chapter";
    String EXTRA_BOOK_NAME = "bookName";
    String EXTRA_VERSE_NO = "verse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        // The chapter selects which items to load, and the title picks the heading to scroll to.
        String chapter = getIntent().getStringExtra("CHAPTER");
        String clickedTitle = getIntent().getStringExtra("TITLE");
        LinearLayout contents = (LinearLayout) findViewById(R.id.contents);

        // Loading needs the external database, so without the permission nothing is built.
        if(!DatabaseHelper.requestWriteExternalPermission(this)) {
            finish();
        } else {
            final List<Viewable> viewables = ViewableResolver.find(chapter, HomeActivity.settings.getLanguage(), this, DatabaseHelper.getExternalDb(this));
            // Stays null if no TitleText label matches the title; scrollTo then does nothing.
            View clickedView = null;
            for (final Viewable viewable : viewables) {

                View view = viewable.inflate(this);

                if(viewable instanceof TitleText) {
                    TitleText titleText = (TitleText)viewable;
                    // Both sides are trimmed, so stray spaces around either label do not stop a
                    // match.
                    if(titleText.getLabel().trim().equals(clickedTitle.trim())) {
                        clickedView = view;
                    }

                } else if(viewable instanceof Question) {
                    final Question question = (Question) viewable;
                    final EditText editText = (EditText) view.findViewById(R.id.answer);
                    // afterTextChanged runs on every edit, so each keystroke stores the whole
                    // current text and saves it at once.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String userInput = editText.getText().toString();
                            question.setUserInput(userInput);
                            Answerables.save(question, DatabaseHelper.getExternalDb(SectionActivity.this));

                        }
                    });
                } else if(viewable instanceof Selector) {
                    // Each RadioButton child gets its own listener, and the answer stored is the
                    // clicked button's text, not its index.
                    RadioGroup optionsGroup = (RadioGroup) view.findViewById(R.id.options);

                    for (int i=0; i < optionsGroup.getChildCount(); i++) {
                        final RadioButton optionView = (RadioButton) optionsGroup.getChildAt(i);
                        optionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String clickedOption = optionView.getText().toString();
                                Answerable answerable = (Answerable) viewable;
                                answerable.setUserInput(clickedOption);
                                Answerables.save(answerable, DatabaseHelper.getExternalDb(SectionActivity.this));
                            }
                        });
                    }
                }

                // Views are added in the order the resolver returned them, so that order is the
                // reading order on screen.
                contents.addView(view);

            }

            // Runs only after every view is added, so the target has its final place in the list.
            scrollTo(clickedView);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }



    /**
     * Expects a TextView; the search starts from onAnimationEnd, so it runs only after the fade-in
     * finishes.
     */
    public void referenceClicked(View view) {
        final TextView referenceView = (TextView) view;
        Animation viewFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        viewFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Bold marks the reference while its animation plays, and onAnimationEnd sets it
                // back to normal.
                referenceView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                String reference = referenceView.getText().toString().replaceAll("\u00bb", "").trim();
                referenceView.setTypeface(Typeface.DEFAULT);

                // The switch has no default, so a search engine value not listed here does
                // nothing.
                switch(HomeActivity.settings.getSearchEngine()) {
                    case PINOY_BIBLE:
                        searchPinoyBible(reference);
                        break;

                    case ETB:
                        openEtb(reference);
                        break;

                    case GOOGLE:
                        searchGoogle(reference);
                        break;
                    case BIBLE_GATEWAY:
                        searchBibleGateway(reference);
                        break;

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(viewFadeIn);
    }

    /**
     * Replaces in place. Moving the index past the inserted text stops a match from being found
     * again inside the replacement. Example: replacing "Song of Songs" with "Sol" in "Song of
     * Songs 2" gives "Sol 2".
     */
    private void replaceAll(StringBuilder buf, String target, String replacement) {
        int index = buf.indexOf(target);
        while(index != -1) {
            buf.replace(index, index + target.length(), replacement);
            index += replacement.length();
            index = buf.indexOf(target, index);
        }
    }

    /**
     * Turns a free-text reference into book, chapter and verse for an installed app, or shows a
     * toast if that app is missing. Chapter and verse stay 0 when the reference does not give
     * them.
     */
    public void searchPinoyBible(String queryString) {
        int chapter = 0, verse = 0;

        PackageManager manager = getPackageManager();

        Intent i = manager.getLaunchIntentForPackage("com.pinoybible");
        if(i == null) {
            Toast.makeText(this, "Please install Pinoy Bible app. It's free. :)", Toast.LENGTH_LONG).show();
        } else {
            // Keeps only the first reference before a comma and the first verse before a hyphen.
            // Example: "1 John 3:16-18, 4:7" becomes "1 John 3:16".
            queryString = queryString.split(Pattern.quote(","))[0];
            queryString = queryString.split(Pattern.quote("-"))[0];
            StringBuilder queryStringBuilder = new StringBuilder(queryString);

            // These multi-word names become the single token "Sol", so splitting on spaces below
            // treats the book as one word.
            String[] songOfSolomonNames = new String[] {"Song of Solomon", "Song of Songs", "Canticle of Canticles", "Awit ng mga Awit"};
            for (String name: songOfSolomonNames) {
                replaceAll(queryStringBuilder, name, "Sol");
            }

            queryString = queryStringBuilder.toString().split("-")[0]; //trim the hyphen of a verse range, pick only the first verse.
            queryString = queryString.split(";")[0];
            // Strings shorter than two characters are dropped without starting the intent.
            if (queryString.length() < 2) {
                return;
            }

            //determine if the query string refers to a whole book only, or a chapter, or a verse
            String[] segmentsSplitByColon = queryString.split(":");
            String bookPortion = null;
            if (segmentsSplitByColon.length == 1 || segmentsSplitByColon.length == 2) {
                // Example: "1 John 3" splits into ["1","John","3"], giving a numbered book "1
                // John" and chapter 3. "Sol 2" gives book "Sol" and chapter 2. "Ruth" gives one
                // segment, a whole book, with chapter 0.
                String[] spaceSplitted = segmentsSplitByColon[0].trim().split(" ");
                int spaceSegmentCount = spaceSplitted.length;
                boolean numberedBook = false;
                try {
                    // The parse is used only to test whether the first word is a number; its value
                    // is thrown away.
                    Integer.parseInt(spaceSplitted[0].trim());
                    numberedBook = true;
                } catch (NumberFormatException e) {

                }

                if (numberedBook == true) {
                    if (spaceSegmentCount > 1) {
                        bookPortion = StringUtils.join(spaceSplitted[0].trim(), " ", spaceSplitted[1].trim());
                    }
                } else {
                    bookPortion = spaceSplitted[0].trim();
                }

                // Two segments here means a single-word book followed by its chapter.
                if (spaceSegmentCount == 2) { //with chapter
                    try {
                        chapter = Integer.parseInt(spaceSplitted[1]);
                    } catch (NumberFormatException e) {
                        Log.e("Search", "Invalid chapter: " + chapter);
                        return;
                    }
                } else if (spaceSegmentCount == 3) { //with numbered book and chapter
                    try {
                        chapter = Integer.parseInt(spaceSplitted[2]);
                    } catch (NumberFormatException e) {
                        Log.e("Search", "Invalid chapter!");
                    }
                } else if (spaceSegmentCount != 1) {
                    Log.e("Search", "Invalid chapter!");
                    return;
                }

            }

            // Only a "book chapter:verse" form has a verse. Example: "Sol 2:4" gives verse 4.
            if (segmentsSplitByColon.length == 2) {
                try {
                    verse = Integer.parseInt(segmentsSplitByColon[1]);
                } catch (NumberFormatException e) {
                    Log.e("Load Bible", "Invalid verse: " + verse);
                    return;
                }


            }

            // Names the external app's activity directly and passes the book as text and the
            // chapter and verse as ints under the EXTRA_ keys.
            Intent intent = new Intent("PINOY_BIBLE_ACTION_OPEN_VERSE");
            intent.setClassName("com.pinoybible", "com.pinoybible.ChapterActivity");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType("plain/text");
            intent.putExtra(EXTRA_BOOK_NAME, bookPortion);
            intent.putExtra(EXTRA_CHAPTER, chapter);
            intent.putExtra(EXTRA_VERSE_NO, verse);
            startActivity(intent);

        }
    }

    private void scrollTo(final View view) {
        if(view != null) {
            // Posted to the view so it runs after layout; before layout getTop would not yet give
            // the view's final position.
            view.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, view.getTop());
                }
            });
        }
    }

    private void openEtb(String reference) {
        // The reference is joined into the query unencoded; Uri.parse is left to handle the spaces
        // and colons.
        String url = "http://englishtagalogbible.com/search.php?qry=" + reference;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    private void searchGoogle(String reference) {
        String url = "https://www.google.com.ph/search?q=" + reference + "&oq=" + reference;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    private void searchBibleGateway(String reference) {
        String url;
        // Tagalog uses the MBBTAG version, and every other language uses NIV.
        if(HomeActivity.settings.getLanguage() == Language.TAGALOG) {
            url = "https://www.biblegateway.com/passage/?version=MBBTAG&search=" + reference;
        } else {
            url = "https://www.biblegateway.com/passage/?version=NIV&search=" + reference;
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }
}
