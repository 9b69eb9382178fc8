/*
 * Shows a title centred horizontally, starting one line lower than a plain TitleText.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ImageTitle extends TitleText {
    public ImageTitle(String label) {
        // The leading CRLF puts a blank line above the label text.
        super("\r\n" + label);
    }

    @Override
    public View inflate(Activity activity) {
        // The cast requires TitleText to return a TextView root.
        TextView view = (TextView) super.inflate(activity);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        return view;
    }
}
