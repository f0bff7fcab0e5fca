/*
 * Text view that can take its typeface from the app's assets/fonts folder. The font comes either
 * from a fontName attribute read during construction or from a later call to setFonts.
 */
package com.brivatia.hotvideolocker.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivatia.hotvideolocker.R;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public CustomTextView(Context context) {
        super(context);
        applyCustomFont(null);
    }

    /**
     * A null set comes from the code-only constructor; no attributes are read and the default
     * typeface stays. A fontName of "x.ttf" loads "fonts/x.ttf".
     */
    private void applyCustomFont(AttributeSet set) {
        if (set != null) {
            TypedArray attribute = getContext().obtainStyledAttributes(set, R.styleable.CustomTextView);
            String fontName = attribute.getString(R.styleable.CustomTextView_fontName);
            if (fontName != null) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
            }

            // The TypedArray goes back to the system pool and must not be read after this.
            attribute.recycle();
        }
    }

    /**
     * A null name keeps the current typeface. A missing asset makes createFromAsset throw to the
     * caller.
     */
    public void setFonts(String name) {
        if (name != null)
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + name));
    }

}
