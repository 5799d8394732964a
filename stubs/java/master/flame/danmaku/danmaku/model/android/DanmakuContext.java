// Stands in for DanmakuContext of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: the settings a
// DanmakuView draws with, and the factory for new items.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public static final int DANMAKU_STYLE_NONE = 0;
    /** values[0] is the shadow radius in px. */
    public static final int DANMAKU_STYLE_SHADOW = 1;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    public int danmakuStyle = DANMAKU_STYLE_NONE;
    public float shadowRadius;
    public boolean duplicateMergingEnabled;
    /** Above 1 makes scrolling items slower (they stay longer). */
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    /** Most lines per item type; no entry for no limit. */
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    /** Item types whose items may not overlap on a line. */
    public final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        shadowRadius = style == DANMAKU_STYLE_SHADOW && values.length > 0 ? values[0] : 0;
        return this;
    }

    /** true leaves out an item whose text is already on screen. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        stuffer.setProxy(proxy);
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines.clear();
        if (maxLinesPair != null) {
            maximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        overlappingPrevented.clear();
        if (preventPair != null) {
            overlappingPrevented.putAll(preventPair);
        }
        return this;
    }
}
