/*
 * A TextView that sets the app typeface from TypefaceCache at the end of every constructor, so XML
 * attributes and styles apply first and this typeface then replaces theirs. The four constructors
 * match TextView's; the last one needs API 21.
 */
package com.renvito.design.custom.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvito.design.common.utils.TypefaceCache;

public class ZUIBoldTextView extends TextView {

	public ZUIBoldTextView(Context context) {
		super(context);

		applyTypeface(context);

	}


	public ZUIBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}


	public ZUIBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyTypeface(context);
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ZUIBoldTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyTypeface(context);
	}


	private void applyTypeface(Context context) {
		// Replaces any typeface set by attributes or style.
		setTypeface(TypefaceCache.getAppTypeface(context));
	}

}
