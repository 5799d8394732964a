// Stands in for Danmakus of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: a set of barrage items in
// time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus() {
    }

    public void addItem(BaseDanmaku item) {
        items.add(item);
        Collections.sort(items, new Comparator<BaseDanmaku>() {
            @Override
            public int compare(BaseDanmaku a, BaseDanmaku b) {
                return a.getTime() < b.getTime() ? -1 : a.getTime() == b.getTime() ? 0 : 1;
            }
        });
    }

    /** The items in time order; the list is a copy. */
    public List<BaseDanmaku> getItems() {
        return new ArrayList<>(items);
    }
}
