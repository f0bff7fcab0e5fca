/*
 * Text view whose typeface is loaded from a customFont layout attribute. The attribute value is
 * used as the full asset path, without a folder prefix. The context-only constructor reads no
 * attributes.
 */
package com.brivatia.hotvideolocker.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.brivatia.hotvideolocker.R;

public class FontText extends TextView {
	public FontText(Context context) {
		super(context);
	}
	
	public FontText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readFontAttributes(context, attrs);
	}

	public FontText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readFontAttributes(context, attrs);
	}
	
	private void readFontAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);

		String fontName = a.getString(R.styleable.TextViewPlus_customFont);
		// The boolean result is ignored here, so a bad font name only logs and leaves the default
		// typeface.
		this.setFontFromAsset(context, fontName);

		a.recycle();
	}

	/**
	 * Returns true once the typeface is applied. Any exception, such as one from a missing asset,
	 * is logged and returns false.
	 */
	public boolean setFontFromAsset(Context context, String fontName) {

		boolean success = false;

		try {
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					fontName);
			this.setTypeface(tf);
			success = true;

		} catch (Exception e) {
			Log.e("TextView", "Could not get typeface: " + e.getMessage());
		}

		return success;
	}
}
