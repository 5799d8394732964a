// Stands in for ILoader of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: reads barrage data from a
// stream into a data source for a parser.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    IDataSource<?> getDataSource();

    void load(InputStream in) throws IllegalDataException;
}
