/*
 * Lets the user pick a search engine and a language from two spinners, writing each choice to
 * HomeActivity.settings and saving it to the external database at once. A spinner position is used
 * as an index into the enum's values(), and the first selection comes from the current value's
 * ordinal. So each label array must list its items in the same order as its enum's values().
 */
package com.tallano.lessonsonchristianliving;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.tallano.book.util.DatabaseHelper;
import com.tallano.book.util.Language;
import com.tallano.book.util.SearchEngine;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setupSearchEngineSpinner();
        setupLanguageSpinner();
    }

    private void setupLanguageSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.language_spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, Language.labelArray());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Uses the language's ordinal as the spinner position, so it needs the label and enum
        // order to match. Passing false shows the choice without animating.
        spinner.setSelection(HomeActivity.settings.getLanguage().ordinal(), false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Turns the position back into a Language by the same order the spinner was filled
                // in.
                Language language = Language.values()[position];
                HomeActivity.settings.setLanguage(language);
                save();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // With no item selected, the language falls back to the enum's default instead of
                // keeping the old value.
                HomeActivity.settings.setLanguage(Language.getDefault());
                save();
            }

            // Only a language change sets HomeActivity.languageChanged, so other screens can tell
            // they must reload their content; a search engine change does not set it.
            private void save() {
                HomeActivity.settings.save(DatabaseHelper.getExternalDb(SettingsActivity.this));
                HomeActivity.languageChanged = true;
            }
        });
    }

    private void setupSearchEngineSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.settings_viewer_spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, SearchEngine.labelArray());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setSelection(HomeActivity.settings.getSearchEngine().ordinal(), false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Same position-to-ordinal mapping as the language spinner. The choice is stored
                // right away and read by SectionActivity the next time a reference is clicked.
                SearchEngine searchEngine = SearchEngine.values()[position];
                HomeActivity.settings.setSearchEngine(searchEngine);
                HomeActivity.settings.save(DatabaseHelper.getExternalDb(SettingsActivity.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                HomeActivity.settings.setSearchEngine(SearchEngine.getDefault());
                HomeActivity.settings.save(DatabaseHelper.getExternalDb(SettingsActivity.this));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


}
