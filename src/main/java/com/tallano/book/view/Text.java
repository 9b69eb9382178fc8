/*
 * Renders a label as HTML in a single text view, turning each pipe into a line break first.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tallano.lessonsonchristianliving.R;

import java.util.regex.Pattern;

public class Text implements Viewable {
    private static final int VIEW_ID = R.layout.viewable_text;
    private static final String BR_TAG = "<br>";
    /**
     * Quoted so the pipe is matched literally instead of as regex alternation.
     */
    private static final String PIPE = Pattern.quote("|");

    protected final String label;

    public Text(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public View inflate(Activity activity) {
        TextView textView = (TextView) activity.getLayoutInflater().inflate(getViewId(), null);
        // Pipes become br tags before HTML parsing, so "a|b" shows on two lines and any HTML in
        // the label is rendered.
        textView.setText(Html.fromHtml(label.replaceAll(PIPE, BR_TAG)));

        return textView;
    }

    /**
     * Subclasses can return another layout id, but its root must still be a TextView.
     */
    protected int getViewId() {
        return VIEW_ID;
    }
}
