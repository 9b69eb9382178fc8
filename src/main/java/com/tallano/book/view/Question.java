/*
 * Renders a numbered question with references and an answer box, and holds the answer so it can be
 * read back and saved.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tallano.book.util.StringUtils;
import com.tallano.lessonsonchristianliving.R;

public class Question extends ReferencedText implements Answerable {
    private static final int VIEW_ID = R.layout.viewable_question;

    private String id;
    private String userInput;

    public Question(String id, String number, String subNumber, String label, String userInput, String... references) {
        super(number, subNumber, label, references);
        this.id = id;
        this.userInput = userInput;
    }

    /**
     * ReferencedText.inflate inflates this id, so the question layout must supply label and answer
     * views alongside the references.
     */
    @Override
    protected int getViewId() {
        return VIEW_ID;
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
        View view = super.inflate(activity);
        EditText editText = (EditText) view.findViewById(R.id.answer);
        // A null or blank answer leaves the answer box as the layout defines it, so no empty text
        // overwrites its hint.
        if (!StringUtils.isBlank(userInput)) {
            editText.setText(userInput);
        }

        return view;
    }


}
