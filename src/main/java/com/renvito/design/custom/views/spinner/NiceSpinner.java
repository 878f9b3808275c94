/*
 * Builds a PopupWindow around a RecyclerView once at construction and keeps it for the view's
 * lifetime; onMeasure sizes it to the spinner's width and showPopup places it over the spinner.
 * The selected index and shown text are set either by the click callback installed in setAdapter
 * or by setSelectedIndex, which needs an adapter first. Opening and closing through showPopup and
 * hidePopup notify the optional SpinnerListener, and the tinted arrow drawable sits at the right
 * of the text.
 */
package com.renvito.design.custom.views.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.common.recyclerview.OnItemClickListener;

/**
 * Text view that toggles a three-column grid popup on each tap while enabled; picking an item
 * shows its toString() as the text and closes the popup.
 */
public class NiceSpinner extends TextView {
    private PopupWindow popupWindow;
    private int selectedIndex;
    private SpinnerAdapter adapter;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private boolean tintDisabled;
    private Drawable arrowDrawable;
    private SpinnerListener spinnerListener;
    private int textColor;

    public NiceSpinner(Context context) {
        super(context);
        initView(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        getResources();
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);

        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setClickable(true);

        // The attribute at index 1 of the NiceSpinner styleable gives the text color, or white
        // when it is absent.
        textColor = typedArray.getColor(1, Color.WHITE);
        setTextColor(textColor);

        // Inflated without a parent, so the root's layout params from XML are not applied.
        View listView =
                LayoutInflater.from(context).inflate(R.layout.spinner_list, null);
        recyclerView = listView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        // Outside touchable plus focusable lets a tap outside the popup, or the back key, dismiss
        // it without going through hidePopup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.color.nice_spinner_bg_color));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
            }
        });


        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_category_unfold);

        int tint = typedArray.getColor(0, Color.WHITE);

        if(drawable != null) {
            // Wrapped so the tint can be applied through DrawableCompat.
            arrowDrawable = DrawableCompat.wrap(drawable);
            // Color.WHITE is -1 as an int, so a white tint, including the default when the
            // attribute is absent, leaves the icon untinted.
            if (tint != -1) {
                DrawableCompat.setTint(arrowDrawable, tint);
            }
        }

        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);

        typedArray.recycle();
    }

    public interface SpinnerListener {
        void onOpened();

        void onClosed();
    }

    public void hidePopup() {
        popupWindow.dismiss();

        if (spinnerListener != null) {
            spinnerListener.onClosed();
        }
    }

    public void setItemClickListener(@NonNull OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showPopup() {
        if (spinnerListener != null) {
            spinnerListener.onOpened();
        }
        // A y offset of minus the view height moves the popup up from below the spinner to its top
        // edge, so it covers the spinner.
        popupWindow.showAsDropDown(this, 0, -getHeight());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The popup width follows the width spec size given to this view and is set before each
        // measure.
        popupWindow.setWidth(MeasureSpec.getSize(widthMeasureSpec));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override public boolean onTouchEvent(@NonNull MotionEvent event) {

        // Toggles on ACTION_UP while enabled; super still handles the event for click and pressed
        // state.
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            if (!popupWindow.isShowing()) {
                showPopup();
            } else {
                hidePopup();
            }
        }

        return super.onTouchEvent(event);
    }

    public void setAdapter(SpinnerAdapter adapter){
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        // A click updates selectedIndex and the text.
        this.adapter.setItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(View v, Object item, int position) {
                  // The index is stored before the outside listener runs, so getSelectedIndex
                  // already reports the new item there while the text still shows the old one; a
                  // null item would throw at toString.
                  selectedIndex = position;
                  if (itemClickListener != null) {
                      itemClickListener.onItemClick(v, item, position);
                  }
                  setText(item.toString());
                  hidePopup();
              }
          });
    }



    public void setSelectedIndex(int index) {

        // Without an adapter the call is ignored.
        if (adapter == null) {
            return;
        }

        // The index is checked against getItemCount but read from getItems, so both must describe
        // the same list; with 4 items, either 4 or -1 throws. This path notifies no listener and
        // leaves the popup as it is.
        if (index >= 0 && index < adapter.getItemCount()) {
            selectedIndex = index;
            setText(adapter.getItems().get(index).toString());
        } else {
            throw new IllegalArgumentException("Position must be lower than mAdapter count!");
        }
    }

    public void setSpinnerListener(SpinnerListener onSpinnerOpened) {
        this.spinnerListener = onSpinnerOpened;
    }

    /**
     * Takes a color resource id and resolves it against the context on each call.
     */
    public void setTintColor(@ColorRes int tintColor) {
        if (this.arrowDrawable != null && !tintDisabled) {
            DrawableCompat.setTint(
                    this.arrowDrawable,
                    ContextCompat.getColor(getContext(), tintColor));
        }
    }
}
