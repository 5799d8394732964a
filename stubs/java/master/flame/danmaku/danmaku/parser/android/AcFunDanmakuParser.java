// Stands in for AcFunDanmakuParser of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: reads items of
// the AcFun JSON format, {"c":"seconds,color,type,size,...","m":"text"}, from a JSONSource.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class AcFunDanmakuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (!(mDataSource instanceof JSONSource) || mContext == null) {
            return danmakus;
        }
        JSONArray array = ((JSONSource) mDataSource).data();
        if (array == null) {
            return danmakus;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String[] values = item.optString("c").split(",");
            if (values.length < 4) {
                continue;
            }
            try {
                int type = Integer.parseInt(values[2].trim());
                BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(type);
                if (danmaku == null) {
                    continue;
                }
                danmaku.setTime((long) (Double.parseDouble(values[0].trim()) * 1000));
                danmaku.textColor = (int) (0xff000000 | Long.parseLong(values[1].trim()));
                danmaku.textSize = Float.parseFloat(values[3].trim());
                danmaku.text = item.optString("m");
                danmakus.addItem(danmaku);
            } catch (NumberFormatException e) {
                // An item with a bad field is left out.
            }
        }
        return danmakus;
    }
}
