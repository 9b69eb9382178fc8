/*
 * Renders a text block whose pipes become line breaks, with an optional reference shown below it.
 * Only the first reference is kept, and subclasses change how the label is written by overriding
 * setText while reusing the layout and reference handling.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallano.book.util.UiUtils;
import com.tallano.lessonsonchristianliving.R;

import java.util.regex.Pattern;

public class SpecialText implements Viewable {
    private static final int VIEW_ID = R.layout.viewable_special_text;

    protected final String label;
    /**
     * Stays null when references is null or empty.
     */
    protected String reference;

    public SpecialText(String label, String[] references) {
        this.label = label;

        if (references != null && references.length > 0) {
            this.reference = references[0];
        }
    }

    @Override
    public View inflate(Activity activity) {
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(VIEW_ID, null);

        setText((TextView) layout.findViewById(R.id.label));

        UiUtils.setReferenceView(reference, layout);

        return layout;
    }

    /**
     * Hook for subclasses: "Line one|Line two" is shown here on two lines.
     */
    protected void setText(TextView labelView) {
        String newLabel = label.replaceAll(Pattern.quote("|"), "\r\n");
        labelView.setText(newLabel);
    }

}
