package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner badge: a red triangle filling the top right half of the view, with its text turned
 * along the slant (e.g. a discount "8折").
 */
public class SlantedTextView extends View {
    private String text = "";
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(0xFFFF5A4E);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, bgPaint);

        // The text sits on the line halfway between the corner and the slant.
        canvas.save();
        canvas.rotate((float) Math.toDegrees(Math.atan2(h, w)), w * 0.75f, h * 0.25f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, w * 0.75f, h * 0.25f - (fm.ascent + fm.descent) / 2, textPaint);
        canvas.restore();
    }
}
