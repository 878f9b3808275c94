/*
 * Shows up to three adapter items as a stack, with the top card bound to the last item not yet
 * thrown away. The field index counts thrown cards. layoutCards rebinds the visible cards from it,
 * and it runs on setAdapter, on resetStack, on every adapter change and after each throw.
 * onInterceptTouchEvent first decides whether a gesture is a sideways drag. onTouchEvent then
 * moves and tilts the top card and either throws it or springs it back. A flag set during a throw
 * blocks touches until the animation ends; index then advances and the callback is told.
 */
package com.drarivo.ui.stack.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.drarivo.ui.stack.adapter.StackAdapter;
import com.drarivo.ui.stack.adapter.StackViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards, the adapter's last item on top and the ones before it peeking out below, so
 * items put in front of the list come after the cards already there. Swiping the top card
 * sideways throws it out and brings up the one before it; the callback hears how many cards have
 * gone (the index, counted from the list's end), and is asked for more items when few are left.
 */
public class StackView extends FrameLayout {

    /**
     * Also sets the elevation steps: the top card gets three units and the lowest card shown gets
     * one.
     */
    private static final int VISIBLE_CARDS = 3;
    /**
     * More items are requested once this many or fewer cards remain unthrown.
     */
    private static final int LOAD_MORE_THRESHOLD = 3;
    /**
     * Each card below the top shrinks by 5%, so the third card (i = 2) is drawn at 0.9 scale.
     */
    private static final float SCALE_STEP = 0.05f;
    private static final long ANIMATION_DURATION = 250L;

    private StackAdapter adapter;
    private Callback callback;
    /**
     * Number of cards thrown so far, which is also the top card's position counted from the list's
     * end.
     */
    private int index;

    /**
     * Holder i is reused for the card i places below the top, so at most three holders exist per
     * adapter.
     */
    private final List<StackViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private final float cardOffset;
    private final float cardElevation;

    private float downX;
    private float downY;
    private boolean dragging;
    private boolean animating;
    private VelocityTracker velocityTracker;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }
    };

    public StackView(Context context) {
        this(context, null);
    }

    public StackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Eight times the platform's minimum fling speed, so only a firm flick throws a card that
        // has not passed a third of the width.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        // An 8dp vertical step between stacked cards, converted to pixels for this screen.
        cardOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        cardElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setAdapter(StackAdapter adapter) {
        // The old adapter is detached so that its changes no longer lay out this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        // Holders from the old adapter are dropped because their views came from that adapter's
        // onCreateViewHolder.
        holders.clear();
        removeAllViews();
        index = 0;
        layoutCards();
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the stack from the last item again.
     */
    public void resetStack() {
        index = 0;
        layoutCards();
    }

    /**
     * Binds the cards from index on, counted from the list's end, the top card added last so it
     * is drawn above the others.
     */
    private void layoutCards() {
        if (adapter == null) {
            return;
        }
        removeAllViews();
        // At most three cards, and fewer near the end. With 5 items and index 4 only one card is
        // left; when index reaches the count, the loop adds nothing.
        int count = Math.min(VISIBLE_CARDS, adapter.getItemCount() - index);
        // Runs from the lowest shown card upward, so the top card (i = 0) is added last and is
        // drawn above the others.
        for (int i = count - 1; i >= 0; i--) {
            StackViewHolder holder = getHolder(i);
            // With 10 items and index 2, i = 0 binds position 7 and i = 2 binds position 5.
            adapter.onBindViewHolder(holder, adapter.getItemCount() - 1 - index - i);
            View card = holder.itemView;
            // Translation and rotation are cleared because a dragged or thrown card's view is
            // reused here.
            card.setTranslationX(0);
            card.setRotation(0);
            card.setTranslationY(i * cardOffset);
            card.setScaleX(1f - i * SCALE_STEP);
            card.setScaleY(1f - i * SCALE_STEP);
            // Elevations of 3, 2 and 1 times cardElevation, from top to bottom, keep the top card
            // in front.
            holder.setElevation((VISIBLE_CARDS - i) * cardElevation);
            addView(card);
        }
    }

    private StackViewHolder getHolder(int position) {
        while (holders.size() <= position) {
            holders.add(adapter.onCreateViewHolder(getContext(), this));
        }
        return holders.get(position);
    }

    private View getTopCard() {
        // The last child is the top card, because layoutCards adds it last.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a throw is running, or the stack is empty, touches go through to the children.
        if (animating || getTopCard() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dx = ev.getX() - downX;
                // Claims the gesture only once horizontal movement passes the touch slop and
                // exceeds vertical movement, which leaves vertical scrolls to the parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops ancestors, such as a scrolling container, from taking the rest of the
                    // swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopCard();
        if (top == null || animating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackVelocity(ev, true);
                // Returning true on down keeps the later move and up events coming here when no
                // child consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(ev, false);
                float dx = ev.getX() - downX;
                top.setTranslationX(dx);
                // Tilts by up to 10 degrees over a drag of the full width; dragging 540px on a
                // 1080px view rotates the card by 5 degrees.
                top.setRotation(dx / getWidth() * 10f);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                trackVelocity(ev, false);
                float dx = ev.getX() - downX;
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // A fast flick counts only when it moves the same way as the overall drag, so
                // flicking back toward the centre does not throw.
                boolean fling = Math.abs(velocity) > minFlingVelocity && Math.signum(velocity) == Math.signum(dx);
                // A cancel always springs back. An up throws when the card is past a third of the
                // width or was flung; on a 900px view, a 301px drag throws.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && (Math.abs(dx) > getWidth() / 3f || fling)) {
                    throwTopCard(top, dx >= 0 ? 1 : -1);
                } else {
                    top.animate().translationX(0).rotation(0).setDuration(ANIMATION_DURATION).start();
                }
                return true;
            }
        }
        return false;
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        // A down event restarts tracking so that speed from an earlier gesture is not mixed in.
        if (velocityTracker == null || reset) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void throwTopCard(View top, int direction) {
        animating = true;
        // Moves the card one and a half widths aside, which clears the view from any start
        // position inside it.
        top.animate().translationX(direction * getWidth() * 1.5f).rotation(direction * 20f)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // index advances only after the animation ends, so layoutCards rebinds the
                        // stack with the next card on top.
                        animating = false;
                        index++;
                        layoutCards();
                        if (callback != null) {
                            callback.onIndexChanged(index);
                            // Checked after every throw, so loadMore is called again on each later
                            // throw while the remaining count stays at three or fewer.
                            if (adapter.getItemCount() - index <= LOAD_MORE_THRESHOLD) {
                                callback.loadMore();
                            }
                        }
                    }
                }).start();
    }

    /**
     * onIndexChanged receives the number of cards thrown so far; loadMore asks for more items,
     * which appear once the adapter calls notifyDataSetChanged.
     */
    public interface Callback {
        void onIndexChanged(int index);

        void loadMore();
    }
}
