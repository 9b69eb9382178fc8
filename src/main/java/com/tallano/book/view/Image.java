/*
 * Shows a single drawable resource by inflating an image layout and setting its source.
 */
package com.tallano.book.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.tallano.lessonsonchristianliving.R;

public class Image implements Viewable {
    private static final int VIEW_ID = R.layout.viewable_image;

    private final int sourceId;

    public Image(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public View inflate(Activity activity) {

        // The inflated root itself must be an ImageView; the returned view is that ImageView with
        // the resource set.
        ImageView imageView = (ImageView) activity.getLayoutInflater().inflate(VIEW_ID, null);
        imageView.setImageResource(sourceId);

        return imageView;
    }
}
