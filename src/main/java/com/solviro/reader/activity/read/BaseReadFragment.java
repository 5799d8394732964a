/*
 * Loads a book's chapters over the network, caches them, splits the cached text into pages and
 * shows either the pages or a purchase, login or error panel on the current page view. Requests
 * are started by buyChapter, the preload methods and the danmaku, comment, catalogue and
 * book-activity loaders, each tagged with a message kind, and every reply returns to handleMessage
 * on the shared handler. handleMessage updates the shared chapter state (currChapterId,
 * preChapterId, nextChapterId, firstChapterID, lastChapterId and the error and loading flags). It
 * then either caches the content and calls dealContent, or sends the reply through dealError to
 * showErrorView. dealContent reads the cached chapter back, paginates it with the current
 * PageWorker and picks the start page from the bookmark and one-shot flags. The two receivers are
 * registered in onAttach and released in onDestroy together with most pending request threads, and
 * subclasses supply the screen-specific parts through the abstract hooks.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.read.paragraphcomment.mvp.ParagraphPresenter;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.mvp.entry.ReadTimeStopEvent;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.EnumInfo;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.BookFreeConfig;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as isFirstLoad, downloadNextOrPreFlag and buyChapter are read when a request is
 * built, not when its reply arrives, so they must be set before calling buyChapter. loading blocks
 * paging until dealContent succeeds or showErrorView runs.
 */
public abstract class BaseReadFragment extends BaseReadFragmentSuper {

    static String TAG = BaseReadFragment.class.getSimpleName();

    /**
     * Created in onAttach, so loadParagraphCommnetCount may only run after the fragment is
     * attached.
     */
    protected ParagraphPresenter presenter;

    private int currPosition;

    /** 当前页索引 */
    private int index;

    /** 错误类型 */
    protected EnumErrorCodeType errorCodeType;

    /** 加载章节内容（上一章，下一章，重新加载，加载对应章节） */
    protected StringSyncThread chapterContentThread;
    /** 后台预加载章节 * */
    protected StringSyncThread chapterContentThreadBg;
    /** 字符串同步线程-书签 */
    protected StringSyncThread bookMarkSyncTread;
    /** 字符串同步线程 - 目录 */
    protected StringSyncThread syncThreadChapterList;
    /** 书籍活动检测 */
    protected StringSyncThread loadBookActivityTread;
    // 弹幕
    protected StringSyncThread barrageThread;
    protected StringSyncThread barrageThreadCount;
    protected StringSyncThread barrageThreadEndComment;
    /** 章节评论数量 */
    protected StringSyncThread chapterCommentNumSyncTread;

    /**
     * Two page workers used in turn: workerIndex (0 or 1) selects the one dealContent paginates
     * with, getUnuseWorker returns the other, and changeCurrWorker swaps the roles.
     */
    protected PageWorker[] workers = new PageWorker[]{new PageWorker(), new PageWorker()};

    private int workerIndex = 0;

    /** 临时-页面列表 **/
    protected List<Page> tempPageList = new ArrayList<Page>();

    /** 购买章节 **/
    protected boolean buyChapter;
    /**
     * Runs runnableBookmark, so bookmark updates queued by updateBookMark run one at a time off
     * the UI thread. It is shut down in onDestroy, and with the default policy any later submit
     * throws RejectedExecutionException.
     */
    protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * handleMessage appends the chapterId of every reply here, duplicates included, and this class
     * never clears the list.
     */
    protected List<Integer> downloadChapterAry = new ArrayList<Integer>();

    /** 自动阅读标识 **/
    protected static final int AUTO_FLAG_OFF = 0;
    protected static final int AUTO_FLAG_ON = 1;
    /** 下载上一章节或者下一章节 -1：上一章节，+1：下一章节 0，没操作直接读取本地数据 **/
    protected static final int DOWNLOAD_FLAG_PRE = -1;
    protected static final int DOWNLOAD_FLAG_NEXT = 1;
    /** 是否第一次加载书籍 **/
    protected boolean isFirstLoad = true;
    /** 下载上一个或者下一个章节标识 **/
    protected int downloadNextOrPreFlag = 0;
    /** 第一章的章节id **/
    protected int firstChapterID = -1;
    /** 最后一章节id **/
    protected int lastChapterId = -1;
    /** 是否存在网络错误 **/
    protected boolean hasNetWorkError = false;
    /** 是否下载失败 **/
    protected boolean isDownloadChapterFailed = false;
    /** 是否最后一章 **/
    protected boolean isLastChapter = false;
    /** 是否点击章节 **/
    protected boolean clickChapter = false;
    /** 是否最后一页 **/
    protected boolean isLastPage = false;
    /** 是否加载完成，加载完成标志 **/
    protected boolean isChapterLoadFinished = true;
    /**章节名称*/
    protected String chapterName = "";
    /**默认评论数量*/
    protected int reviewNum = 0;
    /**
     * Set in dealContent from the cached review-count JSON and passed to PageManager. If no cached
     * count exists, the previous chapter's value is kept.
     */
    protected int replyNum = 0;
    protected static final int GO_TO_OFFER = 3;
    protected static final int GO_TO_LOGIN = 2;
    protected static final int GO_TO_PAY = 1;
    /**
     * 完本打折
     */
    protected JSONObject finishSaleJson = new JSONObject();
    /**
     * One-shot flag: dealContent forces page index 0 when it is set and then clears it.
     */
    protected boolean showFirstPage = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = new ParagraphPresenter();
        // Both receivers are unregistered in onDestroy; the registration and the unregistration
        // must stay paired or the activity keeps a receiver for a fragment that is gone.
        activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
        activity.registerReceiver(preDownloadChapterReceiver, new IntentFilter("intent_filter_pre_download"));
    }

    public List<Page> getTempPageList() {
        return tempPageList;
    }

    /**
     * tempPageList must hold more entries than readView's current index, or List.get throws
     * IndexOutOfBoundsException.
     */
    public Page getCurrentPage() {
        return tempPageList.get(readView.getCurrentIndex());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isNetworkConnected()) {
        }
        // loading is set before the first reload so isPagingAvailable stays false until the
        // content is shown or an error panel replaces it.
        loading = true;
        reloadContent();
    }

    /** 重新加载内容 */
    public void reloadContent() {
        // setSize must run before dealContent, because the width and height it sets are the page
        // bounds passed to PageManager.
        setSize();/**此次设置Size，主要是针对分屏出现需要进行重新设置宽度*/
        if (isDanmakuEnabled) {
            loadDanmakuCount(currChapterId);
        }
        // A currChapterId of 0 means no chapter is known yet; in that case the paragraph comment
        // count is requested later by the first-load reply (case 1), once the server has named the
        // chapter.
        if (currChapterId != 0) {
            Log.i("BaseReadFragment", "方法：reloadContent（）调用 loadParagraphCommnetCount");
            loadParagraphCommnetCount();
        }

        // checkContent true lets a cached "needs purchase" chapter start buyChapter, which sends
        // the network request that fetches or buys it.
        dealContent(true);
    }

    /**
     * 加载段评数量
     *
     */
    protected void loadParagraphCommnetCount() {
        presenter.getAllCommentNum(currChapterId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after destruction are dropped before any view is touched, and false
        // is returned.
        if (onDestory) {
            return false;
        }
        super.handleMessage(msg);

        // 取消loading提示
        disLoading();
        // Everything from here to the switch runs for every message kind, not only chapter loads.
        // A reply carrying isLast disables next-chapter paging unless it is a background preload,
        // and its chapterId is appended to downloadChapterAry. The loading indicator is also dropped above
        // for every reply, background preloads included.
        String returnData = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(returnData);
        String chapterName = JsonUtil.getString(json, "title");
        boolean isFirst = JsonUtil.getBoolean(json, "isFirst");
        boolean isLast = JsonUtil.getBoolean(json, "isLast");
        final int chapterID = JsonUtil.getInt(json, "chapterId");
        final int newPreChapterId = JsonUtil.getInt(json, "preChapterId");
        final int newNextChapterId = JsonUtil.getInt(json, "nextChapterId");
        this.downloadChapterAry.add(chapterID);

        if (isFirst) {// 第一章
            this.firstChapterID = chapterID;
        }
        if (isLast) {// 最后一章
            this.lastChapterId = chapterID;
            if (msg.what != 2) {
                readView.setNextChapterEnabled(false);
            }
        }
        switch (msg.what) {
            // Reply to buyChapterShortBook. On success isFirstLoad is set again, so
            // buyChapter(false) reloads the current chapter through the first-load request instead
            // of the neighbour request.
            case 65: {//购买全本
                if (json == null) {//出错
                    LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, returnData, chapterName);
                } else {//购买作品成功
                    hasNetWorkError = false;
                    if (JsonUtil.getBoolean(json, "status")) {// 数据正常请求返回
                        // 跳转到第一章
                        isFirstLoad = true;
                        buyChapter(false);
                    } else {
                        dealError(json);
                        isDownloadChapterFailed = true;
                    }
                }
                break;

            }
            // Reply to buyFinishSaleBook; msg.arg1 is its isBeforeBuy argument. 0 means the
            // purchase was made inside the chapter, so failures go to the error panel; any other
            // value comes from the purchase button, so failures are shown as toasts or a dialog.
            case 66: {//完本打折购买
                if (json == null) {//出错
                    LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                    hasNetWorkError = true;
                    if (msg.arg1 == 0) {//章节内重新下载
                        showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, returnData, chapterName);
                    }
                } else {
                    hasNetWorkError = false;
                    if (JsonUtil.getBoolean(json, "status")) {// 数据正常请求返回
                        // 跳转到第一章
                        isFirstLoad = true;
                        buyChapter(false);
                        Toast.makeText(getActivity(), "完本打折购买成功", Toast.LENGTH_SHORT).show();
                    } else {//购买完本打折失败进行提示
                        if (msg.arg1 == 0) {//在章节的addition位置
                            dealError(json);
                            isDownloadChapterFailed = true;
                        } else {//完本打折购买按钮处
                            String code = JsonUtil.getString(json, "code");
                            // Each code is handled differently: "ac-62" forces a logout that keeps
                            // the bookmark, "pay-1" offers the recharge screen, and any other code
                            // shows the server message or, if that is empty, the default
                            // discount-failure text.
                            if ("ac-62".equals(code)) {//未登录
                                showToast(R.string.login_please);
                                forceLogOutAndToLoginKeepBookMark();
                            } else if ("pay-1".equals(code)) {//余额不足,跳转到充值中心
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.dialog_title);
                                builder.setMessage("您的账户余额不足，是否充值后再来购买该打折作品？");
                                builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(getActivity(), MoneyActivity.class));
                                    }
                                });
                                builder.setNegativeButton("不用了", null);
                                builder.show();
                            } else if (StringUtil.strNotNull(JsonUtil.getString(json, "message"))) {//返回数据提示
                                showToast(JsonUtil.getString(json, "message"));
                            } else {
                                showToast(R.string.discount_buy_error);
                            }
                        }
                    }

                }
                break;
            }
            // Reply to loadBookActivity, which buyChapter sends with each chapter request. A code
            // of 0 leaves every activity view untouched; any other code shows the activity banner
            // and toggles the finish-sale views.
            case 67:

                if (json != null) {
                    Log.e("flag", "------------------获取活动的json:" + json);
                    if (JsonUtil.getInt(json, "code") != 0) {
                        // 显示书籍参与的活动
                        ((ReadPageView) readView.getReadViewPager().getCurrentView()).showBookAct(json);
                        // 完本打折(type=1)且未购买
                        if (1 == JsonUtil.getInt(json, "type") && !JsonUtil.getBoolean(json, "isBuySale")) {
                            readView.showFinishSale(true);
                            readView.setFinishSaleView(json, bookName);
                            showBookActivity(true);
                        } else {
                            readView.showFinishSale(false);
                            readView.setFinishSaleView(json, bookName);
                            showBookActivity(false);
                        }
                    }
                } else {
                    LogUtil.loge("BaseReadFragment", "获取书籍参与的活动失败！");
                }
                break;
            // Reply to the first-load request that buyChapter sends while isFirstLoad is true.
            case 1: {// 加载第一个章节
                if (json == null) {
                    LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, returnData, chapterName);
                    break;
                }
                // The server's chapter id is adopted because the request leaves out chapterId when
                // currChapterId is 0, so only the reply names the chapter that was served.
                currChapterId = chapterID;
                Log.i("BaseReadFragment", "方法：handleMessage（）chapter1 loadParagraphCommnetCount");
                loadParagraphCommnetCount();
                if (isFirst) {
                    System.out.println("--->该章节是第一章 " + chapterID);
                }
                if (isLast) {
                    System.out.println("--->该章节是最后一章 " + chapterID);
                }
                isFirstLoad = false;
                hasNetWorkError = false;
                // arg2 carries the isAutoBuyFlag given to buyChapter; 1 means the chapter was
                // bought automatically.
                if (msg.arg2 == 1) {// 自动购买
                    onChapterSwitched();
                }

                if (JsonUtil.getBoolean(json, "result")) {
                    // The next chapter is always preloaded. The previous one is preloaded only
                    // when this chapter is not the first, since for the first chapter no earlier
                    // one exists to fetch.
                    loadNextChapterBg();
                    if (!isFirst) {
                        loadPreChapterBg();
                    } else {
                        LogUtil.logd(TAG, "--->该章节是第一章，不预加载上一个章节，chapterId=" + chapterID);
                    }

                    // 请求后缓存
                    try {
                        ChapterService.saveChapterWithExtras(bookId, currChapterId, returnData);
                        // checkContent is false here, so a freshly cached chapter that still
                        // reports "needs purchase" shows nothing instead of calling buyChapter,
                        // which would send the same request again.
                        dealContent(false);
                        // The "config_buy" statistics event is sent only once per install. The
                        // chapter's free flag is then reset to "0" when BookFreeConfig still marks
                        // it as not bought.
                        if (buyChapter) {
                            if (!ConfigService.getBooleanValue("config_buy")) {
                                ConfigService.saveValue("config_buy", true);
                                if (isAdded()) {
                                    StatService.onEvent(getActivity(), "buy", "购买", 1);
                                }
                            }
                            if (BookFreeConfig.getInstance().isNoBuy(JsonUtil.getInt(json, "chapterId") + "")) {
                                BookFreeConfig.getInstance().setChapterFree(JsonUtil.getInt(json, "chapterId") + "", "0");
                                EventBus.getDefault().post(new ReadTimeStopEvent(false));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while saving or paginating is reported as a storage problem
                        // when read permission is denied, and as a download error otherwise.
                        if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
                                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                            showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, chapterName);
                        } else {
                            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), chapterName);
                        }
                        hasNetWorkError = true;
                    }
                    break;
                }

                // result false means the content was withheld, so dealError picks the purchase,
                // login or error panel from the reply's code and amounts.
                dealError(json);
                isDownloadChapterFailed = true;
                // For HEI_YAN the server code is stored as the chapter's fee code; an empty code
                // is stored as "0".
                if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
                    String feeCode;
                    if (StringUtil.strNotNull(json.optString("code"))) {
                        feeCode = json.optString("code");
                    } else {
                        feeCode = "0";
                    }
                    BookFreeConfig.getInstance().setChapterFree(JsonUtil.getInt(json, "chapterId") + "", feeCode);
                    EventBus.getDefault().post(new ReadTimeStopEvent(true));
                }
                break;
            }
            // Reply to loadNextChapterBg or loadPreChapterBg. It never changes currChapterId, the
            // chapter ids or the visible page, and failures are only logged.
            case 2: {// 后台预加载章节
                // ----
                if (json == null) {
                    String tmp;
                    tmp = msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节" : "预加载下一章节";
                    LogUtil.logd(TAG, tmp + "失败, 网络错误");
                    break;
                }

                if (JsonUtil.getBoolean(json, "result")) {
                    String tmp;
                    tmp = msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节" : "预加载下一章节";
                    LogUtil.logd(TAG, tmp + "成功, chapterId=" + chapterID);

                    // 请求后缓存
                    try {
                        ChapterService.saveChapterWithExtras(bookId, chapterID, returnData);
                        // The neighbour's review count is requested now, and case 81 caches it, so
                        // dealContent can read replyCount offline when that chapter is opened.
                        loadReviewCountData(chapterID);//仅仅缓存下一章，提前请求评论数量
                    } catch (Exception e) {

                    }
                } else {
                    String tmp;
                    tmp = msg.arg1 == DOWNLOAD_FLAG_PRE ? "预加载上一章节" : "预加载下一章节";
                    LogUtil.logd(TAG, tmp + "失败, chapterId=" + chapterID);
                }

                break;
            }
            // Reply to buyChapter's neighbour request, which is sent relative to currChapterId;
            // msg.arg1 is the direction flag.
            case 3: {// 加载章节(利用上一章节id加载本章节)
                // ----
                if (json == null) {
                    String tmp;
                    tmp = msg.arg1 == DOWNLOAD_FLAG_PRE ? "加载上一章节" : "加载下一章节";
                    LogUtil.logd(TAG, tmp + "失败, 网络错误");
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, returnData, chapterName);
                    break;
                }

                hasNetWorkError = false;
                if (JsonUtil.getBoolean(json, "result")) {
                    String tmp;
                    // Both directions adopt the returned chapter, but only a forward move preloads
                    // the chapter after it.
                    if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                        tmp = "加载上一章节（利用上一章节id加载本章节）";
                        LogUtil.logd(TAG, tmp + "成功, chapterId=" + chapterID + ",chapterName=" + chapterName);
                        currChapterId = chapterID;
                        LogUtil.logd(TAG, tmp + "设置 currChapterId=" + currChapterId);
                    } else {
                        tmp = "加载下一章节（利用上一章节id加载本章节）";
                        LogUtil.logd(TAG, tmp + "成功, chapterId=" + chapterID + ",chapterName=" + chapterName);
                        currChapterId = chapterID;
                        LogUtil.logd(TAG, tmp + "设置 currChapterId=" + currChapterId);
                        loadNextChapterBg();
                    }

                    // 请求后缓存
                    try {
                        ChapterService.saveChapterWithExtras(bookId, chapterID, returnData);
                        dealContent(false);

                    } catch (Exception e) {
                        hasNetWorkError = true;
                        showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), chapterName);
                    }

                    // Danmaku for the new chapter are loaded only while the danmaku layer is open;
                    // that reply (case 55) then also loads the end-of-chapter comments.
                    if (isDanmakuOpened) {
                        loadDanmakuAll(currChapterId);
                    }
                } else {
                    if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
                        String feeCode;
                        if (StringUtil.strNotNull(json.optString("code"))) {
                            feeCode = json.optString("code");
                        } else {
                            feeCode = "0";
                        }
                        BookFreeConfig.getInstance().setChapterFree(JsonUtil.getInt(json, "chapterId") + "", feeCode);
                        EventBus.getDefault().post(new ReadTimeStopEvent(true));
                    }

                    String tmp;
                    // When the neighbour was withheld (for example it must be bought), the ids are
                    // moved so that retrying and paging work from that chapter. Example: reading
                    // 10 and going back, a reply with chapterId 9 and preChapterId 8 gives
                    // preChapterId 8, nextChapterId 10 and currChapterId 9.
                    if (!isLast) {
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            tmp = "加载上一章节（利用上一章节id加载本章节）";
                            LogUtil.logd(TAG, tmp + "失败, chapterId=" + chapterID + ",chapterName=" + chapterName);
                            preChapterId = newPreChapterId;
                            LogUtil.logd(TAG, tmp + "设置 preChapterId=" + preChapterId);
                            nextChapterId = currChapterId;
                            LogUtil.logd(TAG, tmp + "设置 nextChapterId=" + nextChapterId);

                            if (chapterID != 0) {
                                currChapterId = chapterID;
                            }

                            LogUtil.logd(TAG, tmp + "设置 currChapterId=" + currChapterId);

                        } else {
                            tmp = "加载下一章节（利用上一章节id加载本章节）";
                            LogUtil.logd(TAG, tmp + "失败, chapterId=" + chapterID + ",chapterName=" + chapterName);
                            preChapterId = currChapterId;
                            LogUtil.logd(TAG, tmp + "设置 preChapterId=" + preChapterId);
                            nextChapterId = newNextChapterId;
                            LogUtil.logd(TAG, tmp + "设置 nextChapterId=" + nextChapterId);
                        }
                        // A chapterID of 0 leaves currChapterId on the chapter that was being
                        // read.
                        if (chapterID != 0) {
                            currChapterId = chapterID;
                        }

                        LogUtil.logd(TAG, tmp + "设置 currChapterId=" + currChapterId);
                        // -1 marks that no earlier chapter exists.
                        if (isFirst) {
                            preChapterId = -1;
                        }
                        dealError(json);
                    } else {
                        // A withheld reply for the last chapter ends paging. isFirstLoad is set so
                        // that a later buyChapter uses the first-load request again.
                        LogUtil.logd(TAG, "已经没有更多章节了....");
                        showNoMoreChapters();
                        isFirstLoad = true;
                        isLastChapter = true;
                    }
                    isDownloadChapterFailed = true;
                }
                // Set in both the success and the failure branches, so a new switch is accepted
                // again after any non-null reply.
                isChapterLoadFinished = true;
                break;
            }
            // Reply to loadDanmakuCount.
            case 57:
                if (JsonUtil.getBoolean(json, "result")) {
                    showDanmakuCount(JsonUtil.getJSONArray(json, "datas"));
                }

                break;
            case 70:
                loadDanmakuCount(currChapterId);
                break;
            // Reply to loadDanmakuAll. It loads the end-of-chapter comments even when the danmaku
            // request failed.
            case 55:
                if (JsonUtil.getBoolean(json, "result")) {
                    showDanmakuAll(JsonUtil.getJSONArray(json, "datas"));
                }
                loadEndChapterComment(currChapterId);
                break;

            // Reply to sendDanmaku; the raw JSON, which may be null, goes to the subclass.
            case 60:
                onDanmakuSent(json);
                break;

            // Reply to loadEndChapterComment.
            case 61:
                if (JsonUtil.getBoolean(json, "result")) {
                    showEndChapterComments(JsonUtil.getJSONArray(json, "data"));
                }
                break;

            // Reply to loadChapterList; the raw text is passed on, so parsing and error display
            // belong to showChapterList.
            case 80:// 加载目录
                // 隐藏加载提示
                hideLoadingViewDrawer();

                showChapterList(returnData);

                break;
            case 81: { //请求评论数量
                // The count is reset first, so a failed reply shows 0 rather than the previous
                // chapter's count.
                reviewNum = 0;
                if (JsonUtil.getBoolean(json, "result")) {
                    reviewNum = JsonUtil.getInt(json, "reviewCount");
                    // 缓存请求到的数据
                    StringHelper.saveCacheString(returnData, Constants.ANDROID_URL_REVIEW + "/reply/count?" + "bookId=" + bookId + "&chapterId=" + msg.arg1);
                    LogUtil.logd(TAG, "--->msg.arg1，" + msg.arg1 + "chapterId=" + currChapterId + "cId=" + chapterID);
                }
                // The popup shows the count only when the reply belongs to the current chapter,
                // because case 2 also requests counts for preloaded neighbouring chapters.
                if (msg.arg1 == currChapterId) {
                    readView.getPopActionBarView().setReviewNum(reviewNum);
                }

                break;
            }

        }
        return true;
    }

    /**
     * Turns a "content withheld" reply into an error type, a message and an HTML price line, then
     * hands them to showErrorView. It also sends the balance to updateBalance and switches the
     * earn or support view on the current page.
     */
    private void dealError(JSONObject json) {
        updateBalance(json);

        EnumErrorCodeType errorCodeType = EnumErrorCodeType.NONE;
        // The balance arrives as a decimal and is scaled by 100 and truncated, so it is in the
        // same units as price and coin; 2.5 becomes 250.
        int balance = (int) (JsonUtil.getDouble(json, "balance") * 100);
        int coin = JsonUtil.getInt(json, "coin");
        int price = JsonUtil.getInt(json, "price");
        int words = JsonUtil.getInt(json, "words");
        // The short-book flag is read from the "sortType" key.
        boolean isShort = JsonUtil.getBoolean(json, "sortType");
        int shortPrice = JsonUtil.getInt(json, "shortPrice");
        int originalPrice = JsonUtil.getInt(json, "originalPrice");

        String code = JsonUtil.getString(json, "code");
        String message = JsonUtil.getString(json, "message");
        String title = JsonUtil.getString(json, "title");
        String moneyUnit = "岩币";
        if (isAdded()) {
            moneyUnit = getString(R.string.money_unit_solviro);
        }
        // The price line is HTML so the amounts can be coloured. It is replaced in the short-book
        // branch below.
        String moneyShow = "价格：<font color='#e37300'>" + price + moneyUnit + "</font> / " + words + getString(R.string.money_chapter_words) + "<br>余额：<font color='#e37300'>" + balance + moneyUnit + "</font> | <font color='#e37300'>" + coin + "赠币</font> (优先使用)";
        // An empty server message falls back to a fixed text. A code known to EnumInfo then
        // replaces the message with that enum's description.
        if (!StringUtil.strNotNull(message)) {
            message = "未知错误";
        }
        // Codes that EnumInfo does not know keep errorCodeType NONE, and showErrorView then offers
        // a retry.
        EnumInfo enumInfo = EnumInfo.getEnum(code);
        if (enumInfo != null) {
            message = enumInfo.getDesc();
            switch (enumInfo) {
                case ACCOUNTS_NO_LOGIN:
                    errorCodeType = EnumErrorCodeType.NO_LOGIN;
                    break;
                case PAYED_NEED:
                    errorCodeType = EnumErrorCodeType.PAY_NEED;

                    // Short books are sold whole: shortPrice is compared with the balance only,
                    // and the choice is between a buy-all panel and a recharge panel.
                    if (isShort) {
                        if (shortPrice > balance) {
                            message = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本。\n您余额不足，请充值";
                            if (isAdded()) {
                                message = getString(R.string.chapter_need_buy_all_and_no_money);
                            }
                            errorCodeType = EnumErrorCodeType.PAY_NO_MONEY_SHORT_BOOK;
                        } else {
                            message = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本，不再收费";
                            if (isAdded()) {
                                message = getString(R.string.chapter_need_buy_all);
                            }
                            errorCodeType = EnumErrorCodeType.PAY_NEED_SHORT_BOOK;
                        }
                        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
                            moneyShow = "<span style=\"text-decoration:line-through;\">原价：" + originalPrice + moneyUnit + "</span>&nbsp;&nbsp;现价：<font color='#e37300'>" + shortPrice + moneyUnit + "</font><br/>余额：<font color='#e37300'>" + balance + moneyUnit + "</font> | <font color='#e37300'>" + coin + "赠币  (优先使用)</font>";
                        } else {
                            moneyShow = "<span style=\"text-decoration:line-through;\">原价：" + originalPrice + moneyUnit + "</span>&nbsp;&nbsp;现价：<font color='#e37300'>" + shortPrice + moneyUnit + "</font><br/>余额：<font color='#e37300'>" + balance + moneyUnit + "</font>";
                        }
                    } else {
                        // Only when the price exceeds both the balance and the coin is the case
                        // treated as no money. For example, price 30, balance 20 and coin 40 still
                        // gives PAY_NEED, because coin covers the price.
                        if (price > balance && price > coin) {
                            message = isAdded() ? getString(R.string.chapter_need_buy_and_no_money) : "您余额不足，请充值";
                            errorCodeType = EnumErrorCodeType.PAY_NO_MONEY;
                        }
                    }
                    break;
                case PAY_FAIL:
                    errorCodeType = EnumErrorCodeType.PAY_FAIL;
                    break;
                case PAY_FAIL_SHORT_BOOK:
                    errorCodeType = EnumErrorCodeType.PAY_FAIL_SHORT_BOOK;
                    break;
                case PAY_FAIL_FINISH_SALE:
                    message = "购买完本打折作品失败，请退出重新尝试";
                    errorCodeType = EnumErrorCodeType.PAY_NEED_FINISH_SALE;
                    break;
                case OBJECT_NOT_EXIST:
                    errorCodeType = EnumErrorCodeType.NO_OBJECT;
                    break;
                case PAY_MONEY_INSUFFICIENT:
                    errorCodeType = EnumErrorCodeType.PAY_NO_MONEY;
                    break;
                // Codes known to EnumInfo but not listed here are shown as download errors and
                // also set hasNetWorkError.
                default:
                    errorCodeType = EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR;
                    hasNetWorkError = true;
                    break;
            }
        }
        // Under HEI_YAN, a scaled balance below 200 shows the earn view instead of the
        // support-author view; a balance of 1.5 becomes 150 and so shows the earn view. All other
        // sites always show the support view.
        if (balance < 200 && Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
            ReadPageView tmpPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
            tmpPageView.tv_earn_yan_bi.setVisibility(View.VISIBLE);
            tmpPageView.support_author.setVisibility(View.GONE);
        } else {
            ReadPageView tmpPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
            tmpPageView.tv_earn_yan_bi.setVisibility(View.GONE);
            tmpPageView.support_author.setVisibility(View.VISIBLE);
        }
        showErrorView(errorCodeType, message, moneyShow, title);
    }

    /**
     * Renders currChapterId from the local cache. It returns true only when pages were built and
     * the first page was shown; every other state shows an error panel or, with checkContent,
     * starts a purchase.
     */
    protected boolean dealContent(boolean checkContent) {
        boolean result = false;
        // The flag is cleared before rendering. The success path here does not set it back to
        // true, whereas the case 3 reply handling does.
        isChapterLoadFinished = false;
        int chapterId = currChapterId;
        ChapterResult chapterResult = ChapterService.getChapterContent(bookId, chapterId);
        // Without cached extras the title and the additional text stay empty.
        ChapterCacheExtras chapterExtras = ChapterService.getChapterExtras(bookId, chapterId);
        String title = "";
        String addition = "";
        if (chapterExtras != null) {
            title = chapterExtras.getTitle();
            addition = chapterExtras.getAdditional();
        }

        // Any state other than those listed (verification failure, purchase needed, unreadable
        // storage) is treated as readable content.
        switch (chapterResult.getState()) {
            case 2:// 章节校验失败
                showErrorView(EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR, EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.getDesc(), title);
                break;
            default:
                // replyNum comes from the review-count entry cached by case 81; if no entry
                // exists, the previous value is kept.
                JSONObject readReviewObj = JsonUtil.getJSONObject(StringHelper.loadCacheString(buildReviewCountUrl(chapterId), false));
                if (readReviewObj != null) {
                    replyNum = JsonUtil.getInt(readReviewObj, "replyCount");
                }
                // The end-of-chapter ad bitmap is built once and reused; it is null when the ad is
                // disabled.
                Bitmap endAdBitmap = getEndAdBitmap();
                // 处理正文
                pageList = PageManager.newDealContent(
                        getCurrWorker(),
                        title,
                        replyNum,
                        chapterResult.getData(),
                        addition,
                        this.width,
                        this.height,
                        this.vSpacing,
                        this.fontSize,
                        endAdBitmap,
                        fontColor, theme);
                Bookmark bookmark = BookmarkService.getBookmark(bookId);
                int position = 0;
                // The bookmark position is used only when the bookmark points at this chapter, so
                // a bookmark in another chapter opens this one at its start or its end.
                if (bookmark != null && bookmark.getChapterId() == currChapterId){
                    position = bookmark.getPosition();
                    System.out.println("书签--->position=" + position);
                }

                // With no position, isLastPage chooses the last page (12 pages gives index 11) for
                // backward paging, and the first page otherwise. With a position, ReadService maps
                // it to the page that contains it.
                index = 0;
                if (position == 0){
                    if (isLastPage){
                        index = pageList.size() - 1;
                    }else{
                        index = 0;
                    }
                }else{
                    index = ReadService.getIndexByPosition(pageList, position);
                }
                // Opening from the catalogue drawer and the finish-sale jump both override the
                // bookmark, and each one-shot flag is cleared once it has been used.
                if (isChapterSelectedByDrawer) {// 是否用户在目录点
                    index = 0;
                    isChapterSelectedByDrawer = false;
                }
                if (showFirstPage) {//完本打折购买跳转到本章第一页
                    index = 0;
                    showFirstPage = false;
                }
                /** 第一次进入阅读的时候给出提示 */
                if (!ConfigService.getBooleanValue("key_read_idea_guide", false)) {
                    String ideaGuide = null;
                    List<Line> lines = (List<Line>) pageList.get(index).getList();
                    // 取第三行首个文字块的内容，为空时取第四行
                    if (lines.size() > 2) {
                        ideaGuide = lines.get(2).getWlist().get(0).getContent();
                    }
                    if (StringUtil.strIsNull(ideaGuide) && lines.size() > 3) {
                        ideaGuide = lines.get(3).getWlist().get(0).getContent();
                    }
                    if (StringUtil.strIsNull(ideaGuide)) {
                        ideaGuide = getString(R.string.text_idea_guide);
                    }
                    ideaGuideLayout.setVisibility(View.VISIBLE);
                    ideaGuideText.setText(getString(R.string.space_2_word_width) + ideaGuide);
                    ConfigService.saveValue("key_read_idea_guide", true);
                }else{
                    ideaGuideLayout.setVisibility(View.GONE);
                }
                System.out.println("--->初始化的 index=" + index);

                // The first page is shown before the logo and error overlays are hidden, and
                // loading is then cleared so paging can resume.
                readView.initFirstPageView(index);
                readView.hideLogoTextAll();
                readView.hideErrorViewAll();
                loading = false;
                result = true;
                break;
            case 3:// 需要购买
                // Only callers that pass true start the purchase request; the reply paths pass
                // false so a withheld chapter does not trigger a new request.
                if (checkContent) {
                    buyChapter(false);
                }
                break;
            case 4:// 不能读取SD卡
                showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, EnumErrorCodeType.CAN_NOT_READ_SDCARD.getDesc(), title);
                break;
        }
        return result;
    }

    /** 购买章节 */
    protected void buyChapter(boolean needBuy) {
        buyChapter(needBuy, false);
    }

    /** 购买章节 */
    protected void buyChapter(boolean needBuy, boolean isAutoBuy) {
        if (!isNetworkConnected()) {
            isChapterLoadFinished = true;
            hasNetWorkError = true;
            String message = isAdded() ? getString(R.string.network_check_error) : "网络不给力\\n点击屏幕重试";
            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, message);
            return;
        }
        //购买成功请求评论数量
        loadReviewCountData(currChapterId);//加载评论数量

        loadBookActivity();

        this.isChapterLoadFinished = false;
        this.loading = true;

        this.buyChapter = needBuy;
        Map<String, Object> map = new HashMap<String, Object>();
        int isAutoBuyFlag = isAutoBuy ? 1 : 0;
        // isFirstLoad selects the endpoint: "/chapter1/" serves a named or default chapter, while
        // "/chapter2/" serves the chapter next to currChapterId in the direction given by "next".
        if (this.isFirstLoad) {// 第一次下载
            System.out.println("--->第一次加载调用接口1, currChapterId=" + currChapterId);
            // 下载第一个章节
            if (currChapterId != 0) {
                map.put("chapterId", currChapterId);
            }

            // 是否需要购买
            map.put("buy", this.buyChapter);
            map.put("auto", isAutoBuy); //主动购买
            String urlPath = "/chapter1/" + bookId;

            // 加入异步线程中下载
            chapterContentThread = new StringSyncThread(handler, urlPath,
                    1,
                    downloadNextOrPreFlag,
                    isAutoBuyFlag,
                    map);
            chapterContentThread.execute(EnumMethodType.POST);
        } else {// 正常下载下一章节,自动订阅
            // 取消后台下载线程
            cancelThread(chapterContentThreadBg);

            // Only DOWNLOAD_FLAG_PRE asks for the previous chapter; DOWNLOAD_FLAG_NEXT and 0 both
            // ask for the next one.
            boolean next = true;
            if (downloadNextOrPreFlag == DOWNLOAD_FLAG_NEXT) {// 下一章
                next = true;
            } else if (downloadNextOrPreFlag == DOWNLOAD_FLAG_PRE) {// 上一章
                next = false;
            }
            // 是否载下一章节
            map.put("next", next);
            // 是否需要购买
            map.put("buy", this.buyChapter);
            //主动购买章节
            map.put("auto", isAutoBuy);
            String urlPath = "/chapter2/" + bookId + "/" + this.currChapterId;
            // 加入异步线程中下载
            chapterContentThread = new StringSyncThread(handler, urlPath,
                    3,
                    downloadNextOrPreFlag,
                    isAutoBuyFlag,
                    map);

            chapterContentThread.execute(EnumMethodType.POST);
        }
    }

    /**
     * 购买短篇全本
     */
    protected void buyChapterShortBook() {
        if (!isNetworkConnected()) {
            isChapterLoadFinished = true;
            hasNetWorkError = true;
            String message = isAdded() ? getString(R.string.network_check_error) : "网络不给力\\n点击屏幕重试";
            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, message);
            return;
        }
        this.isChapterLoadFinished = false;
        this.loading = true;
        String urlPath = "/book/buy/" + bookId;

        // 加入异步线程中下载
        chapterContentThread = new StringSyncThread(handler, urlPath, 65);
        chapterContentThread.execute(EnumMethodType.POST);
    }

    /**
     * 加载作品参与的活动！
     */
    protected void loadBookActivity() {
        String path = "/isSale/" + bookId;
        loadBookActivityTread = new StringSyncThread(handler, path, 67);
        loadBookActivityTread.execute();
    }

    /**
     * 完本打折购买
     *
     * @param isBeforeBuy 0：在章节内购买（失败时显示错误页），其他：通过购买按钮购买（失败时提示）
     */
    protected void buyFinishSaleBook(int isBeforeBuy) {
        if (!isNetworkConnected()) {
            String message = "网络不给力\\n点击屏幕重试";
            if (isAdded())
                message = getString(R.string.network_check_error);
            if (isBeforeBuy == 0) {
                showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String urlPath = "/buy/sale/" + bookId;

        // 加入异步线程中下载
        chapterContentThread = new StringSyncThread(handler, urlPath, 66, isBeforeBuy);
        chapterContentThread.execute(EnumMethodType.POST);
    }

    /** 预加载下一个章节内容 */
    protected void loadNextChapterBg() {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载下一个章节");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // 是否载下一章节
        map.put("next", true);

        LogUtil.logd(TAG, "--->开始预加载下一个章节，currChapterId=" + currChapterId);
        // 加入异步线程中下载
        chapterContentThreadBg = new StringSyncThread(handler,
                "/chapter2/" + bookId + "/" + this.currChapterId,
                2,
                DOWNLOAD_FLAG_NEXT,
                0,
                map);

        chapterContentThreadBg.execute(EnumMethodType.POST);

    }

    /**
     * 预加载上一个章节内容
     */
    public void loadPreChapterBg() {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载上一个章节");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // 是否载下一章节
        map.put("next", false);

        LogUtil.logd(TAG, "--->开始预加载上一个章节");
        // 加入异步线程中下载
        chapterContentThreadBg = new StringSyncThread(handler,
                "/chapter2/" + bookId + "/" + this.currChapterId,
                2,
                DOWNLOAD_FLAG_PRE,
                0,
                map);
        chapterContentThreadBg.execute(EnumMethodType.POST);
    }

    /** 加载所有弹幕 */
    public void loadDanmakuAll(int chapterId) {
        if (!isNetworkConnected()) {
            return;
        }
        cancelThread(barrageThread);

        barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_TOTAL + "/" + chapterId, 55);

        barrageThread.execute(EnumMethodType.GET);
    }

    /** 加载弹幕 */
    public void loadDanmaku(int chapterId) {
        if (!isNetworkConnected()) {
            return;
        }

        cancelThread(barrageThread);

        barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE + "/" + chapterId, 56);

        barrageThread.execute(EnumMethodType.POST);
    }

    /** 加载弹幕数量 */
    public void loadDanmakuCount(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
            return;
        }
        cancelThread(barrageThreadCount);

        barrageThreadCount = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_COUNT + "/" + chapterId, 57);

        barrageThreadCount.execute(EnumMethodType.GET);

    }

    /** 发送弹幕 */
    public void sendDanmaku(int chapterId, String content) {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
            return;
        }

        cancelThread(barrageThread);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/add/4" + "/" + chapterId, 60, map);

        barrageThread.execute(EnumMethodType.POST);

    }

    /** 加载章节末尾评论 */
    public void loadEndChapterComment(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
            return;
        }
        cancelThread(barrageThreadEndComment);

        barrageThreadEndComment = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/list/" + chapterId + "/4" + "?pageSize=100&isAsc=false",
                61);

        barrageThreadEndComment.execute(EnumMethodType.GET);

    }

    /** 加载目录 * */
    public void loadChapterList() {
        if (isNetworkConnected()) {

            cancelThread(syncThreadChapterList);

            boolean isSite = currentBook == null;// 是否更新书站后台目录

            syncThreadChapterList = new StringSyncThread(handler, "/book/" + bookId + "/chapter", 80, isSite);
            syncThreadChapterList.execute();

            showLoadingViewDrawer();
            hideChapterListErrorView();
        }
        else if (isAdded()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /*** 加载评论数量 ***/
    public void loadReviewCountData(final int cId) {
        if (!isNetworkConnected()) {
            return;
        }
        this.chapterCommentNumSyncTread = new StringSyncThread(handler, buildReviewCountUrl(cId), 81, cId, true);
        chapterCommentNumSyncTread.execute();
        LogUtil.logd(TAG, "--->msg.arg1，" + cId + "chapterId=" + currChapterId);
    }

    @NonNull
    String buildReviewCountUrl(int cId) {
        return Constants.ANDROID_URL_REVIEW + "/reply/count?" + "bookId=" + bookId + "&chapterId=" + cId;
    }

    /**
     * loading is set by buyChapter and onActivityCreated, and cleared by successful rendering and
     * by showErrorView.
     */
    public boolean isPagingAvailable() {
        return !this.loading;
    }

    /**
     * Returns true when the tap or key was consumed, either by closing the menu or by leaving
     * auto-read, and false when there was nothing to hide.
     */
    public boolean hideMenu() {
        // 隐藏menu
        if (readView.isShowing()) {
            readView.dismiss();
        } else if (isAutoRead) {
            isAutoRead = false;
            showToast("退出自动阅读");
        } else {
            return false;
        }
        return true;
    }

    /** 显示错误 */
    protected void showErrorView(EnumErrorCodeType errorCodeType, String message) {
        showErrorView(errorCodeType, message, null, null);
    }

    /** 显示错误 */
    protected void showErrorView(EnumErrorCodeType errorCodeType, String message, String chapterName) {
        showErrorView(errorCodeType, message, null, chapterName);
    }

    /**
     * 显示错误
     */
    private void showErrorView(EnumErrorCodeType errorCodeType, String message, String priceText, String chapterName) {
        if (pageList != null) {
            pageList.clear();
        }
        if (!isAdded()) {
            return;
        }
        this.chapterName = chapterName;
        // The given title is stored on the fragment and shown on the read view, so a null title
        // clears both.
        readView.setChapterName(chapterName);
        this.errorCodeType = errorCodeType;
        String title = null;
        boolean priceTextVisible = true;
        boolean button1Visible = true;
        String button1Text = null;
        boolean singleButton = true;
        boolean button2Visible = false;
        String button2Text = null;
        switch (errorCodeType) {
            case NONE:// 未知,再下载一次
                button1Text = getString(R.string.read_download_again);
                title = getString(R.string.read_unknown_error);
                break;
            case NO_OBJECT:// 章节不存在
                button1Text = getString(R.string.read_download_again);
                title = getString(R.string.chapter_not_exist);
                break;
            case NO_LOGIN:// 未登录
                button1Text = getString(R.string.login);
                button1Visible = true;
                button2Visible = false;

                // The price line is dropped for login errors even if dealError built one.
                priceText = null;
                priceTextVisible = false;
                title = getString(R.string.read_vip_need_login);
                break;
            case PAY_NEED:// 需要购买
                button1Text = getString(R.string.read_buy_sure);
                button1Visible = true;

                button2Visible = true;
                singleButton = false;
                button2Text = getString(R.string.book_detail_button_auto_subscribe1);
                // A purchase panel offers two buttons: buy now, and an auto-subscribe toggle whose
                // image starts unchecked.
                setAutoBuyImg(false);

                title = message;
                break;
            case PAY_NEED_SHORT_BOOK:// 短篇需要购买全本
                button1Text = getString(R.string.read_buy_all_sure);
                button1Visible = true;

                button2Visible = false;

                title = message;
                break;
            case PAY_NEED_FINISH_SALE:// 完本打折购买失败
                // No button text is set for this type, so the panel gets a null button label.
                button1Visible = true;
                title = "完本打折购买失败";
                break;
            case PAY_NO_MONEY:// 购买余额不足
                button1Text = getString(R.string.money_pay);
                button1Visible = true;
                title = message;
                button2Visible = false;

                break;
            case PAY_NO_MONEY_SHORT_BOOK:// 购买余额不足
                button1Text = getString(R.string.money_pay);
                button1Visible = true;
                title = message;
                button2Visible = false;

                break;
            case PAY_FAIL:// 购买失败,再下载一次
                button1Text = getString(R.string.read_download_again);
                title = message;
                break;
            case PAY_FAIL_SHORT_BOOK:// 调用接口下载章节失败，再购买一次
                button1Text = getString(R.string.read_try_buy_again);
                title = message;
                break;
            case CHECK_CHAPTER_CONTENT_ERROR:// 检测章节
                button1Text = getString(R.string.read_download_again);
                title = getString(R.string.check_content_fail);
                break;
            case CAN_NOT_READ_SDCARD:// 不能读取或者缺少SD卡读取权限
                button1Text = getString(R.string.get_read_permission);
                title = getString(R.string.can_not_read_sdcard);
                break;
            case DOWNLOAD_CHAPTER_CONTENT_ERROR:// 下载章节错误
                button1Text = getString(R.string.read_download_again);
                title = getString(R.string.download_content_fail);
                break;
            // Any type not listed shows the caller's message as the title, with no button text.
            default:
                title = message;
                break;
        }

        ReadPageView pageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
        pageView.getChapterText().setVisibility(View.VISIBLE);
        pageView.showError(priceText, singleButton, title, button1Visible, button1Text, button2Visible, button2Text, priceTextVisible);
        // Tag 0 marks the current page view as showing an error rather than content.
        pageView.setTag(0);
        readView.hideLogoTextAll();
        // Text-to-speech is switched off because an error panel has no text to read.
        readView.setTTSEnabled(false);
        if (StringUtil.strNotNull(chapterName)) {
            pageView.getChapterText().setText(chapterName);
            pageView.getChapterText().setVisibility(View.VISIBLE);
            pageView.getChapterText().setTextColor(this.fontColor);
            // The chapter title is drawn 6 px larger than the body font; a fontSize of 42 gives 48
            // px.
            pageView.getChapterText().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize + 6);
        } else {
            pageView.getChapterText().setVisibility(View.GONE);
        }

        this.loading = false;
    }

    /**
     * Switches the image on the second error button of the current page between the selected and
     * the unselected icon.
     */
    protected void setAutoBuyImg(boolean enableAutoBuy) {
        ReadPageView pageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
        // 预订提示按钮,是否预定
        pageView.getError_button_2_img().setBackgroundResource(enableAutoBuy ? R.drawable.icon_chapter_selected :
                R.drawable.icon_chapter_unselected);
    }

    /**
     * True when pageList is null or empty, for example after showErrorView has cleared it.
     */
    protected boolean isNoPageList() {
        return pageList == null || pageList.size() <= 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The read view's menu is dismissed with the view, so it does not stay on screen over the
        // activity.
        readView.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending chapter, preload, danmaku, comment and catalogue requests are cancelled so that
        // their replies do not reach handleMessage after destruction.
        cancelThread(chapterContentThread);
        cancelThread(chapterContentThreadBg);
        // 弹幕
        cancelThread(barrageThread);
        cancelThread(barrageThreadCount);
        cancelThread(barrageThreadEndComment);
        cancelThread(syncThreadChapterList);
        singleThreadExecutor.shutdown();
        // Both receivers are unregistered only when an activity is still attached, mirroring the
        // registration in onAttach.
        if (getActivity() != null && preDownloadChapterReceiver != null) {
            getActivity().unregisterReceiver(mqttReceiver);
            getActivity().unregisterReceiver(preDownloadChapterReceiver);
        }

        dismiss(readView.getPopActionBar());
        dismiss(readView.getPopFontWindow());
        dismiss(readView.getPopMoreWindow());

    }

    /**
     * Handles a tap in the middle of the page, acting on the first matching condition: an open
     * font panel is simply closed, an open menu is closed, and otherwise the menu matching the
     * current mode is shown.
     */
    public void middleSingleTap() {
        if (readView == null) {
            return;
        }
        PopupWindow popFontWindow = readView.getPopFontWindow();
        if (popFontWindow.isShowing()) {
            popFontWindow.dismiss();
            return;
        }

        PopupWindow popBottomAction = readView.getPopActionBar();
        PopupWindow popBottom = readView.getPopFooter();
        PopupWindow readAutoWindow = readView.getPopAutoReadWindow();
        PopupWindow readTTSWindow = readView.getPopTTSWindow();
        if (popBottomAction.isShowing()) {
            LogUtil.logd(TAG, "点击中间，关闭阅读菜单");
            //取消全屏，显示状态栏
            readView.showFullScreenAndShowStatusBar(false);

            readView.getPopFontWindow().dismiss();
            popBottomAction.dismiss();
            popBottom.dismiss();

        } else {
            LogUtil.logd(TAG, "点击中间，显示阅读菜单");
            exitBottomMenuLowProfile();

            //开启了自动阅读，只显示自动阅读菜单
            if (isAutoRead) {
                readAutoWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            } else if (isTTSOpened) {
                readTTSWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                // Speech is paused while its menu is open; onPopDismiss resumes it only if it was
                // paused here.
                if (mSpeechSynthesizer != null) {
                    mSpeechSynthesizer.pause();
                    isTTSPaused = true;
                }
            } else {
                //全屏显示顶部状态
                if (ConfigService.getBooleanValue("config_read_fullscreen", true)) {
                    popBottomAction.showAtLocation(readView, Gravity.TOP, 0, 0);
                } else {
                    popBottomAction.showAtLocation(readView, Gravity.TOP, 0,
                            ReaderApplication.getInstance().getStatusBarHeight());
                }
                popBottom.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                readView.getPopActionBarView().setBookName(bookName);
                // 是否黑夜模式
                setDayModelStatus();
                //隐藏状态栏
                readView.showFullScreenAndShowStatusBar(true);
            }
        }
    }

    /** 阅读菜单弹窗取消隐藏虚拟按键 */
    public void onPopDismiss() {
        // Undoes the pause made by middleSingleTap and switches the bottom bar back to low-profile
        // mode.
        enterBottomMenuLowProfile();
        if (mSpeechSynthesizer != null && isTTSPaused) {
            mSpeechSynthesizer.resume();
            isTTSPaused = false;
        }
    }

    /**
     * 设置日夜模式
     */
    protected void setDayModelStatus() {
        // setDayModel receives true only when "config_read_model" is 1.
        int mode = ConfigService.getIntValue("config_read_model");
        if (readView.getPopFooterView() != null) {
            readView.getPopFooterView().setDayModel(mode == 1);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 同步书签到服务器
     */
    protected void uploadBookmarkToServer(int bookId, int chapterId, int position) {
        LogUtil.logd(TAG, "同步书签到服务器");
        bookMarkSyncTread = new StringSyncThread(handler, NetUtil.getBookMarkSyncUrl(bookId, chapterId, position));
        bookMarkSyncTread.execute();
    }


    /**
     * Queues runnableBookmark on the single-thread executor, so the current position is saved off
     * the UI thread in call order.
     */
    public void updateBookMark() {
        singleThreadExecutor.execute(runnableBookmark);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Opening the options menu toggles the reading menu instead, through the same logic as a
        // middle tap.
        middleSingleTap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-->requestCode=" + requestCode + "-->resultCode=" + resultCode);
        isFirstLoad = true;
        buyChapter(false);
    }

    /**
     * 系统原因的Size变化引起的分页
     */
    public void onSizeChange() {
        readView.post(new Runnable() {
            @Override
            public void run() {
                setSize();
                dealContent(true);
            }
        });
    }

    /**
     * The worker that getCurrWorker does not return: with workerIndex 0 it returns workers[1], and
     * with 1 it returns workers[0].
     */
    protected PageWorker getUnuseWorker(){
        int i = workerIndex == 0 ? 1 : 0;
        return workers[i];
    }
    protected PageWorker getCurrWorker(){
        return workers[workerIndex];
    }

    protected void changeCurrWorker(){
        workerIndex = workerIndex == 0 ? 1 : 0;
    }


    /**
     * Built lazily from the ad layout and kept for the fragment's lifetime; once built, ADService
     * is not consulted again.
     */
    private Bitmap endAdBitmap = null;

    /**
     * Returns null while the ad is disabled, and then retries on the next call.
     */
    public Bitmap getEndAdBitmap() {
        if (endAdBitmap == null && ADService.isReadPageEndADEnable()) {
            JSONObject json = ADService.getReadPageEndAD();
            View v_ad = LayoutInflater.from(getActivity()).inflate(R.layout.layout_read_ad, null);
            TextView tv_ad = ((TextView) v_ad.findViewById(R.id.text_ad));
            tv_ad.setText(JsonUtil.getString(json, "btn"));
            endAdBitmap = BitmapUtil.loadBitmapFromView(v_ad);
        }
        return endAdBitmap;
    }

    /**
     * Called by dealError with each withheld-content reply, before the error panel is shown.
     */
    abstract void updateBalance(JSONObject json);

    /**
     * Receives the raw catalogue reply (case 80) after the drawer's loading view has been hidden.
     */
    abstract void showChapterList(String returnData);

    /**
     * Receives the "datas" array of a successful full danmaku load (case 55).
     */
    abstract void showDanmakuAll(JSONArray datas);

    /**
     * Receives the parsed reply to sendDanmaku, which may be null.
     */
    abstract void onDanmakuSent(JSONObject json);

    /**
     * Called from case 67 with true only for a finish-sale activity that has not been bought yet.
     */
    abstract void showBookActivity(boolean isShow);

    /**
     * Called when a neighbour request for the last chapter returns no content.
     */
    abstract void showNoMoreChapters();

    /**
     * Receives the "datas" array of a successful danmaku count reply (case 57).
     */
    abstract void showDanmakuCount(JSONArray datas);

    /**
     * Receives the "data" array of a successful end-of-chapter comment reply (case 61).
     */
    abstract void showEndChapterComments(JSONArray datas);

    /**
     * Called from the first-load reply only when the request was an auto-buy.
     */
    abstract void onChapterSwitched();

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /**
     * Setting true makes the next buyChapter use the first-load request for currChapterId instead
     * of the neighbour request.
     */
    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    /**
     * Handles pushed server messages for this book. When the chapter being read is deleted, it
     * switches to the previous chapter, or to the next one if there is no previous chapter.
     */
    private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String serverMsgString = intent.getStringExtra("serverMsg");
            // A missing or empty payload is ignored before it is parsed.
            if (serverMsgString == null || serverMsgString.length() <= 0) {
                return;
            }
            ServerMsg serverMsg = ServerMsg.getServerMsg(serverMsgString);
            JSONObject json = JsonUtil.getJSONObject(serverMsg.getContent());
            // Messages for other books, and message types other than CHAPTER_DEL, are ignored.
            if (JsonUtil.getInt(json, "bookId") == bookId) {
                switch (serverMsg.getEnumMQTTType()) {
                    case CHAPTER_DEL://章节删除
                        int chapterId = JsonUtil.getInt(json, "chapterId");
                        if (chapterId == currChapterId) {
                            // The previous chapter is preferred; with none, the next chapter is
                            // used, and nothing is reloaded when neither exists.
                            int targetChapterId = preChapterId;
                            if (targetChapterId <= 0) {
                                targetChapterId = nextChapterId;
                            }
                            if (targetChapterId > 0) {
                                if (isAdded()) {
                                    // The target chapter is written to the activity intent under
                                    // "chapterId" before reloadContent runs.
                                    activity.getIntent().putExtra("chapterId", targetChapterId);
                                }
                                reloadContent();
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), R.string.read_chapter_del, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Registered in onAttach for "intent_filter_pre_download"; on each broadcast it logs
     * currChapterId and changes no state.
     */
    private BroadcastReceiver preDownloadChapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.loge(TAG, "--->preDownloadChapterReceiver收到广播 currChapter=" + currChapterId);
        }

    };


    /**
     * Saves the reading position locally, refreshes the book history, and uploads the bookmark
     * only when the chapter has changed. It runs on singleThreadExecutor.
     */
    private Runnable runnableBookmark = new Runnable() {

        @Override
        public void run() {
            // The stored bookmark's chapter is read before it is overwritten, so the upload check
            // compares the old chapter with the new one.
            int tmpChapterId = 0;
            LogUtil.logd(TAG, "更新本地书签  当前章节" + currChapterId);
            EventBus.getDefault().post(new ReadTimeStopEvent(false));
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            if (bookmark != null) {
                tmpChapterId = bookmark.getChapterId();
            }
            int position = getCurrentPosition();

            // The local bookmark is updated on every run, even when the chapter is unchanged.
            BookmarkService.updateBookmark(bookId, currChapterId, position);
            if (currentBook != null) {
                currentBook.setBookType(EnumBookType.BOOK.getValue());
                BookHistoryService.addOrUpdateHistory(currentBook);
            }
            // Upload happens only when the chapter differs and the user is logged in: a stored
            // chapter 5 and current chapter 6 uploads, while another save within chapter 6 stays
            // local.
            if (tmpChapterId != currChapterId && isLogin()) {
                uploadBookmarkToServer(bookId,
                        currChapterId, position);
            }

        }

    };
}
