// Stands in for DrawHandler of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: here it only holds the
// callback through which the DanmakuView reports its state.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** The parser's items are loaded; the view may be started. */
        void prepared();

        /** Each drawn frame, with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** An item has come on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every item has been shown and has gone. */
        void drawingFinished();
    }
}
