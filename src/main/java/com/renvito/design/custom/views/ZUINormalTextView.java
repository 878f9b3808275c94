/*
 * A TextView that sets the default typeface from TypefaceCache at the end of every constructor,
 * after attributes and styles are applied, so it wins over them. DiscoveryTabView uses it for its
 * titles. The four constructors match TextView's; the last needs API 21.
 */
package com.renvito.design.custom.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvito.design.common.utils.TypefaceCache;

public class ZUINormalTextView extends TextView {

	public ZUINormalTextView(Context context) {
		super(context);

		applyTypeface(context);

	}


	public ZUINormalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}


	public ZUINormalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyTypeface(context);
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ZUINormalTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyTypeface(context);
	}


	private void applyTypeface(Context context) {
		// Replaces any typeface set by attributes or style.
		setTypeface(TypefaceCache.getDefaultTypeface(context));
	}

}
