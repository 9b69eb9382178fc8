/*
 * Viewable items build their own Android view from an Activity's layout inflater.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.View;

public interface Viewable {
    static final String TITLE = "TITLE";
    static final String CHAPTER = "CHAPTER";

    View inflate(Activity activity);
}
