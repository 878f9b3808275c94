package com.renvito.design.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The user's finger and soft keyboard: touch events into a window at a view's place on screen,
 * key events, and text committed the way an input method commits it. Device time passes with
 * {@link #pass}.
 */
final class Finger {

    private static final int STEP_PX = 10;
    private static final long FRAME_MS = 16;
    private static long lastFrame;
    private static Bitmap frame;

    private Finger() {
    }

    /**
     * Runs the main looper for ms of device time. A task that posts itself again at once (a
     * scroller that waits for the clock) gets the clock moved on instead of holding the looper.
     */
    static void pass(long ms) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        while (true) {
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            long now = SystemClock.uptimeMillis();
            if (now - lastFrame >= FRAME_MS) {
                lastFrame = now;
                drawFrame();
            }
            if (!looper.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            } else if (now < end) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                ShadowSystemClock.advanceBy(Duration.ofMillis((next > now ? Math.min(next, end) : end) - now));
            } else {
                return;
            }
        }
    }

    /** The display's part: windows that changed are drawn at the frame's time, which also moves on their scroll and view animations. */
    private static void drawFrame() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", lastFrame);
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    /** The part of view that is on screen, in its window's coordinates. */
    static Rect area(View view) {
        Rect visible = new Rect();
        view.getLocalVisibleRect(visible);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        visible.offset(at[0] - view.getScrollX(), at[1] - view.getScrollY());
        return visible;
    }

    /** The middle of the part of view that is on screen, where a tap lands. */
    static float[] middle(View view) {
        Rect area = area(view);
        return new float[]{area.exactCenterX(), area.exactCenterY()};
    }

    /** A drag across the part of view on screen, from and to these fractions of its width and height. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        Rect a = area(view);
        drag(view.getRootView(), a.left + x0 * a.width(), a.top + y0 * a.height(), a.left + x1 * a.width(),
                a.top + y1 * a.height(), () -> false);
    }

    /** A tap, or a long press when hold is set, on the middle of view. */
    static void tap(View view, boolean hold) {
        float[] at = middle(view);
        long down = SystemClock.uptimeMillis();
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, at[0], at[1], down);
        pass(hold ? ViewConfiguration.getLongPressTimeout() + 200 : 40);
        touch(view.getRootView(), MotionEvent.ACTION_UP, at[0], at[1], down);
    }

    /**
     * A finger put down at (x0, y0) in root's window, moved to (x1, y1) in small steps and held
     * still before it is lifted (no fling), or moved until done says so.
     */
    static void drag(View root, float x0, float y0, float x1, float y1, BooleanSupplier done) {
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, x0, y0, down);
        int steps = (int) Math.max(1, Math.hypot(x1 - x0, y1 - y0) / STEP_PX);
        float x = x0;
        float y = y0;
        for (int i = 1; i <= steps && !done.getAsBoolean(); i++) {
            pass(8);
            x = x0 + (x1 - x0) * i / steps;
            y = y0 + (y1 - y0) * i / steps;
            touch(root, MotionEvent.ACTION_MOVE, x, y, down);
        }
        pass(150);
        touch(root, MotionEvent.ACTION_MOVE, x, y, down);
        touch(root, MotionEvent.ACTION_UP, x, y, down);
    }

    private static void touch(View root, int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The back key, pressed and released in the window of root. */
    static void back(View root) {
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** Focuses the field and replaces its text as the soft keyboard commits text. */
    static void type(TextView field, String text) {
        field.requestFocus();
        Editable editable = field.getEditableText();
        Selection.setSelection(editable, 0, editable.length());
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** The keyboard's action key on the field: a new line in a multi-line field, else its editor action. */
    static void enter(TextView field) {
        EditorInfo info = new EditorInfo();
        InputConnection input = field.onCreateInputConnection(info);
        if ((field.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            input.commitText("\n", 1);
        } else {
            int action = info.actionId != 0 ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION;
            input.performEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        }
    }
}
