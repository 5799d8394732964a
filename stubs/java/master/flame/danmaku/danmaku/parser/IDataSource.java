// Stands in for IDataSource of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: loaded barrage data.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
