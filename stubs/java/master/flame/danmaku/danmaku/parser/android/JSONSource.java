// Stands in for JSONSource of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: barrage data as a JSON array.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class JSONSource implements IDataSource<JSONArray> {

    private JSONArray mData;

    public JSONSource(JSONArray data) {
        mData = data;
    }

    @Override
    public JSONArray data() {
        return mData;
    }

    @Override
    public void release() {
        mData = null;
    }
}
