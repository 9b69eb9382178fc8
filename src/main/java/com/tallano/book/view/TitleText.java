/*
 * A Text that differs from its parent only in the layout it inflates, which is the title layout.
 */
package com.tallano.book.view;

import com.tallano.lessonsonchristianliving.R;

/**
 * A title line of a chapter; SectionActivity scrolls to the one whose label was tapped.
 */
public class TitleText extends Text {
    private static final int VIEW_ID = R.layout.viewable_title;

    /**
     * The id argument is not used; only the label reaches Text.
     */
    public TitleText(String id, String label) {
        this(label);
    }

    public TitleText(String label) {
        super(label);
    }

    @Override
    protected int getViewId() {
        return VIEW_ID;
    }
}
