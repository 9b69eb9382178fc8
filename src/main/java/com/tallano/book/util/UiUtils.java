package com.tallano.book.util;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallano.lessonsonchristianliving.R;

public abstract class UiUtils {
    /**
     * Adds 20dp, scaled to pixels, to the current left padding, which is already in pixels. At
     * density 2 with 10px padding, the result is 10+20*2 → 50px.
     */
    public static void indent(View view, Activity activity) {
        // Convert the dps to pixels, based on density scale
        float scale = activity.getResources().getDisplayMetrics().density;

        // Scale 20 to pixels and add it to the left padding
        int paddingLeftDp = 20;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating.
        int paddingLeftPixels = view.getPaddingLeft() + (int) (paddingLeftDp * scale + 0.5f);
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        view.setPadding(paddingLeftPixels, paddingTop, paddingRight, paddingBottom);
    }

    public static void setReferenceView(String ref, LinearLayout linearLayout) {
        TextView reference = (TextView) linearLayout.findViewById(R.id.reference);
        if (!StringUtils.isBlank(ref)) {
            reference.setText(ref + " \u00bb");
            underline(reference);
        } else reference.setVisibility(View.GONE);
    }

    public static void underline(TextView reference) {
        // OR keeps the existing paint flags.
        reference.setPaintFlags(reference.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
    }
}
