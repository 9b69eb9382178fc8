/*
 * Base for views that carry a number, a sub-number and a list of reference strings, and appends
 * those references as underlined text rows.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallano.lessonsonchristianliving.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ReferencedView implements Viewable {
    protected final String number;
    protected final String subNumber;
    protected final List<String> references;

    protected ReferencedView(String number, String subNumber, String... references) {
        this.number = number;
        this.subNumber = subNumber;
        // The varargs are copied into a new list that this object owns.
        this.references = new ArrayList<String>();
        Collections.addAll(this.references, references);
    }

    protected void inflateReferences(Activity activity, LinearLayout layout) {
        int referenceCount = references.size();

        // With no references nothing is added, not even the trailing empty row.
        if (referenceCount == 0) {
            return;
        }
        for (int i = 0; i < referenceCount; i++) {
            TextView referenceView = (TextView) activity.getLayoutInflater().inflate(R.layout.reference_view, null);

            String reference = references.get(i);

            // Null or empty entries are skipped, so a list like {"John 3:16", ""} yields a single
            // row "John 3:16 »".
            if (reference != null && reference.length() != 0) {
                referenceView.setText(reference + " \u00BB");

                layout.addView(referenceView);
                underline(referenceView);
            }
        }

        // After the loop one empty reference row is appended, giving space under the references;
        // this happens even when every entry was skipped.
        TextView referenceView = (TextView) activity.getLayoutInflater().inflate(R.layout.reference_view, null);
        referenceView.setText("");
        layout.addView(referenceView);
    }

    protected void underline(TextView referenceView) {
        // OR-ing the flag keeps the view's other paint flags, such as antialiasing.
        referenceView.setPaintFlags(referenceView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
