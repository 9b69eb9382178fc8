/*
 * Startup runs in a fixed order: copy the database, check whether the activity is finishing, build
 * the settings, then load the outline. The outline is a chapter-to-titles map from OutlineService.
 * Its keys are copied into a list so that a group position can index into it, and the same map
 * supplies the tapped child's title. The static settings and languageChanged flag are shared with
 * other activities, and onResume reloads the outline only while the flag is raised.
 */
package com.tallano.lessonsonchristianliving;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.tallano.book.util.DatabaseHelper;
import com.tallano.book.util.OutlineService;
import com.tallano.book.view.Settings;
import com.tallano.book.view.Viewable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The launcher: copies the bundled database out once, loads the settings and shows the outline,
 * chapters as groups and their titles as children. A tapped title opens its chapter.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * This key both stores each row's text and binds that text to text1 in the adapter.
     */
    private static final String LABEL = "label";

    /**
     * Shared across the process; onCreate rebuilds it from the copied database, and the tests set
     * it to null to simulate a restart.
     */
    public static Settings settings;
    /**
     * Raised by SettingsActivity on a language change, so that the outline is reloaded on resume.
     */
    public static boolean languageChanged;

    private ExpandableListView outlineView;
    private List<String> chapters;
    private Map<String, List<String>> outline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        outlineView = (ExpandableListView) findViewById(R.id.outline);

        try {
            DatabaseHelper.externalizeDb(this);
        } catch (IOException e) {
            Log.e("Error", e.getMessage());
        }
        // Without the permission, externalizeDb has already closed the activity.
        if (isFinishing()) {
            return;
        }
        // Built only after the copy succeeds, because it is read from the external database.
        settings = Settings.newInstance(DatabaseHelper.getExternalDb(this));
        loadOutline();

        outlineView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The chapter label is "N. text", so the chapter number is what comes before the dot.
                String chapter = chapters.get(groupPosition);
                Intent intent = new Intent(HomeActivity.this, SectionActivity.class);
                // For "2. Love", indexOf('.') is 1, so the extra becomes "2".
                intent.putExtra(Viewable.CHAPTER, chapter.substring(0, chapter.indexOf('.')));
                // The title is looked up by the same chapter key and child position that the
                // adapter was built from.
                intent.putExtra(Viewable.TITLE, outline.get(chapter).get(childPosition));
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (languageChanged) {
            loadOutline();
            // Lowered after the reload so that later resumes keep the current adapter.
            languageChanged = false;
        }
    }

    private void loadOutline() {
        // Groups take the iteration order of the returned map.
        outline = OutlineService.loadOutline(settings.getLanguage(), DatabaseHelper.getExternalDb(this));
        // The keys are snapshotted into a list so the click listener can turn a group position
        // into a chapter key.
        chapters = new ArrayList<>(outline.keySet());

        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (String chapter : chapters) {
            groups.add(Collections.singletonMap(LABEL, chapter));
            List<Map<String, String>> titleRows = new ArrayList<>();
            List<String> titles = outline.get(chapter);
            // A chapter with no titles maps to null.
            if (titles != null) {
                for (String title : titles) {
                    titleRows.add(Collections.singletonMap(LABEL, title));
                }
            }
            // Added even when empty, so children stays index-aligned with groups.
            children.add(titleRows);
        }
        String[] from = new String[]{LABEL};
        int[] to = new int[]{android.R.id.text1};
        // Groups and children both bind the LABEL value into text1 of stock platform layouts.
        outlineView.setAdapter(new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_1,
                from, to, children, android.R.layout.simple_list_item_1, from, to));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
