// Stands in for DanmakuLoaderFactory of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: gives the
// loader for a data format (here the AcFun JSON format).
package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

public class DanmakuLoaderFactory {

    public static final String TAG_ACFUN = "acfun";

    /** null for a format other than TAG_ACFUN. */
    public static ILoader create(String tag) {
        if (TAG_ACFUN.equalsIgnoreCase(tag)) {
            return new AcFunDanmakuLoader();
        }
        return null;
    }

    /** Reads the stream as a JSON array of items. */
    private static class AcFunDanmakuLoader implements ILoader {
        private JSONSource dataSource;

        @Override
        public JSONSource getDataSource() {
            return dataSource;
        }

        @Override
        public void load(InputStream in) throws IllegalDataException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                dataSource = new JSONSource(new JSONArray(out.toString("UTF-8")));
            } catch (IOException | JSONException e) {
                throw new IllegalDataException(e);
            }
        }
    }
}
