/*
 * Lets the user pick chapters of one book, compare their price with the account balance and hand
 * them to ChapterDownloadService for background download. onCreateView reads bookId from the
 * activity intent and starts two requests, the chapter list and the user balance, whose string
 * responses come back to handleMessage keyed by the WHAT_ constants. A successful chapter response
 * fills the adapter, marks free or bought chapters, starts a thread that loads already-downloaded
 * ids, and caches the chapter data. The adapter reports selection changes through
 * onChapterSelectionChanged, which sets the buy button text and the needRecharge flag that onClick
 * acts on. Service progress arrives as broadcasts in ChapterDownloadReceiver, which records
 * downloadingBookId so that only this book's own download shows progress.
 */
package com.solviro.reader.activity.chapterDownload;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterDownloadFragment extends BaseNetListFragment implements View.OnClickListener, ExpandableListAdapterChapterDownload.OnChapterSelectionChangedListener {

    private View rootView;
    private ChapterDownloadReceiver downloadReceiver;

    /**
     * Written by GetDownloadedChapterThread off the main thread, then read in handleMessage after
     * its WHAT_GET_DOWNLOADED_CHAPTER message; the field is assigned before that message is sent.
     */
    private List<Integer> downloadedChapterList;
    private TextView textView_balance, textView_point, textView_selectAll, textView_buy;
    private TextView textView_chapterCount, textView_moneyCount;
    private ExpandableListView expandableListView;
    private ExpandableListAdapterChapterDownload adapter;
    private StringSyncThread syncThread;

    /**
     * Only downloadingBookId starts at -1, so before any broadcast arrives it never matches a real
     * bookId. downloadState starts at 0, which is neither download state and so counts as idle.
     */
    private int bookId, myMoney, myCoin, downloadState, downloadingBookId = -1;
    /**
     * Set only by onChapterSelectionChanged when the selection costs more than money plus coin;
     * onClick then opens the recharge screen instead of downloading.
     */
    private boolean needRecharge = false;

    /**
     * Message codes that route each async result in handleMessage.
     */
    private final int WHAT_CHAPTER_LIST = 4570, WHAT_USER_INFO = 4571, WHAT_GET_DOWNLOADED_CHAPTER = 7851;
    /**
     * Request codes matched in onActivityResult.
     */
    private final int REQUEST_CODE_LOGIN_DOWNLOAD = 23, REQUEST_CODE_MONEY = 24;
    private final int DOWNLOAD_STATE_DOWNLOADING = 45, DOWNLOAD_STATE_FINISHED = 46;

    private boolean isLimitFree = false;// 是否是限免图书
    private boolean isShortBook = false;// 是否是短篇小说，短篇小说暂不支持下载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {

        rootView = inflater.inflate(R.layout.fragment_chapter_download, parent, false);
        //设置toolbar
        View toolbarView = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolbarView, "章节下载");

        // A missing extra leaves bookId at 0; the toast is only a warning, and the requests below
        // still run with that id.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        if (bookId == 0) {
            showToast("参数错误");
        }

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);

        textView_chapterCount = (TextView) rootView.findViewById(R.id.textView_chapter_download_chapter_count);
        textView_moneyCount = (TextView) rootView.findViewById(R.id.textView_chapter_download_money_count);
        textView_balance = (TextView) rootView.findViewById(R.id.textView_chapter_download_balance);
        textView_point = (TextView) rootView.findViewById(R.id.textView_chapter_download_coin);
        textView_selectAll = (TextView) toolbarView.findViewById(R.id.text_toolbar_all);
        textView_selectAll.setOnClickListener(this);
        textView_buy = (TextView) rootView.findViewById(R.id.textView_chapter_download);
        textView_buy.setOnClickListener(this);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);

        setLoadingView(rootView);
        // The button stays disabled until the adapter reports a non-empty selection through
        // onChapterSelectionChanged.
        textView_buy.setEnabled(false);
        textView_buy.setText("请选择下载的章节");
        syncUserBalance();
        loadChapterList();

        // The adapter starts empty and gets its chapter data in handleMessage once
        // WHAT_CHAPTER_LIST succeeds.
        adapter = new ExpandableListAdapterChapterDownload(getActivity(), null, this);
        expandableListView.setAdapter(adapter);

        downloadReceiver = new ChapterDownloadReceiver();
        // Listens for the status broadcasts of the download service for the life of the fragment;
        // onDestroy unregisters it.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter("intent_filter_chapter_download"));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(downloadReceiver);
        // Only a still-running download of this same book gets the notice, since other books'
        // downloads are not this screen's concern.
        if (isDownloadServiceRunning() && bookId == downloadingBookId) {
            showToast("正在为您后台下载");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN_DOWNLOAD:
                // A result code of 1 is taken as a successful login and the balance is fetched
                // again; any other result closes the screen, because this screen needs a logged-in
                // user.
                if (resultCode == 1) {
                    syncUserBalance();
                } else {
                    showToast("已取消登录");
                    getActivity().finish();
                }
                break;
            case REQUEST_CODE_MONEY:
                // After returning from recharge the balance is re-read so the buy button can
                // reflect the new funds.
                if (isNetworkConnected()) {
                    syncUserBalance();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Responses that arrive after the fragment is destroyed or detached are dropped and return
        // false, so views are never touched then. disLoading runs for every accepted message,
        // including the downloaded-chapter one.
        if (!onDestory && isAdded()) {
            disLoading();
            JSONObject jsJsonObject = JsonUtil.getJSONObject((String) msg.obj);
            String code = JsonUtil.getString(jsJsonObject, "code");
            switch (msg.what) {
                case WHAT_CHAPTER_LIST:
                    if (JsonUtil.getBoolean(jsJsonObject, "result")) {
                        JSONObject list = JsonUtil.getJSONObject(jsJsonObject, "list");
                        JSONArray chapterConsume = JsonUtil.getJSONArray(jsJsonObject, "chapterConsume");
                        boolean isFree = JsonUtil.getBoolean(jsJsonObject, "isFree");
                        isLimitFree = JsonUtil.getBoolean(jsJsonObject, "xianMian");
                        isShortBook = JsonUtil.getBoolean(jsJsonObject, "shortBook");

                        String content = JsonUtil.getString(list, "content");
                        ChapterProto chapterProto = BookContentService.parseContent(content);
                        if (chapterProto != null) {
                            expandableListView.setVisibility(View.VISIBLE);
                            adapter.setChapterProto(chapterProto);
                            adapter.notifyDataSetChanged();
                            // A free book is flagged on the adapter as a whole; otherwise each
                            // chapterId in chapterConsume is collected as already bought, e.g.
                            // entries with chapterId 12 and 13 give the list [12, 13].
                            if (isFree) {
                                adapter.setBale(true);
                            } else {
                                if (chapterConsume != null && chapterConsume.length() > 0) {
                                    List<Integer> boughtChapterIdList = new ArrayList<Integer>();
                                    for (int i = 0; i < chapterConsume.length(); i++) {
                                        JSONObject object = JsonUtil.getJSONObject(chapterConsume, i);
                                        int id = JsonUtil.getInt(object, "chapterId");
                                        boughtChapterIdList.add(id);
                                    }
                                    adapter.setBoughtChapter(boughtChapterIdList);
                                }
                            }
                            //获取已经下载的章节
                            new GetDownloadedChapterThread().start();
                            expandableListView.expandGroup(0);
                            if (adapter.isAllChapterSelected()) {
                                textView_selectAll.setText("取消");
                            } else {
                                textView_selectAll.setText("全选");
                            }

                            // Limit-free and short books cannot be downloaded: the dialog cannot
                            // be cancelled, and dismissing it with the button finishes the
                            // activity. If both flags are set, both dialogs are shown.
                            if (isLimitFree) {
                                AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                                ab.setTitle(R.string.dialog_title_friendly);
                                ab.setMessage("限免图书暂不支持下载呢\n╮(￣▽￣)╭");
                                ab.setPositiveButton("知道了", null);
                                ab.setCancelable(false);
                                AlertDialog dialog = ab.create();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ChapterDownloadFragment.this.getActivity().finish();
                                    }
                                });
                                dialog.show();
                            }

                            if (isShortBook) {
                                AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                                ab.setTitle(R.string.dialog_title_friendly);
                                ab.setMessage("短篇小说暂不支持下载呢，您可以购买全本后在线阅读\n╮(￣▽￣)╭");
                                ab.setPositiveButton("知道了", null);
                                ab.setCancelable(false);
                                AlertDialog dialog = ab.create();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ChapterDownloadFragment.this.getActivity().finish();
                                    }
                                });
                                dialog.show();
                            }

                            // Stores the parsed chapter data, serialized back to bytes, under this
                            // bookId through an async save. When parsing yields null, none of this
                            // block runs and the list stays hidden without an error view.
                            BookContent bookContent = new BookContent();
                            bookContent.setBookId(bookId);
                            bookContent.setContent(chapterProto.toByteArray());
                            BookContentService.setBookContentAsync(bookContent);
                        }
                    } else {
                        showChapterListErrorView();
                    }
                    break;
                case WHAT_USER_INFO:
                    if (JsonUtil.getBoolean(jsJsonObject, "result")) {
                        myMoney = JsonUtil.getInt(jsJsonObject, "money");
                        myCoin = JsonUtil.getInt(jsJsonObject, "coin");
                        textView_balance.setText(String.valueOf(myMoney));
                        textView_point.setText(String.valueOf(myCoin));
                        if (adapter != null) {
                            // Lets the adapter reprocess the current selection once the balance is
                            // known, since the affordability check in onChapterSelectionChanged
                            // reads myMoney and myCoin.
                            adapter.dealSelectedChapter();
                        }
                    } else {
                        // Code ac-62 is treated as not logged in: it forces a logout and opens
                        // login, whose result returns to onActivityResult under
                        // REQUEST_CODE_LOGIN_DOWNLOAD.
                        if ("ac-62".equals(code)) {
                            showToast("请先登录");
                            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_DOWNLOAD);

                        } else {
                            showChapterListErrorView();
                        }
                    }
                    break;
                case WHAT_GET_DOWNLOADED_CHAPTER:
                    if (adapter != null) {
                        adapter.addDownloadedChapterAll(downloadedChapterList);
                    }
                    break;
                default:
                    break;
            }
            return super.handleMessage(msg);
        }
        return false;
    }

    public void showChapterListErrorView() {
        expandableListView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list too, so the list becomes visible again only after a chapter response parses
     * successfully.
     */
    public void hideChapterListErrorView() {
        errorView.setVisibility(View.INVISIBLE);
        expandableListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    // 加载章节信息
    public void loadChapterList() {
        hideChapterListErrorView();
        loading();
        // Each request replaces the syncThread reference, so after clickRefresh it holds only the
        // chapter-list thread.
        syncThread = new StringSyncThread(handler, "/book/" + bookId + "/chapter", WHAT_CHAPTER_LIST);
        syncThread.execute(new EnumMethodType[0]);
    }

    // 同步用户余额
    private void syncUserBalance() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        syncThread = new StringSyncThread(handler, "/userinfo?operators=true", WHAT_USER_INFO);
        syncThread.execute(new EnumMethodType[0]);
    }

    @Override
    public void clickRefresh() {
        syncUserBalance();
        loadChapterList();
    }

    @Override
    public void onChapterSelectionChanged(int count, int money, boolean allSelected) {
        textView_chapterCount.setText(String.valueOf(count));
        textView_moneyCount.setText(String.valueOf(money));
        if (allSelected) {
            textView_selectAll.setText("取消");
        } else {
            textView_selectAll.setText("全选");
        }
        needRecharge = false;
        //其它图书的下载任务进行中时给出提示
        if (bookId != downloadingBookId && isDownloadServiceRunning()) {
            textView_buy.setText("其它下载任务进行中");
        } else {
            if (count == 0) {
                textView_buy.setText("请选择下载的章节");
                textView_buy.setEnabled(false);
            } else {
                textView_buy.setEnabled(true);
                if (money == 0) {
                    textView_buy.setText("免费下载");
                } else if (myMoney + myCoin >= money) {
                    textView_buy.setText("购买并下载");
                } else {
                    textView_buy.setText("余额不足，去充值");
                    needRecharge = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_chapter_download:
                // The order of checks matters: recharge comes first, then any running download
                // (tracked through the broadcasts or found by querying the system), then network,
                // then an empty selection.
                if (needRecharge) {
                    startActivityForResult(new Intent(getActivity(), MoneyActivity.class), REQUEST_CODE_MONEY);
                } else if (downloadState == DOWNLOAD_STATE_DOWNLOADING || isDownloadServiceRunning()) {
                    showToast("下载进行中，请稍后再试...");
                } else {
                    if (isNetworkConnected()) {
                        List<Integer> idList = adapter.getSelectedChapterIds();
                        if (idList == null || idList.size() == 0) {
                            showToast("请选择需要下载的章节");
                        } else {
                            downloadChapter();
                        }
                    } else {
                        showToast("请检查网络连接");
                    }
                }
                break;
            case R.id.text_toolbar_all:
                // Toggles between selecting and clearing every chapter, keeping the toolbar label
                // in step with the new state.
                if (!adapter.isAllChapterSelected()) {
                    adapter.selectAllChapter();
                    textView_selectAll.setText("取消");
                } else {
                    adapter.unSelectAllChapter();
                    textView_selectAll.setText("全选");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 当前的后台章节下载service是否在运行
     *
     * @return
     */
    public boolean isDownloadServiceRunning() {
        if (!isAdded()) {
            return false;
        }

        ActivityManager manager = (ActivityManager) ChapterDownloadFragment.this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks through up to 200 running services and matches by class name against
        // ChapterDownloadService. Returns false when the fragment is not attached, because
        // getActivity would then be unavailable.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(200);
        if (serviceList.size() > 0) {
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
                if (serviceInfo.service.getClassName().equals(ChapterDownloadService.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 下载章节
     */
    private void downloadChapter() {
        System.out.println("--->准备下载的章节=" + adapter.getSelectedChapterIds());
        Intent serviceIntent = new Intent(getActivity(), ChapterDownloadService.class);
        // getSelectedChapterIds must return an ArrayList<Integer> to fit this extra. The service
        // receives the ids and bookId, and reports back only through the broadcasts handled by
        // ChapterDownloadReceiver.
        serviceIntent.putIntegerArrayListExtra("chapterIdList", adapter.getSelectedChapterIds());
        serviceIntent.putExtra("bookId", bookId);
        getActivity().startService(serviceIntent);
    }

    /**
     * 开始下载
     */
    public void onDownloadStarted(int total) {
        // Marks a download as running even when it belongs to another book, so onClick keeps
        // refusing new downloads until the completion broadcast arrives.
        downloadState = DOWNLOAD_STATE_DOWNLOADING;
        if (bookId == downloadingBookId) {
            textView_buy.setText("下载中：0 / " + total);
        } else {
            textView_buy.setText("其它下载任务进行中");
        }
    }

    /**
     * 下载进度更新
     *
     * @param count
     * @param total
     * @param currentChapterId
     * @param success
     */
    public void onDownloadProgressChanged(int count, int total, int currentChapterId, boolean success) {
        downloadState = DOWNLOAD_STATE_DOWNLOADING;
        // downloadingBookId was just set by the receiver from this broadcast, so progress text and
        // downloaded marks apply only when the broadcast is for this screen's book.
        if (bookId == downloadingBookId) {
            textView_buy.setText("下载中：" + count + " / " + total);
            if (success) {
                adapter.addDownloadedChapter(currentChapterId);
            }
        } else {
            textView_buy.setText("其它下载任务进行中");
        }
    }

    /**
     * 下载结束
     *
     * @param total
     * @param downloadedChapterIdList
     * @param downloadFailedChapterIdList
     */
    public void onDownloadCompleted(int total, List<Integer> downloadedChapterIdList, List<Integer> downloadFailedChapterIdList) {
        // Leaves the busy state for any book, but the result text and chapter count change only
        // for this book. For example, a total of 5 with 4 downloaded and 1 failed shows 4
        // succeeded and 1 failed.
        downloadState = DOWNLOAD_STATE_FINISHED;
        if (bookId == downloadingBookId) {
            if (downloadFailedChapterIdList.size() > 0) {
                textView_buy.setText("下载完成，" + downloadedChapterIdList.size() + "章成功，" + downloadFailedChapterIdList.size() + "章失败");
            } else {
                textView_buy.setText("全部章节下载完成");
            }
            //刷新已选章节数
            int count = adapter.getSelectedChapterIds().size();
            textView_chapterCount.setText(String.valueOf(count));
        }
    }

    /**
     * 获取已经下载的章节
     */
    class GetDownloadedChapterThread extends Thread {

        @Override
        public void run() {
            // Reads the stored downloaded chapter ids for this book on a worker thread, then hands
            // off to the handler, where the adapter is updated on the main thread.
            downloadedChapterList = ChapterService.getAllDownloadedChapters(bookId);
            Message msg = handler.obtainMessage();
            msg.what = WHAT_GET_DOWNLOADED_CHAPTER;
            handler.sendMessage(msg);
        }

    }

    /**
     * 下载广播
     */
    class ChapterDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object type = intent.getSerializableExtra("type");
            // Broadcasts without a valid status enum in the type extra are ignored before any
            // state changes.
            if (!(type instanceof EnumChapterDownloadStatus)) {
                return;
            }
            EnumChapterDownloadStatus status = (EnumChapterDownloadStatus) type;
            // Updated on every valid broadcast before dispatch; a missing extra becomes 0. This is
            // the value the callbacks compare against bookId.
            downloadingBookId = intent.getIntExtra("bookId", 0);
            int total = intent.getIntExtra("total", 0);
            switch (status) {
                case STATE_STARTED:
                    onDownloadStarted(total);
                    break;
                case STATE_PROGRESS_CHANGED:
                    int count = intent.getIntExtra("count", 0);
                    int currentChapterId = intent.getIntExtra("chapterId", 0);
                    boolean success = intent.getBooleanExtra("success", false);
                    onDownloadProgressChanged(count, total, currentChapterId, success);
                    break;
                case STATE_COMPLETE:
                    ArrayList<Integer> downloadedChapterIdList = intent.getIntegerArrayListExtra("downloadedChapterIdList");
                    ArrayList<Integer> downloadFailedChapterIdList = intent.getIntegerArrayListExtra("downloadFailedChapterIdList");
                    // Missing lists are replaced with empty ones so that onDownloadCompleted can
                    // call size on both without a null check.
                    if (downloadedChapterIdList == null) {
                        downloadedChapterIdList = new ArrayList<Integer>();
                    }
                    if (downloadFailedChapterIdList == null) {
                        downloadFailedChapterIdList = new ArrayList<Integer>();
                    }
                    onDownloadCompleted(total, downloadedChapterIdList, downloadFailedChapterIdList);
                    break;

                default:
                    break;
            }
        }
    }
}
