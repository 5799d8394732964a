/*
 * Fetches one chapter and caches it. download starts a DownloadChapterThread whose reply arrives
 * on this object's Handler. handleMessage stores the reply through ChapterService when its
 * "result" flag is true, then calls finished whether or not anything was stored, so the caller
 * hears back once per download.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

/**
 * 下载并缓存一个章节，完成后（成功或失败）回调 finished
 */
public class ChapterDownloadManager implements Handler.Callback {

    private static final String TAG = "ChapterDownloadManager";
    private static final int WHAT_DOWNLOAD_CHAPTER = 1;

    private Handler handler;
    private int bookId;
    private int chapterId;
    private IChapterDownloadManagerCallback callback;

    public ChapterDownloadManager(int bookId, int chapterId, IChapterDownloadManagerCallback callback) {
        // Handler(this) binds to the creating thread's Looper, so the manager must be built on a
        // thread that has one, and handleMessage runs on that thread.
        this.handler = new Handler(this);
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.callback = callback;
    }

    public void download() {
        // handleMessage does not look at msg.what, because this handler only ever receives the
        // reply to this one request.
        new DownloadChapterThread(handler, WHAT_DOWNLOAD_CHAPTER, bookId, chapterId).execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj carries the whole reply body, which is what gets saved as the chapter.
        String content = (String) msg.obj;
        // Only a successful reply is cached; a chapter that needs buying is left to the reader.
        if (JsonUtil.getBoolean(JsonUtil.getJSONObject(content), "result")) {
            try {
                ChapterService.saveChapterWithExtras(bookId, chapterId, content);
            } catch (Exception e) {
                LogUtil.logd(TAG, "--->保存章节失败 chapterId=" + chapterId);
            }
        }
        // callback may be null, in which case the download only fills the cache.
        if (callback != null) {
            callback.finished();
        }
        return true;
    }

    public interface IChapterDownloadManagerCallback {
        void finished();
    }
}
