/*
 * Holds a message and optional display settings, and builds a fresh toast from them on each show
 * call. showShort and showLong only pick the duration; showToast inflates the warning layout,
 * applies the icon, hidden-icon layout, background and text color when they are set, and shows the
 * toast centered. Setters affect only toasts shown afterwards, and one instance can be shown any
 * number of times.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renvito.design.R;

public class WarningToast {

	private String message;

	int textColor = -1;

	private Drawable icon;

	private Drawable background;

	private boolean hideIcon;


	/**
	 * The message is required and shown as given.
	 */
	public WarningToast(@NonNull String message) {
		this.message = message;
	}


	private void showToast(Context context, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.warning_toast, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.warning_img);
		// Without an icon the layout's own image stays.
		if (icon != null) {
			iconView.setImageDrawable(icon);
		}
		TextView textView = (TextView) view.findViewById(R.id.warning_text_tv);
		LinearLayout bgLayout = (LinearLayout) view.findViewById(R.id.warning_toast_bg_ll);
		// Hiding the icon centers the text and gives all four sides the same padding, read from an
		// integer resource and used directly as pixels.
		if (hideIcon) {
			iconView.setVisibility(View.GONE);
			textView.setGravity(Gravity.CENTER);
			bgLayout.setPadding(context.getResources().getInteger(R.integer.warning_toast_padding),
					context.getResources().getInteger(R.integer.warning_toast_padding),
					context.getResources().getInteger(R.integer.warning_toast_padding),
					context.getResources().getInteger(R.integer.warning_toast_padding));
		}
		// Without a background the layout's own background stays.
		if (background != null) {
			bgLayout.setBackground(background);
		}
		textView.setText(message);
		// -1 means no custom color was set; opaque ARGB colors are negative ints
		if (textColor != -1) {
			textView.setTextColor(textColor);
		}
		// Each call inflates its own view, so toasts never share one.
		Toast toast = new Toast(context);
		// Centered on screen with no offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}


	public void setBackground(Drawable background) {
		this.background = background;
	}


	public void setHideIcon(boolean hideIcon) {
		this.hideIcon = hideIcon;
	}


	public void setIcon(Drawable icon) {
		this.icon = icon;
	}


	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}


	public void showLong(Context context) {
		showToast(context, Toast.LENGTH_LONG);
	}


	public void showShort(Context context) {
		showToast(context, Toast.LENGTH_SHORT);
	}

}
