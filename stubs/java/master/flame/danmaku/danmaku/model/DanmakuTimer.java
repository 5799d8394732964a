// Stands in for DanmakuTimer of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: the view's clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** Current time of the view's clock, in ms. */
    public long currMillisecond;

    public long update(long curr) {
        long last = currMillisecond;
        currMillisecond = curr;
        return curr - last;
    }
}
