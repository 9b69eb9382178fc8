/*
 * Renders a read-only question: the label from Text and a fixed answer shown in a disabled input
 * box.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallano.lessonsonchristianliving.R;

public class AnsweredQuestion extends Text {
    private static final int VIEW_ID = R.layout.viewable_question_answered;

    private final String answer;

    public AnsweredQuestion(String label, String answer) {
        super(label);
        this.answer = answer;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public View inflate(Activity activity) {
        // The layout's root must be a LinearLayout holding views with ids label and answer, or the
        // casts here fail.
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(VIEW_ID, null);
        TextView titleView = (TextView) layout.findViewById(R.id.label);
        titleView.setText(label);

        EditText editText = (EditText) layout.findViewById(R.id.answer);
        editText.setText(answer);
        // Disabling the field keeps the stored answer visible while preventing the reader from
        // editing it.
        editText.setEnabled(false);

        return layout;
    }
}
