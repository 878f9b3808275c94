/*
 * Shows a focusable popup with delete, reply and report actions for one comment. The constructor
 * inflates the menu layout and hides delete unless the comment is the user's own and report unless
 * reporting is allowed. It then sizes the window to the remaining content. Each visible action
 * dismisses the popup first, then passes the tapped item view to the Listener given through
 * setListener, if one is set.
 */
package com.renvito.design.features.comment.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvito.design.R;

public class CommentPopupMenu extends PopupWindow {
    private ViewGroup contentView;
    private View deleteView;
    private View replayView;
    private View reportView;
    private Rect bounds = new Rect();
    private Context context;
    private int gravity = Gravity.NO_GRAVITY;
    private Listener listener;
    private int offsetPx;
    private final int[] location = new int[2];

    public CommentPopupMenu(Context context, boolean isMyselfComment, boolean canReport) {
        super();
        this.context = context;

        setAnimationStyle(R.style.PopupAnimation);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

        contentView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.comment_pop_menu, null);
        setContentView(contentView);

        deleteView = getContentView().findViewById(R.id.delete);
        if (!isMyselfComment) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setOnClickListener(this::onDeleteClick);
        }

        replayView = getContentView().findViewById(R.id.replay);
        replayView.setOnClickListener(this::onReplayClick);

        reportView = getContentView().findViewById(R.id.report);
        if (!canReport) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setOnClickListener(this::onReportClick);
        }

        // A MeasureSpec of 0 is UNSPECIFIED, so the content reports its natural size; this runs
        // after the GONE calls so hidden items add nothing to the window's width or height.
        contentView.measure(0,0);
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());

        // 10dp converted to pixels for the screen density, e.g. 10 × 3.0 = 30px on a density-3.0
        // screen.
        offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    }

    /**
     * With no listener set, a tap only closes the menu.
     */
    private void onReportClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onReport(view);
        }
    }

    private void onReplayClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onReplay(view);
        }
    }

    private void onDeleteClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onDelete(v);
        }
    }

    /**
     * Gravity stays NO_GRAVITY, so x and y are offsets from the top-left of the anchor's window;
     * target only identifies that window.
     */
    public void showAtAnchor(View target, int x, int y) {
        showAtLocation(target, gravity, x ,y);
    }

    public void setListener(CommentPopupMenu.Listener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the tapped menu item view, not the anchor passed to showAtAnchor.
     */
    public interface Listener {
        void onDelete(View v);
        void onReplay(View v);
        void onReport(View v);
    }
}
