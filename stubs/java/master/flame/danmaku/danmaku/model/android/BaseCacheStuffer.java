// Stands in for BaseCacheStuffer of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: measures an item
// and draws it (background, then text).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    protected Proxy mProxy;

    /** Sets the item's paintWidth and paintHeight for its text, padding not counted. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws the item with its top-left corner at left, top (padding included). */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    /** Lets the app prepare an item before it is measured and free it once it is gone. */
    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
