/*
 * Renders numbered text followed by its reference links, with subclasses choosing the layout
 * through getViewId.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallano.book.util.StringUtils;
import com.tallano.book.util.UiUtils;
import com.tallano.lessonsonchristianliving.R;

public class ReferencedText extends ReferencedView {
    private static final int VIEW_ID = R.layout.viewable_referenced_text;

    protected final String label;

    public ReferencedText(String number, String subNumber, String label, String... references) {
        super(number, subNumber, references);
        this.label = label;
    }

    @Override
    public View inflate(Activity activity) {
        // getViewId is the hook that lets Question reuse this method with its own layout; the root
        // must be a LinearLayout.
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(getViewId(), null);

        TextView textView = (TextView) layout.findViewById(R.id.label);
        String newLabel = label;

        // A sub-number wins over the number and also indents the row: number "3", sub-number "b",
        // label "Pray" gives "b. Pray"; a blank sub-number gives "3. Pray"; both blank leave
        // "Pray".
        if (!StringUtils.isBlank(subNumber)) {
            newLabel = subNumber + ". " + label;
            UiUtils.indent(layout, activity);
        }
        else if (!StringUtils.isBlank(number)) {
            newLabel = number + ". " + label;
        }
        textView.setText(newLabel);

        // References are added after the label, so they appear beneath it in the layout.
        inflateReferences(activity, layout);

        return layout;
    }

    protected int getViewId() {
        return VIEW_ID;
    }
}
