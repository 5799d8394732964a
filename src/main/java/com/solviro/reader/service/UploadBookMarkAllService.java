/*
 * Sends each locally stored bookmark to the server as one GET carrying its book, chapter and
 * position, and logs each reply. IntentService queues the intents and runs them one at a time off
 * the main thread.
 */
package com.solviro.reader.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

import java.util.List;

/**
 * 登录后把本地所有书签同步到服务器，每本书一个请求（与阅读页同步书签的地址相同）
 */
public class UploadBookMarkAllService extends IntentService {
    private final static String TAG = "UploadBookMarkAllService";

    public UploadBookMarkAllService() {
        super("UploadBookMarkAllService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // onHandleIntent runs on the service's worker thread, so the blocking requests below do
        // not hold up the UI.
        List<Bookmark> bookmarks = BookmarkService.listBookmark();
        if (bookmarks == null) {
            return;
        }
        CheckClient checkClient = new CheckClient();
        for (Bookmark bookmark : bookmarks) {
            String result = checkClient.sendRequest(EnumMethodType.GET,
                    NetUtil.getBookMarkSyncUrl(bookmark.getBookId(), bookmark.getChapterId(), bookmark.getPosition()));
            // Nothing checks the reply, so the loop goes on to the next bookmark whatever it says.
            LogUtil.logd(TAG, "--->同步书签 bookId=" + bookmark.getBookId() + " result=" + result);
        }
    }
}
