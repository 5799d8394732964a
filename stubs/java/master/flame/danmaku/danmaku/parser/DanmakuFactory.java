// Stands in for DanmakuFactory of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: makes items of a
// type, with the time on screen the context gives.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.MyDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {

    /** How long an item stays on screen at speed factor 1, in ms. */
    public static final long COMMON_DANMAKU_DURATION = 3800;

    private final DanmakuContext mContext;

    public DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    /** A MyDanmaku, or null for a type the view can't show. */
    public BaseDanmaku createDanmaku(int type) {
        MyDanmaku danmaku;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                danmaku = new MyDanmaku(type);
                danmaku.duration = (long) (COMMON_DANMAKU_DURATION * mContext.scrollSpeedFactor);
                return danmaku;
            case BaseDanmaku.TYPE_FIX_TOP:
                danmaku = new MyDanmaku(type);
                danmaku.duration = COMMON_DANMAKU_DURATION;
                return danmaku;
            default:
                return null;
        }
    }
}
