package com.solviro.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

/** Finds what the user sees and taps it, as a finger would: the shown text's nearest clickable view. */
public final class Taps {

    private Taps() {
    }

    /** The shown TextView whose text is text, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: the nearest view that takes clicks, or the list row holding it. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        frames(activity);
    }

    /** Lets a second pass, drawing the screen frame by frame as Android does, so that page flips
     *  and other scroll animations run to their end. */
    public static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            decor.draw(canvas);
        }
    }

    /** The texts the screen shows while the list is scrolled from top to bottom. */
    public static String scrolled(Activity activity, View list) {
        StringBuilder seen = new StringBuilder(AppCase.screen(activity));
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            if (list instanceof RecyclerView) {
                list.scrollBy(0, list.getHeight() / 2);
            } else {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            }
            shadowOf(Looper.getMainLooper()).idle();
            seen.append('\n').append(AppCase.screen(activity));
        }
        return seen.toString();
    }
}
