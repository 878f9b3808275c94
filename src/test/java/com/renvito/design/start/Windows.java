package com.renvito.design.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.google.android.material.textfield.TextInputLayout;
import com.renvito.design.custom.views.wheel.views.WheelView;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * What the user sees of the front activity: its window and the dialogs and popups over it, the
 * texts, fields, switches, icons and web pages in them that are on screen (not scrolled or paged
 * away, not hidden, not disabled), and the views a typed name stands for.
 */
final class Windows {

    private final WebPages web;

    Windows(WebPages web) {
        this.web = web;
    }

    /** The windows of the front activity, lowest first. */
    static List<View> of(Activity front) {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE && root.getWidth() > 0
                    && owner(root.getContext()) == front) {
                shown.add(root);
            }
        }
        if (shown.isEmpty() || shown.get(0) != front.getWindow().getDecorView()) {
            shown.add(0, front.getWindow().getDecorView());
        }
        return shown;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** What a window is, for the listing: the activity, a [dialog] or a [popup]. */
    static String kind(View root, int index) {
        if (index == 0 || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return "";
        }
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                ? "[popup]\n" : "[dialog]\n";
    }

    /** Whether some part of the view is on screen. */
    static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Whether the middle of the view is seen, not covered by something drawn over it (a card on a
     * stack), or, for a view that takes touches, whether a touch there reaches it, drawn or not.
     */
    static boolean seen(View view) {
        float[] middle = Finger.middle(view);
        return under(view, topmost(view.getRootView(), middle[0], middle[1], false))
                || target(view) == view && under(view, topmost(view.getRootView(), middle[0], middle[1], true));
    }

    /** Whether hit is view or in it. */
    private static boolean under(View view, View hit) {
        for (; hit != null; hit = hit.getParent() instanceof View ? (View) hit.getParent() : null) {
            if (hit == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * The topmost view at (x, y) in view that draws something there, or with touch, the topmost
     * that takes touches there (as a device hands a touch on, drawn or not).
     */
    private static View topmost(View view, float x, float y, boolean touch) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 && !touch || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View child = children.get(i);
                float[] at = {x + view.getScrollX() - child.getLeft(), y + view.getScrollY() - child.getTop()};
                Matrix back = new Matrix();
                child.getMatrix().invert(back);
                back.mapPoints(at);
                View hit = topmost(child, at[0], at[1], touch);
                if (hit != null) {
                    return hit;
                }
            }
        }
        boolean draws = view.getBackground() != null && view.getBackground().getOpacity() == PixelFormat.OPAQUE
                || !(view instanceof ViewGroup) && (view instanceof ImageView ? ((ImageView) view).getDrawable() != null : view.getClass() != View.class);
        return (touch ? target(view) == view : draws) ? view : null;
    }

    /** Lists the window's shown content, one line each, in the order of the view tree. */
    void list(View root, StringBuilder out) {
        visit(root, view -> {
            String line = line(view);
            if (line != null) {
                out.append(line).append('\n');
            }
        });
    }

    private String line(View view) {
        if (view instanceof DraweeView && ((DraweeView<?>) view).getHierarchy() instanceof GenericDraweeHierarchy) {
            ((GenericDraweeHierarchy) ((DraweeView<?>) view).getHierarchy()).setFadeDuration(0); // a PNG shows the image, not a fade
        }
        if (view instanceof WebView) {
            return web.listing((WebView) view);
        }
        if (!(view instanceof TextView || view instanceof WheelView || target(view) == view) || off(view) || !seen(view)) {
            return null;
        }
        if (view instanceof WheelView) {
            WheelView wheel = (WheelView) view;
            StringBuilder items = new StringBuilder("[wheel]");
            for (int i = wheel.getCurrentItem() - 2; i <= wheel.getCurrentItem() + 2; i++) {
                if (wheel.getViewAdapter() != null && i >= 0 && i < wheel.getViewAdapter().getItemsCount()) {
                    String item = String.valueOf(wheel.getViewAdapter().getItemText(i));
                    items.append(' ').append(i == wheel.getCurrentItem() ? "[" + item + "]" : item);
                }
            }
            return items.toString();
        }
        String text = view instanceof TextView ? text((TextView) view) : "";
        View target = target(view);
        String state = view.isSelected() || target != null && target.isSelected() ? "[selected] " : "";
        if (view instanceof EditText) {
            String id = idName(view);
            String name = name((TextView) view);
            return (state + "[edit " + name + (name.equals(id) || id.isEmpty() ? "" : " (" + id + ")") + "] " + text).trim();
        }
        if (view instanceof Checkable) {
            state += ((Checkable) view).isChecked() ? "[x] " : "[ ] ";
            return state + (text.isEmpty() ? "<" + idName(view) + ">" : text);
        }
        if (!text.isEmpty()) {
            return state + text;
        }
        String icon = view.getContentDescription() != null ? view.getContentDescription().toString() : idName(view);
        return target == view && !icon.isEmpty() && !hasText(view) ? state + "<" + icon + ">" : null;
    }

    /** The views on screen that a typed name stands for (text, id, hint, description), top to bottom. */
    List<View> find(View root, String name) {
        List<View> found = new ArrayList<>();
        visit(root, view -> {
            boolean named = view instanceof TextView && (name.equals(text((TextView) view))
                    || view instanceof EditText && name.equals(name((TextView) view)))
                    || name.equals(idName(view)) || name.equals(String.valueOf(view.getContentDescription()));
            if (named && !off(view) && seen(view)) {
                found.add(view);
            }
        });
        found.sort((a, b) -> {
            float[] p = Finger.middle(a);
            float[] q = Finger.middle(b);
            return p[1] != q[1] ? Float.compare(p[1], q[1]) : Float.compare(p[0], q[0]);
        });
        return found;
    }

    /** Walks the views of root that are on screen (a web view's own children are not entered). */
    static void visit(View view, Consumer<View> each) {
        if (view instanceof WebView ? !view.isShown() : !onScreen(view)) {
            return;
        }
        each.accept(view);
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visit(((ViewGroup) view).getChildAt(i), each);
            }
        }
    }

    /** The view that takes a touch on view: itself or the nearest parent that listens for taps or touches. */
    static View target(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.isLongClickable() || touchListener(v) != null) {
                return v;
            }
        }
        return null;
    }

    /** Whether the view that would take a touch on view is not enabled (neither listed nor tapped). */
    private static boolean off(View view) {
        View target = target(view);
        return target != null && !target.isEnabled();
    }

    static Object touchListener(View view) {
        Object info = ReflectionHelpers.getField(view, "mListenerInfo");
        return info == null ? null : ReflectionHelpers.getField(info, "mOnTouchListener");
    }

    /** The biggest view on screen in root that scrolls that way (dy: 1 down, -1 up; dx the same across). */
    static View scroller(View root, int dx, int dy) {
        View[] best = {null};
        visit(root, view -> {
            boolean scrolls = dy != 0 ? view.canScrollVertically(dy) : view.canScrollHorizontally(dx);
            if (scrolls && (best[0] == null || area(view) > area(best[0]))) {
                best[0] = view;
            }
        });
        return best[0];
    }

    /** The biggest list or scroll view on screen, for a pull from its top. */
    static View list(View root) {
        View[] best = {null};
        visit(root, view -> {
            boolean list = view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof WebView;
            if (list && (best[0] == null || area(view) > area(best[0]))) {
                best[0] = view;
            }
        });
        return best[0];
    }

    private static int area(View view) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r.width() * r.height();
    }

    /** The pages shown by the pagers on screen, so that a page turn counts as a change. */
    static String pages(View root) {
        StringBuilder pages = new StringBuilder();
        visit(root, view -> {
            if (view instanceof ViewPager) {
                pages.append(idName(view)).append('=').append(((ViewPager) view).getCurrentItem()).append(' ');
            }
        });
        return pages.toString();
    }

    /** The texts of a view that is not on screen (a toast's own view), in tree order. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return text((TextView) view);
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            texts.append(texts.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return texts.toString();
    }

    private static boolean hasText(View view) {
        return !texts(view).isEmpty();
    }

    static String text(TextView view) {
        return view.getText().toString().trim().replace('\n', ' ');
    }

    /** A field's name: its hint (or its TextInputLayout's), else its view id. */
    static String name(TextView field) {
        CharSequence hint = field.getHint();
        for (View v = field; (hint == null || hint.length() == 0) && v.getParent() instanceof View; v = (View) v.getParent()) {
            hint = v.getParent() instanceof TextInputLayout ? ((TextInputLayout) v.getParent()).getHint() : null;
        }
        return hint != null && hint.length() > 0 ? hint.toString().trim() : idName(field);
    }

    static String idName(View view) {
        try {
            return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
