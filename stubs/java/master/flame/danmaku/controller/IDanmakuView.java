// Stands in for IDanmakuView of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {

    interface OnDanmakuClickListener {
        /** The item under the tap, the one that came latest when several overlap. */
        void onDanmakuClick(BaseDanmaku latest);
    }
}
