/*
 * Keeps every unfinished chapter request in one shared list. Each instance adds itself when
 * constructed and removes itself in onPostExecute before its reply is handed on, so cancelAll
 * reaches exactly the requests that have not yet replied.
 */
package com.solviro.reader.application;

import android.os.Handler;

import com.solviro.reader.common.thread.StringSyncThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载一个章节（POST /chapter1/{bookId}，不购买），回复以 what、arg1=chapterId 交给 handler。
 * 所有未完成的下载可以用 cancelAll 一起取消
 */
public class DownloadChapterThread extends StringSyncThread {

    /**
     * This list is shared by all instances and every access locks on the list itself, because
     * constructors, onPostExecute and cancelAll can be called from different threads.
     */
    private static final List<DownloadChapterThread> runningThreads = new ArrayList<>();

    public DownloadChapterThread(Handler handler, int what, int bookId, int chapterId) {
        super(handler, "/chapter1/" + bookId, what, chapterId, buildParams(chapterId));
        synchronized (runningThreads) {
            runningThreads.add(this);
        }
    }

    private static Map<String, Object> buildParams(int chapterId) {
        Map<String, Object> params = new HashMap<>();
        params.put("chapterId", chapterId);
        params.put("buy", false);
        params.put("auto", false);
        return params;
    }

    @Override
    protected void onPostExecute(String result) {
        synchronized (runningThreads) {
            // The thread is removed before the reply is delivered, so a later cancelAll does not
            // touch a request that has already answered.
            runningThreads.remove(this);
        }
        super.onPostExecute(result);
    }

    /**
     * 取消所有未完成的章节下载；被取消的不再回复
     */
    public static void cancelAll() {
        synchronized (runningThreads) {
            for (DownloadChapterThread thread : runningThreads) {
                thread.cancel(true);
            }
            // Clearing the list after cancelling means each cancelled thread is dropped and will
            // not be cancelled again.
            runningThreads.clear();
        }
    }
}
