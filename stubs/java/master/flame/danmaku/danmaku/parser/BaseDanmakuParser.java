// Stands in for BaseDanmakuParser of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was built with, which no
// registry here serves: turns a data
// source into barrage items, made with the view's context.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    /** The parsed items, parsed once. */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
            if (mDanmakus == null) {
                mDanmakus = new Danmakus();
            }
            release();
        }
        return mDanmakus;
    }

    protected abstract Danmakus parse();

    public void release() {
        if (mDataSource != null) {
            mDataSource.release();
            mDataSource = null;
        }
    }
}
