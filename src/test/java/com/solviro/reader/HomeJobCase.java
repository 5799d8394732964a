package com.solviro.reader;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StandInServer;

/** AppCase with the taps and request look-ups the home-area job tests share. */
public abstract class HomeJobCase extends AppCase {

    /** Taps the visible view showing text, or the nearest one holding it that takes taps (a list
     *  row, a grid cell). */
    protected static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = null;
        for (View v : found) {
            if (v.isShown()) {
                view = v;
            }
        }
        if (view == null) {
            throw new AssertionError("no view shows " + text + "\n" + screen(activity));
        }
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** The requests the app sent whose url contains part, oldest first. */
    protected static List<Map<String, Object>> sent(String part) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> request : StandInServer.requests()) {
            if (String.valueOf(request.get("url")).contains(part)) {
                found.add(request);
            }
        }
        return found;
    }
}
