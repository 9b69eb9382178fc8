/*
 * Renders a SpecialText label as a bold, centred title, keeping the label exactly as given.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallano.lessonsonchristianliving.R;

public class SpecialTitle extends SpecialText {

    public SpecialTitle(String label, String[] references) {
        super(label, references);
    }

    @Override
    public View inflate(Activity activity) {
        // The parent inflates the layout, sets the label through the overridden setText and adds
        // the reference.
        LinearLayout layout = (LinearLayout) super.inflate(activity);

        TextView labelView = (TextView) layout.findViewById(R.id.label);
        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        labelView.setTypeface(null, Typeface.BOLD);


        return layout;
    }

    @Override
    protected void setText(TextView labelView) {
        // Unlike the parent, pipes are not turned into line breaks, so they appear as written.
        labelView.setText(label);
    }
}
