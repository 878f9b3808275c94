/*
 * Shows a popup with a save button at a given offset in the anchor's window. The constructor
 * inflates the layout, wires the button, and sizes the window by measuring the content with no
 * limits. A click dismisses the popup and then calls the registered OnSaveListener, if any, with
 * the clicked view.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvito.design.R;

public class SaveImagePopup extends PopupWindow {

	private Context context;

	private Rect locationRect = new Rect();

	private ViewGroup popupView;

	private View saveButton;

	private int gravity = Gravity.LEFT | Gravity.TOP;

	private final int[] location = new int[2];

	private OnSaveListener listener;


	public SaveImagePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}


	public SaveImagePopup(Context context, int width, int height) {

		this.context = context;

		setAnimationStyle(R.style.PopupAnimation);
		// Focusable, with outside touches off, so the popup takes key input while shown.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());

		this.popupView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.save_img_pop_window, null);

		setContentView(popupView);

		this.saveButton = getContentView().findViewById(R.id.save);
		this.saveButton.setOnClickListener(v -> dismissAndNotify(v));

		// Measuring with UNSPECIFIED gives the content's natural size, which becomes the window
		// size.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWidth(popupView.getMeasuredWidth());
		setHeight(popupView.getMeasuredHeight());
	}


	private void dismissAndNotify(View v) {
		// Dismissing first means the listener runs with the popup already closed.
		dismiss();
		if (listener != null) {
			listener.onSave(v);
		}
	}


	public void showAt(View anchor, int xOff, int yOff) {
		// With LEFT | TOP gravity the offsets count from the top-left corner of the anchor's
		// window; the anchor only picks that window.
		showAtLocation(anchor, gravity, xOff, yOff);
	}


	public void setOnSaveListener(OnSaveListener listener) {
		this.listener = listener;
	}

	public interface OnSaveListener{
		void onSave(View v);
	}
}
