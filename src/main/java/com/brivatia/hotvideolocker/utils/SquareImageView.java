/*
 * Image view that always measures as a square whose side is its own measured width.
 */
package com.brivatia.hotvideolocker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

public SquareImageView(Context context) {
    super(context);
}

public SquareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
}

public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // super.onMeasure must run first so that getMeasuredWidth holds the width the specs allow. A
    // view measured 120 wide becomes 120 by 120, whatever the height spec asked.
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

}
}
