// Stands in for SpannedCacheStuffer of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: lays the item's
// text (spans and images included) out on one line and draws it over its background.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        danmaku.obj = layout;
        danmaku.paintWidth = layout.getWidth();
        danmaku.paintHeight = layout.getHeight();
    }

    /** Nothing behind the text unless a subclass draws it. */
    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        if (!(danmaku.obj instanceof StaticLayout)) {
            return;
        }
        StaticLayout layout = (StaticLayout) danmaku.obj;
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        layout.draw(canvas);
        canvas.restore();
        if (danmaku.underlineColor != 0) {
            Paint line = new Paint();
            line.setColor(danmaku.underlineColor);
            float y = top + danmaku.paintHeight - 1;
            canvas.drawLine(left, y, left + danmaku.paintWidth, y, line);
        }
    }
}
