/*
 * Runs a background thread that repeatedly syncs the local bookshelf with a server while the user
 * is logged in. A bound client drives it through CheckBinder: startCheck launches a CheckThread,
 * stopCheck interrupts it, and restartCheck replaces it once the current one ends. Each pass asks
 * the server whether the shelf changed, deletes local books the server no longer lists, and queues
 * new or changed book ids in needCheckBookList. It then checks each queued book's catalog by MD5
 * and chapter count and reports progress to the shelf through "local_notify" broadcasts. The
 * inTask flag and the static checkThread reference are shared between the thread and the binder
 * calls.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.vo.ChapterProto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责检查书架上书籍的更新情况
 *
 */
public class ShelfCheckService extends Service {
    private final String TAG = "ShelfCheckService";
    /**
     * Returned from every onBind call, so all clients share one binder and through it one service
     * instance.
     */
    private CheckBinder mBinder = new CheckBinder();

    //发送网络请求的client
    private CheckClient checkClient;
    //需要检查更新的书籍列表
    private ArrayList<Integer> needCheckBookList;
    private ExecutorService singleThreadPool;
    /**
     * Sleep between passes in milliseconds: 60 * 1000 * 5 = 300,000 ms, i.e. 5 minutes.
     * checkBookShelf can raise it for the rest of this service's life.
     */
    private int DELAY = 60 * 1000 * 5;

    //是否有查询任务，任务中不处理重启请求
    private boolean inTask = false;


    /**
     * Set to true on the first bind; nothing in this class sets it back to false.
     */
    public static boolean isBind = false;

    /**
     * Static, so it is the one reference that startTaskThread, cancelTaskThread, stopTaskThread
     * and restartTaskThread all act on, and the restart listener replaces it from inside the
     * exiting thread.
     */
    static CheckThread checkThread;

    /**
     * One worker that loops doCheck then sleeps DELAY until run is cleared or it is interrupted
     * during the sleep.
     */
    class CheckThread extends Thread {

        /**
         * Volatile because setRun is called from other threads while the loop and doCheck read it.
         */
        private volatile boolean run = true;
        /**
         * Shelf check timestamp for the current pass, reloaded from config at the start of each
         * checkBookShelf.
         */
        private long updateTime = 0;

        // 后台任务线程优先级低
        private int mOSPriority = Process.THREAD_PRIORITY_LOWEST;

        /**
         * The listener fires once, after the run loop ends, on this worker thread, not on the
         * thread that installed it.
         */
        public void setOnThreadCancelListener(OnThreadCancelListener listener) {
            mOnThreadCancelListener = listener;
        }

        private OnThreadCancelListener mOnThreadCancelListener;

        /**
         * An interrupt during the sleep ends the loop. An interrupt during doCheck only leaves the
         * interrupted status set: checkBookList stops early, and the next Thread.sleep then throws
         * at once, so the loop still ends without waiting DELAY.
         */
        @Override
        public void run() {
            Process.setThreadPriority(mOSPriority);
            LogUtil.logi(TAG, String.format("线程开始运行，线程id=%d....",
                    Thread.currentThread().getId()));
            LogUtil.logi(TAG, String.format("run=" + run));
            while (run) {
                try {
                    LogUtil
                            .logi(TAG,
                                    String.format(
                                            "后台任务开始执行，执行线程id=%d.....................................",
                                            Thread.currentThread().getId()));
                    doCheck();
                    // Lets setRun(false) during a pass end the thread right away instead of
                    // sleeping one more DELAY first.
                    if (!run) {
                        LogUtil.logi(TAG, "线程在执行完doCheck被中断！！！！");
                        break;
                    }
                    LogUtil
                            .logi(TAG,
                                    "本次任务结束...................................................................");
                    // 这个时间 设为几分钟
                    Thread.sleep(DELAY);
                } catch (InterruptedException e) {
                    run = false;
                    LogUtil.logi(TAG, "线程被中断！！！！");
                } finally {
                    // Clears the busy flag even when the sleep is interrupted, so restartCheck is
                    // not blocked by a thread that is already leaving.
                    inTask = false;
                }
            }
            inTask = false;
            // Runs after the loop has ended, which restartTaskThread relies on to start the
            // replacement only when this thread is done.
            if (mOnThreadCancelListener != null)
                mOnThreadCancelListener.onCancel();
            LogUtil.logi(TAG,
                    String.format("线程id=%d，运行结束...", Thread.currentThread().getId()));
        }

        /**
         * Builds the catalog string and count that checkBook sends. The string is a JSON array
         * with one object per volume, mapping the volume id as text to that volume's chapter ids
         * in order. The count is volumes plus chapters: two volumes of 3 and 4 chapters give 2 + 7
         * = 9. With no stored content, it returns "" and 0.
         */
        private BookCatalogInfo getBookCatalogInfo(int bookId) {
            BookCatalogInfo info = new BookCatalogInfo();
            String catalogStr = "";
            int count = 0;
            try {
                BookContent bookContent = BookContentService
                        .getBookContent(bookId);
                if (bookContent != null) {
                    ChapterProto chapterProto = ChapterProto
                            .parseFrom(bookContent.getContent());
                    int volumeCount = chapterProto.getVolumeCount();
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < volumeCount; i++) {
                        count++;
                        ChapterProto.Volume volume = chapterProto.getVolume(i);
                        int chapterCount = volume.getChapterCount();
                        JSONArray jsonArray2 = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        for (int j = 0; j < chapterCount; j++) {
                            count++;
                            jsonArray2.put(j,
                                    volume.getChapter(j).getChapterId());
                            // Re-put on every chapter with the same key and array, so the final
                            // object holds them all; a volume with no chapters yields an empty
                            // object.
                            jsonObject.put(volume.getVolumeId() + "",
                                    jsonArray2);
                        }
                        jsonArray.put(i, jsonObject);
                        // Reassigned after each volume, so the string ends up holding the whole
                        // array once the loop finishes.
                        catalogStr = jsonArray.toString();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.setCount(count);
            info.setCatalogStr(catalogStr);
            return info;
        }

        /**
         * 将bookId 添加到更新任务列表中
         *
         * @param bookId id
         * @return 是否加入更新任务列表
         */
        private boolean addBookToCheckTask(Integer bookId) {
            // Returns true when the id is queued or was already queued, so duplicates from
            // shelfList and newBookList are kept once; false only when no queue exists.
            boolean flag = false;
            if (needCheckBookList == null) {
                flag = false;
            } else {
                if (needCheckBookList.contains(bookId)) {
                    LogUtil.logi(TAG, "needCheckBookList.contains id=" + bookId);
                    flag = true;
                } else {
                    flag = needCheckBookList.add(bookId);
                }
            }
            return flag;
        }

        /**
         * ios/book/check/:bookId 接口 -- 检查书籍目录
         *
         * @param bookId            bookId
         * @param catalogContentMd5 目录内容，发送前取MD5
         * @param count             章节总数
         * @return 是否检查的结果
         */
        public boolean checkBook(int bookId, String catalogContentMd5, int count) {
            // The catalog string is hashed here, so callers pass the raw text from
            // getBookCatalogInfo. The method returns true whenever a non-empty response arrives,
            // even if its result flag is false. It returns false only when offline, when no
            // response text arrives, or when the thread was interrupted.
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                Book book = BookService.getBook(bookId);
                //书籍未请求过的时间戳，请发送 0
                String timeStr = book == null ? "0" : book.getUpdateTime() + "";
                String params = String.format("?md5=%s&chapterCount=%d&time=%s", MD5.MD5(catalogContentMd5),
                        count, timeStr);

                LogUtil.logd(TAG, "params=" + params);
                String responseStr = null;
                // 最多请求3次，出现异常时多计一次
                for (int index = 0; index < 3; index++) {
                    try {
                        // An exception adds an extra step to index besides the loop's own. For
                        // example, an exception on the first try moves index from 0 to 2, leaving
                        // one more attempt.
                        responseStr = checkClient.sendRequest(EnumMethodType.GET, String.format("/ios/book/check/%d", bookId) + params);
                        if (StringUtil.strNotNull(responseStr)) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logi(TAG, String.format("checkBook[%d] http exception", bookId));
                        index++;
                    }
                }

                // Checked before handling the response so an interrupted pass writes nothing more
                // to the database for this book.
                if (Thread.currentThread().isInterrupted()) {
                    LogUtil.logi(TAG, "线程更新书籍 id=" + bookId + " 中 被中断！！！！");
                    return false;
                }

                JSONObject resultJsonObject;
                if (StringUtil.strIsNull(responseStr)) {
                    return false;
                }

                LogUtil.logi(TAG, "checkbook id=" + bookId + "....." + responseStr);
                resultJsonObject = JsonUtil.getJSONObject(responseStr);
                if (JsonUtil.getBoolean(resultJsonObject, "result")) {
                    boolean consistent = JsonUtil.getBoolean(resultJsonObject, "consistent");
                    JSONObject bookList = JsonUtil.getJSONObject(resultJsonObject, "book");
                    JSONArray catalogList = JsonUtil.getJSONArray(resultJsonObject, "list");
                    LogUtil.logi(TAG, "consistent=" + consistent);
                    // When consistent, the local catalog is extended with "list" and, if present,
                    // "newChapterlist" with the flag true. Otherwise "list" goes to updateCatalog
                    // with the flag false.
                    if (consistent) {
                        LogUtil.logi(TAG, "appendToCatalog");
                        long startTime = System.currentTimeMillis();
                        if (catalogList != null && catalogList.length() > 0) {
                            BookContentService.appendToCatalog(bookId, catalogList);
                        }
                        if (resultJsonObject.has("newChapterlist")) {
                            JSONArray newChapterListJSONArray = JsonUtil.getJSONArray(resultJsonObject, "newChapterlist");
                            LogUtil.logd(TAG, "newChapterListJSONArray=" + newChapterListJSONArray.toString());
                            BookContentService.updateCatalog(bookId, newChapterListJSONArray, true);
                        }
                        LogUtil.logi(TAG, "appendToCatalog 处理完毕 时间=" + (System.currentTimeMillis() - startTime));
                    } else {
                        LogUtil.logi(TAG, "updateCatalog");
                        long startTime = System.currentTimeMillis();
                        BookContentService.updateCatalog(bookId, catalogList, false);
                        LogUtil.logi(TAG, "updateCatalog 处理完毕 时间=" + (System.currentTimeMillis() - startTime));
                    }

                    // Runs after the catalog step, so a book first seen here gets its catalog rows
                    // before its shelf entry is added; existing books are updated instead.
                    if (BookService.getBook(bookId) == null) {
                        BookService.addBookToShelf(bookList);
                    } else {
                        BookService.updateBookToShelf(bookList);
                    }
                    BookService.updateBook(BookService.getBook(bookList));

                    // The bookmark is written only when the server book object carries both
                    // chapterId and position.
                    if (bookList.has("chapterId") && bookList.has("position")) {
                        int chapterId = JsonUtil.getInt(bookList, "chapterId");
                        int position = JsonUtil.getInt(bookList, "position");
                        LogUtil.logi(TAG, String.format("checkbook bookmark={chapterId=%d, position=%d}", chapterId, position));
                        BookmarkService.updateBookmark(bookId, chapterId, position);
                    }
                }
            } else {
                LogUtil.logi(TAG, "netWork error");
                return false;
            }
            return true;
        }

        /**
         * 检查目录列表
         *
         * @return 已处理的书籍数
         */
        private int checkBookList() {
            LogUtil.logi(TAG, String.format("开始处理更新书籍队列，共有%d本书籍需要更新。",
                    needCheckBookList.size()));
            int resultCount = 0;
            if (needCheckBookList == null || needCheckBookList.size() == 0) {
                sendBroadCastToShelf(EnumLocalTType.RELOAD_SHELF_NO_NEED);
            } else {
                for (int i = needCheckBookList.size() - 1; i >= 0; i--) {
                    int bookId = needCheckBookList.get(i);
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtil.logi(TAG, "线程更新书籍 id=" + bookId + " 前 被中断！！！！");
                        break;
                    }
                    LogUtil.logi(TAG, "处理更新书籍id=" + bookId);
                    BookCatalogInfo info = getBookCatalogInfo(bookId);
                    long t1 = System.currentTimeMillis();
                    boolean result = checkBook(bookId, info.getCatalogStr(), info.getCount());
                    long t2 = System.currentTimeMillis();
                    resultCount++;
                    // Tested after resultCount++ so the book just checked is counted even when the
                    // loop stops here.
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtil.logi(TAG, "");
                        break;
                    }
                    LogUtil.logi(TAG, "处理更新书籍,id=" + bookId + ",时间=" + (t2 - t1));
                    if (result) {
                        // Sent only for books whose check returned true; SHELF_SHOW_ADD_END
                        // follows once the whole queue is done without an interrupt.
                        ShelfCheckService.this.sendBroadCastToShelf(EnumLocalTType.SHELF_SHOW_ADD, bookId);
                    }
                }
                if (Thread.currentThread().isInterrupted()) {
                    LogUtil.logi(TAG, "");
                    return resultCount;
                }
                sendBroadCastToShelf(EnumLocalTType.SHELF_SHOW_ADD_END);
            }
            LogUtil.logi(TAG, "处理更新书籍队列完毕");
            return resultCount;
        }

        /**
         * inTask is set only once the network check passes, so an offline pass never blocks
         * restartCheck. The three checks run in a fixed order, and the bind requests are sent even
         * if checkBookShelf returned early.
         */
        private void doCheck() {
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                LogUtil.logi(TAG, "没有网络连接，退出本次后台任务。 ");
                return;
            }
            // From here until the end of the pass, restartCheck will not restart the thread.
            inTask = true;
            if (!run) {
                LogUtil.logi(TAG, "线程在执行完checkClintInfoIsUpdate被中断！！！！");
                return;
            }
            if (isLogin()) {
                checkBookShelf();
                checkBindWifi();
                checkBindA8();
                if (!run) {
                    LogUtil.logi(TAG, "线程在执行完checkBookShelf被中断！！！！");
                }
            } else {
                LogUtil.logi(TAG, "用户未登录，不需要检查更新书架。 ");
            }

            inTask = false;
        }

        // 请求绑定wifi
        private void checkBindWifi() {
            //是否是WIFI渠道
            if (ReaderApplication.getInstance().isWIFIExtension()) {
                //推荐书籍id
                int recommondBookId = ReaderApplication.getInstance().getRecommendBookId();
                //是否已绑定结果
                boolean isBind = ConfigService.getBooleanValue("config_bind_wifi", false);
                LogUtil.logi(TAG, "绑定wifi isBind=" + isBind);
                if (recommondBookId != 0 && !isBind) {
                    String responseStr = null;
                    try {
                        LogUtil.logi(TAG, "绑定wifi 开始发送请求");
                        responseStr = checkClient.sendRequest(EnumMethodType.GET, Constants.ANDROID_URL_BIND_WIFI + "?bookId=" + recommondBookId);
                        LogUtil.logi(TAG, "绑定wifi 已发送请求");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logi(TAG, "绑定wifi 发生异常");
                    }
                    if (StringUtil.strNotNull(responseStr)) {
                        LogUtil.logi(TAG, "绑定wifi responseStr=" + responseStr);
                        JSONObject result = JsonUtil.getJSONObject(responseStr);
                        if (JsonUtil.getBoolean(result, "status")) {
                            ConfigService.saveValue("config_bind_wifi", true);
                        }
                    }
                }
            }
        }

        // 请求绑定A8
        private void checkBindA8() {
            //是否是ASO渠道
            if (ReaderApplication.getInstance().isASOExtension()) {
                // Same pattern as the wifi bind: the request repeats on each pass until a true
                // status is saved under config_bind_A8.
                boolean isBind = ConfigService.getBooleanValue("config_bind_A8", false);
                LogUtil.logi(TAG, "绑定A8 isBind=" + isBind);
                if (!isBind) {
                    //开始发送请求
                    String responseStr = null;
                    try {
                        LogUtil.logi(TAG, "绑定A8 开始发送请求");
                        responseStr = checkClient.sendRequest(EnumMethodType.GET, Constants.ANDROID_URL_BIND_A8 + "?bookId=0&type=0");
                        LogUtil.logi(TAG, "绑定A8 已发送请求");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logi(TAG, "绑定A8 发生异常");
                    }
                    if (StringUtil.strNotNull(responseStr)) {
                        LogUtil.logi(TAG, "绑定A8 responseStr=" + responseStr);
                        JSONObject result = JsonUtil.getJSONObject(responseStr);
                        if (JsonUtil.getBoolean(result, "status")) {
                            ConfigService.saveValue("config_bind_A8", true);
                        }
                    }
                }
            }
        }

        /**
         * ios/shelf/check 接口 -- 检查书架
         */
        private void checkBookShelf() {
            LogUtil.logi(TAG, "开始检查书架内容是否有更新...");
            JSONObject resultJsonObject;
            //初始化
            needCheckBookList = new ArrayList<>();
            String bookIdsStr = BookService.getBookShelfIdsStr();
            LogUtil.logi("检查书架", "bookIdsStr=" + bookIdsStr);
            updateTime = ConfigService.getLongValue("config_shelf_check_time");
            if (StringUtil.strIsNull(bookIdsStr)) {
                updateTime = 0;
            }
            // The server compares this MD5 of the local id string with its own shelf to decide
            // what to return.
            String md5 = MD5.MD5(bookIdsStr);
            String params = String.format("?md5=%s&time=%s", md5, updateTime + "");
            String responseStr = null;
            try {
                responseStr = checkClient.sendRequest(EnumMethodType.GET, "/ios/shelf/check" + params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtil.strIsNull(responseStr)) {
                LogUtil.logi(TAG, "responseStr is null");
                sendBroadCastToShelf(EnumLocalTType.RELOAD_SHELF_FROM_DB);
            } else {
                LogUtil.logi(TAG, responseStr);
                resultJsonObject = JsonUtil.getJSONObject(responseStr);
                if (resultJsonObject == null) {
                    LogUtil.logi(TAG, "error........checkBookShelf");
                    return;
                }
                if (JsonUtil.getBoolean(resultJsonObject, "result")) {
                    if (resultJsonObject.has("shelfList")) {
                        JSONArray shelfList = JsonUtil.getJSONArray(resultJsonObject, "shelfList");
                        if (shelfList == null || shelfList.length() == 0) {
                            LogUtil.logi(TAG, "书架内容没有变化，不需要处理。");
                            sendBroadCastToShelf(EnumLocalTType.RELOAD_SHELF_NO_NEED);
                            return;
                        }
                        ArrayList<Integer> newBookIdsList = new ArrayList<>();
                        for (int i = 0; i < shelfList.length(); i++) {
                            try {
                                newBookIdsList.add((Integer) shelfList.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //旧书架检测
                        LogUtil.logi(TAG, "开始处理旧书架中应该删除掉的书");
                        List<Integer> oldBookIdsList = BookService.listBookShelfIds();
                        // Local books absent from the server list are deleted before new ids are
                        // queued, so the later shelf reload no longer shows them.
                        for (Integer bookId : oldBookIdsList) {
                            if (!newBookIdsList.contains(bookId)) {
                                LogUtil.logi(TAG, "更新书架，从本地删除book id=" + bookId);
                                BookService.delBook(bookId);
                            }
                        }
                        LogUtil.logi(TAG, "处理旧书架中应该删除掉的书  处理完毕");

                        LogUtil.logi(TAG, "开始处理新书");
                        LogUtil.logi(TAG, "本地书架=" + oldBookIdsList.toString());
                        LogUtil.logi(TAG, "新书架  =" + newBookIdsList.toString());
                        for (int i = 0; i < newBookIdsList.size(); i++) {
                            Integer bookId = newBookIdsList.get(i);
                            // Only ids the local shelf lacks are queued here; ids already on the
                            // shelf are queued only if they also appear in newBookList.
                            if (!oldBookIdsList.contains(bookId)) {
                                LogUtil.logi(TAG, "处理新书 添加书bookId=" + bookId + " 到更新书籍任务队列");
                                addBookToCheckTask(bookId);
                            }
                        }
                        LogUtil.logi(TAG, "处理新书 处理完毕");
                        LogUtil.logi(TAG, "newBookIdsList=" + newBookIdsList.toString());
                    }
                    JSONArray newBookList = JsonUtil.getJSONArray(resultJsonObject, "newBookList");

                    if (newBookList == null || newBookList.length() == 0) {
                        LogUtil.logi(TAG, "没有书籍需要更新...");
                    } else {

                        for (int i = 0; i < newBookList.length(); i++) {
                            try {
                                addBookToCheckTask((Integer) newBookList.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtil.logi(TAG, "needCheckBookList=" + needCheckBookList.toString());
                    }
                    // Checked before the catalog phase, so a cancel during the shelf diff skips
                    // the book checks and keeps the old check time.
                    if (!run) {
                        LogUtil.logi(TAG, "线程在执行完checkShelfList被中断！！！！");
                        return;
                    }
                    int successCount = checkBookList();
                    // The server millis value is saved only when every queued book was processed.
                    // An empty queue gives 0 == 0, so the time is saved too. An interrupted pass
                    // keeps the old time, so the next pass asks again from it.
                    if (successCount == needCheckBookList.size()) {
                        //检查目录时间戳是成功的，更新保存该时间戳
                        ConfigService.saveValue("config_shelf_check_time", JsonUtil.getLong(resultJsonObject, "millis"));
                    }
                } else {
                    Log.d(TAG, "--->检查书架时异常");
                    // Only "ac-62" wipes all local books, shows an empty shelf and logs the user
                    // out; other codes keep the shelf. "500" raises the sleep between passes to 20
                    // minutes (1,200,000 ms). DELAY is a service field, so this also holds for
                    // threads started later by this service.
                    String code = JsonUtil.getString(resultJsonObject, "code");
                    if (!TextUtils.isEmpty(code)) {
                        if (code.equals("ac-62")) {
                            BookService.delBookAll(true);
                            sendBroadCastToShelf(EnumLocalTType.SHELF_SHOW_EMPTY);
                            Log.d(TAG, "--->检查书架时用户未登录");
                            ReaderApplication.getInstance().logout(true);
                            sendBroadCastToShelf(EnumLocalTType.SHELF_SHOW_EMPTY);
                        } else if ("500".equals(code)) {
                            DELAY = 60 * 1000 * 20;
                        }
                    }
                }
            }
        }

        /**
         * Clearing run does not wake a sleeping thread: it exits after the current sleep or pass
         * ends, up to DELAY later.
         */
        public void setRun(boolean run) {
            this.run = run;
        }
    }

    /**
     * For broadcasts that concern no single book, which carry bookId 0.
     */
    private void sendBroadCastToShelf(EnumLocalTType type) {
        sendBroadCastToShelf(type, 0);
    }

    /**
     * Receivers tell the kind of event by the "type" extra and the book by the "bookId" extra.
     */
    private void sendBroadCastToShelf(EnumLocalTType type, int bookId) {
        //发送广播给书架
        LogUtil.logi(TAG, "推送信息给书架：" + type.getDesc());
        Intent localIntent = new Intent();
        localIntent.setAction("local_notify");
        localIntent.putExtra("type",
                type.getValue());
        localIntent.putExtra("bookId",
                bookId);
        sendBroadcast(localIntent);
    }

    private boolean isLogin() {
        return ReaderApplication.getInstance().userIsLogin();
    }

    interface OnThreadCancelListener {
        void onCancel();
    }

    /**
     * Carries the catalog JSON string and the volume-plus-chapter count from getBookCatalogInfo to
     * checkBook.
     */
    class BookCatalogInfo {
        private int count;
        private String catalogStr;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCatalogStr() {
            return catalogStr;
        }

        public void setCatalogStr(String catalogStr) {
            this.catalogStr = catalogStr;
        }
    }

    public ShelfCheckService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logi(TAG, "后台任务绑定...");
        isBind = true;
        return mBinder;
    }

    /**
     * The CheckThread made during init is only created, not started; checking begins when a client
     * calls startCheck.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logi(TAG, "后台任务创建...");
        init();
    }

    /**
     * Adds nothing to the default, so a start request alone never launches the check thread; only
     * binder calls do.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only clears run, so a thread that is sleeping may keep running up to DELAY after the service
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logi(TAG, "后台任务销毁...");
        cancelTaskThread();
    }

    private void init() {
        createThreadPool();
        checkClient = new CheckClient();
        checkThread = new CheckThread();
    }

    private void createThreadPool() {
        singleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * Replaces the static reference with a new running thread and leaves any earlier thread as it
     * was, so a second call without a stop gives two looping threads.
     */
    private synchronized void startTaskThread() {
        LogUtil.logi(TAG, "开启任务...");
        checkThread = new CheckThread();
        checkThread.start();
    }

    private void cancelTaskThread() {
        LogUtil.logi(TAG, "取消任务...");
        if (checkThread != null) {
            checkThread.setRun(false);
        }
    }

    /**
     * Interrupting ends the thread during its sleep; during a pass, the interrupted status makes
     * checkBookList stop early, and the next sleep throws at once.
     */
    private void stopTaskThread() {
        LogUtil.logi(TAG, "停止任务...");
        if (checkThread != null) {
            checkThread.interrupt();
        }
    }

    /**
     * Installs a listener so the replacement starts only after the current thread leaves its loop.
     * A sleeping thread is interrupted and exits at once. A NEW or TERMINATED thread will never
     * fire the listener, so a new thread starts directly. In any other state, run is cleared, and
     * the thread exits after its current doCheck.
     */
    private synchronized void restartTaskThread() {
        LogUtil.logi(TAG, "重启任务1...");
        String log = "restartTaskThread...";
        // 当前线程结束后再开启新的线程
        checkThread
                .setOnThreadCancelListener(new OnThreadCancelListener() {

                    @Override
                    public void onCancel() {
                        // Runs on the exiting thread, so the new thread is created and started
                        // from the old one just before it ends.
                        checkThread = new CheckThread();
                        checkThread.setRun(true);
                        checkThread.start();
                    }
                });
        if (checkThread.getState() == Thread.State.TIMED_WAITING) {
            LogUtil.logi(TAG, log + "interrupt");
            checkThread.interrupt();
        } else if (checkThread.getState() == Thread.State.TERMINATED
                || checkThread.getState() == Thread.State.NEW) {
            LogUtil.logi(TAG, log + "Thread.State.TERMINATED");
            checkThread = new CheckThread();
            checkThread.setRun(true);
            checkThread.start();
        } else if (checkThread == null) {
            LogUtil.logi(TAG, log + "checkThread=null");
            checkThread = new CheckThread();
            checkThread.setRun(true);
            checkThread.start();
        } else {
            LogUtil.logi(TAG, log + "checkThread!=null");
            checkThread.setRun(false);
        }
    }

    public class CheckBinder extends Binder {

        /**
         * Exceptions from starting the thread are only printed, so the caller cannot tell whether
         * checking started.
         */
        public void startCheck() {
            try {
                startTaskThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.logi("TAG", "startCheck() executed...");
        }

        public void stopCheck() {
            stopTaskThread();
        }

        /**
         * A restart request made during a pass is dropped, not deferred; the running thread keeps
         * its own schedule.
         */
        public void restartCheck() {
            if (inTask) {
                LogUtil.logi(TAG, "更新任务中，直接返回等更新完通知...");
            } else {
                restartTaskThread();
            }
        }
    }
}
