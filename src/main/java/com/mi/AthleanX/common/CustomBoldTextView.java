/*
 * Defines a TextView whose setTypeface discards the typeface it is given and substitutes the
 * bundled helvetica_bold.ttf font. This applies to calls from code and from inflation. The
 * constructors only forward to TextView.
 */
package com.mi.AthleanX.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomBoldTextView extends TextView {

    public CustomBoldTextView(Context context) {
        super(context);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setTypeface(Typeface tf) {
        // createFromAsset throws if helvetica_bold.ttf is not at the root of the app's assets.
        tf = Typeface.createFromAsset(getContext().getAssets(),
                "helvetica_bold.ttf");
        super.setTypeface(tf);
    }


}
