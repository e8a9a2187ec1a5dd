/*
 * Defines a TextView whose setTypeface ignores the typeface passed in and substitutes the bundled
 * helvetica_45_light.ttf font. The three constructors only forward to TextView.
 */
package com.mi.AthleanX.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setTypeface(Typeface tf) {
        // createFromAsset throws if the font file is not at the root of the assets.
        tf = Typeface.createFromAsset(getContext().getAssets(),
                "helvetica_45_light.ttf");
        super.setTypeface(tf);
    }


}
