// Stands in for BaseDanmaku of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: one barrage item, its
// text, look and time on the view's clock.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays centred at the top. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    /** Space round the text inside the item, in px. */
    public int padding;
    /** Priority 0 may be left out when lines are full. */
    public byte priority;
    public float textSize = -1;
    public int textColor;
    /** 0 for no shadow. */
    public int textShadowColor;
    /** 0 for no underline. */
    public int underlineColor;
    /** Measured size with padding, in px. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** What the cache stuffer keeps for drawing (the laid-out text). */
    public Object obj;
    /** How long the item stays on screen, in ms. */
    public long duration;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** When the item comes on screen, in ms of the view's clock. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
