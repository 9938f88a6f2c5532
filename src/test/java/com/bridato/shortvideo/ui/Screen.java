package com.bridato.shortvideo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads a screen as a person does: the shown views that carry a text, or an id. */
public final class Screen {

    private Screen() {
    }

    /** The first shown view under root whose text contains the given text, or null. */
    public static TextView text(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown()
                    && ((TextView) v).getText().toString().contains(text)) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The shown views under root with this id, in layout order. */
    public static List<View> withId(View root, int id) {
        List<View> found = new ArrayList<>();
        for (View v : all(root)) {
            if (v.getId() == id && v.isShown()) found.add(v);
        }
        return found;
    }

    /** The list row (the child of a RecyclerView) that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Scrolls the list as a person does until the text is on screen; the view, or null. */
    public static TextView scrollTo(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            TextView found = text(list, text);
            if (found != null) return found;
        }
        return null;
    }

    /** True while a loading spinner shows under root (a list still waiting for a page). */
    public static boolean loading(View root) {
        for (View v : all(root)) {
            if (v instanceof android.widget.ProgressBar && v.isShown()) return true;
        }
        return false;
    }

    /** The shown texts under root, for failure messages. */
    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown()) sb.append(" | ").append(((TextView) v).getText());
        }
        return sb.toString();
    }

    /** The nearest list (RecyclerView) that holds the view. */
    public static View list(View v) {
        do {
            v = (View) v.getParent();
        } while (!(v instanceof androidx.recyclerview.widget.RecyclerView));
        return v;
    }

    private static List<View> all(View root) {
        List<View> list = new ArrayList<>();
        if (root == null) return list;
        list.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) list.addAll(all(g.getChildAt(i)));
        }
        return list;
    }
}
