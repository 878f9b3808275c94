/*
 * Reports every scroll change to one listener and, to a second listener, only the moments the
 * vertical scroll direction flips. t growing, so content moves toward the bottom, counts as UP and
 * t shrinking counts as DOWN.
 */
package com.drarivo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ZMScrollView extends ScrollView {

    public enum ScrollDirection {
        UP, DOWN
    }

    public interface ScrollDirectionListener {
        void onDirectionChanged(ScrollDirection direction);
    }

    public interface ScrollListener {
        void onScrolled(int x, int y, int oldx, int oldy);
    }

    /**
     * Starts as DOWN, so a first scroll that lowers t reports no change.
     */
    private ScrollDirection direction = ScrollDirection.DOWN;

    private ScrollListener scrollListener;
    private ScrollDirectionListener directionListener;

    public ZMScrollView(Context context) {
        super(context);
    }

    public ZMScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZMScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if ( scrollListener != null ) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }

        if ( t > oldt ) {
            if ( direction == ScrollDirection.UP ) {
                return;
            }

            // The direction is stored even without a listener, so a listener set later hears only
            // later flips.
            direction = ScrollDirection.UP;
            if ( directionListener == null ) {
                return;
            }
            directionListener.onDirectionChanged(direction);
        } else if ( t < oldt ) {
            if ( direction == ScrollDirection.DOWN ) {
                return;
            }

            direction = ScrollDirection.DOWN;
            if ( directionListener == null ) {
                return;
            }
            directionListener.onDirectionChanged(direction);
        }
    }

    public void setOnScrollDirectionChangedListener(ScrollDirectionListener listener) {
        directionListener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
