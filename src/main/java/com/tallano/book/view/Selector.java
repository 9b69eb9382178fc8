/*
 * Renders a numbered multiple-choice question as radio buttons and keeps the chosen option text as
 * the user's answer. The label is built like ReferencedText's, only the first reference is used,
 * and each option is cleaned of a literal marker before it is shown and matched. The checked
 * button is found by comparing cleaned option text with the stored answer, so the answer must hold
 * the cleaned text of the chosen option.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallano.book.util.StringUtils;
import com.tallano.book.util.UiUtils;
import com.tallano.lessonsonchristianliving.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class Selector implements Viewable, Answerable {
    private static final int VIEW_ID = R.layout.viewable_selector;
    /**
     * Quoted so the characters match literally; every occurrence of this marker is removed from
     * option text.
     */
    private static final String RADIO_STRING_PATTERN = Pattern.quote("/  / ");

    private String id;
    private final String number;
    private final String subNumber;
    private final String query;
    private final boolean ignoreFirstOption;
    private String userInput;
    /**
     * Only the first reference is kept; it stays null when references is null or empty.
     */
    private String reference;
    private final List<String> options;

    public Selector(String id, String number, String subNumber, String query, boolean ignoreFirstOption, String[] references, String userInput, String... options) {
        this.id = id;
        this.number = number;
        this.subNumber = subNumber;
        this.query = query;
        this.ignoreFirstOption = ignoreFirstOption;
        this.userInput = userInput;

        if (references != null && references.length > 0) {
            this.reference = references[0];
        }
        this.options = new ArrayList<String>();
        // A null options array would make this throw, so callers pass at least an empty varargs
        // list.
        Collections.addAll(this.options, options);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUserInput() {
        return userInput;
    }

    @Override
    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    @Override
    public View inflate(Activity activity) {
        LinearLayout topLayout = (LinearLayout) activity.getLayoutInflater().inflate(VIEW_ID, null);

        String newLabel = query;

        // Same numbering rule as ReferencedText: the sub-number wins and indents, number "2" with
        // query "Do you pray?" gives "2. Do you pray?".
        if (!StringUtils.isBlank(subNumber)) {
            newLabel = subNumber + ". " + query;
            UiUtils.indent(topLayout, activity);
        }
        else if (!StringUtils.isBlank(number)) {
            newLabel = number + ". " + query;
        }
        TextView labelView = (TextView) topLayout.findViewById(R.id.label);
        labelView.setText(newLabel);

        // The reference may be null here when none was given.
        UiUtils.setReferenceView(reference, topLayout);

        RadioGroup radioGroup = (RadioGroup) topLayout.findViewById(R.id.options);

        for (int i = 0; i < options.size(); i++) {
            // Index 0 is skipped but not removed, so with options {"Pick one", "Yes", "No"} and
            // the flag set only "Yes" and "No" appear.
            if (ignoreFirstOption && i == 0) {
                continue;
            }
            RadioButton radioButton = (RadioButton) activity.getLayoutInflater().inflate(R.layout.selector_option, null);
            // For example "/  / Yes " becomes "Yes" after removing the marker and trimming.
            String option = options.get(i).replaceAll(RADIO_STRING_PATTERN, "").trim();
            radioButton.setText(option);
            radioGroup.addView(radioButton);

            // A button is checked when its cleaned text equals userInput, the text that was
            // stored when it was clicked, so "No" checks "No" and not "Not sure".
            boolean checked = !StringUtils.isBlank(userInput) && option.equals(userInput);

            radioButton.setChecked(checked);
        }

        return topLayout;
    }
}
