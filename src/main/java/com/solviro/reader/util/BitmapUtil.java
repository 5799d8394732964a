/*
 * Renders a View into a new ARGB_8888 bitmap, either at the size it already has or at a forced
 * exact size. Both overloads end in drawView.
 */
package com.solviro.reader.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtil {

    /**
     * 把 View 画成 Bitmap；还没有测量过的 View 按内容大小测量
     */
    public static Bitmap loadBitmapFromView(View view) {
        // A view that already has a size is drawn as laid out, with no new measure.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED lets the view take its content size.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return drawView(view);
    }

    /**
     * 按指定的宽高把 View 画成 Bitmap
     */
    public static Bitmap loadBitmapFromView(View view, int width, int height) {
        // EXACTLY forces the given size, even on a view that is already laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return drawView(view);
    }

    private static Bitmap drawView(View view) {
        // Bitmap.createBitmap rejects a width or height of 0, so each is held to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
