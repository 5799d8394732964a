/*
 * Shows a book's detail screen. On view creation it reads the book id from the host activity's
 * intent and starts two background requests: one for the book detail, and one for discount
 * packages and author missions. Their replies arrive as Message objects in handleMessage. The
 * detail reply fills the header through renderView and builds jsonList, a flat list of tagged JSON
 * rows that BookDetailAdapter draws below the header. The package reply inserts its rows at the
 * front of that same list. Buttons, list rows and pager items open other screens or start follow
 * and vote requests that answer through the same handler, and scrolling fades the toolbar in
 * through onScrollChanged.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.homepage.AuthorHomePageActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NumberUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AuthorTaskViewPager;
import com.solviro.reader.view.ObservableListView;
import com.solviro.reader.view.OneBookViewPager;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements every click, scroll and adapter callback interface itself, so each view and adapter
 * in onCreateView registers this fragment as its listener and all user input ends up in the
 * methods of this class.
 */
public class BookDetailFragment extends BaseNetListFragment implements
        View.OnClickListener,
        DialogInterface.OnCancelListener,
        BookDetailAdapter.BaleItemClickListener,
        BookDetailAdapter.GoUserPage,
        BookDetailAdapter.RecomBookItemClickListener,
        BookDetailAdapter.DetialFansClickMore,
        AuthorTaskViewPager.AuthorTaskClickListener,
        ObservableListView.OnScrollChangedListener,
        OneBookViewPager.OnBookClickListener {
    private static final String TAG = "BookDetailFragment";
    private PopupWindow sharePopupWindow;

    /**
     * Message codes. Each background thread is created with one of them, and handleMessage
     * switches on msg.what to tell the replies apart. A WHAT_HIDE_PROGRESS message only closes the
     * progress dialog and is then dropped.
     */
    private static final int WHAT_BOOK_FOLLOW = 1;
    private static final int WHAT_BOOK_VOTE = 2;
    private static final int WHAT_BOOK_DEL_FOLLOW = 3;
    private static final int WHAT_SHOW_PROGRESS = 10;
    private static final int WHAT_HIDE_PROGRESS = 11;
    private static final int WHAT_GET_BOOK_DETAIL = 351;
    private static final int WHAT_GET_BOOK_BALE = 350;

    private ObservableListView listView;

    private BookDetailAdapter adapter;


    /**
     * Comes from the "readDetailPush" intent extra. When true, handleBookDetail opens the reader
     * at chapter 0 as soon as the book data arrives.
     */
    private boolean readPush;


    /**
     * Comes from the "bookId" intent extra, with 0 if it is absent. It is embedded in every
     * request URL and used for every local shelf and bookmark lookup.
     */
    private int bookId;
    /**
     * Progress dialog shown by the vote and follow requests. handleMessage dismisses it on any
     * incoming message, before any other check.
     */
    private ProgressDialog pd;
    /**
     * Once this is true, handleMessage returns before reading any reply, so every later response
     * is ignored.
     */
    private boolean cancel;
    private TextView textView_title;
    /**
     * Small cover image URL, set by renderView from "iconUrlSmall" and passed to the image loader.
     */
    private String s_picUrl;
    /**
     * Set by renderView from "authorId". A tap on the author name opens this author's home page.
     */
    private int authorId;

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel = true;
    }


    /**
     * Request code for the login screen started from the follow flow. onActivityResult uses it to
     * retry the follow after a successful login.
     */
    private static final int REQUEST_CODE_LOGIN_FOLLOW = 340;
    private View rootView;

    private View buttonView;
    private View bookHeader;
    private View baleView;
    private View baoyueView;
    private View toBaoyue;
    private View lineView;
    private ImageView ivNotice;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_detail, container, false);

        listView = (ObservableListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // The list stays hidden until a successful detail reply makes it visible in handleMessage.
        listView.setVisibility(View.GONE);

        rootView.findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        rootView.findViewById(R.id.detail_share_btn).setOnClickListener(this);
        rootView.findViewById(R.id.read_button).setOnClickListener(this);
        rootView.findViewById(R.id.follow_button).setOnClickListener(this);
        rootView.findViewById(R.id.download_button).setOnClickListener(this);
        // The notice icon is only looked up for sites other than RUO_XIA. On RUO_XIA, ivNotice
        // stays null, which is why every later use checks the site type or null first.
        if (EnumSiteType.RUO_XIA != Constants.SITE_TYPE) {
            ivNotice = (ImageView) rootView.findViewById(R.id.iv_notice);
        }

        toolBar = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolBar);

        toolBarBg = rootView.findViewById(R.id.toolbar_bg);
        textView_title = (TextView) rootView.findViewById(R.id.text_toolbar_title);
        statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
        // The header is inflated without a parent and added as a non-selectable header view. Every
        // list position in onItemClick is therefore offset by the header count.
        bookHeader = inflater.inflate(R.layout.book_detail_header, null);
        bookHeader.findViewById(R.id.book_chapter_list).setOnClickListener(this);
        bookHeader.findViewById(R.id.diamond_1).setOnClickListener(this);
        bookHeader.findViewById(R.id.support_1).setOnClickListener(this);
        bookHeader.findViewById(R.id.donate_1).setOnClickListener(this);
        bookHeader.findViewById(R.id.author_name).setOnClickListener(this);

        listView.addHeaderView(bookHeader, null, false);

        // shareBookView
        shareBookView = new ShareBookView(getActivity());
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        // The share popup spans the full width and wraps its content. The background drawable
        // together with outside-touchable lets a tap outside dismiss it, and being focusable lets
        // the back key close it.
        sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);

        if (EnumSiteType.RUO_XIA != Constants.SITE_TYPE) {
            ivNotice.setOnClickListener(this);
        }

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(rootView);
        baleView = bookHeader.findViewById(R.id.bale);
        baoyueView = bookHeader.findViewById(R.id.baoyue);
        toBaoyue = bookHeader.findViewById(R.id.book_baoyue);
        toBaoyue.setOnClickListener(this);
        lineView = rootView.findViewById(R.id.line);
        buttonView = rootView.findViewById(R.id.layout_button);
        oneBookViewPager = (OneBookViewPager) bookHeader.findViewById(R.id.oneBookViewPager_other);
        oneBookViewPager.setOnBookClickListener(this);
        authorTaskViewPager = (AuthorTaskViewPager) bookHeader.findViewById(R.id.authorTaskViewPager);
        authorTaskViewPager.setOnTaskClickListener(this);

        setLoadingView(rootView);
        // The id must be read before the two requests below, because both URLs embed it.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        readPush = getActivity().getIntent().getBooleanExtra("readDetailPush", false);
        // The adapter is built on the same jsonList that handleBookDetail and the package branch
        // of handleMessage add rows to. It is only attached to listView inside handleBookDetail.
        adapter = new BookDetailAdapter(getActivity(), jsonList, 0);
        adapter.setOnRecyclerItemListener(this);
        adapter.setRecomBookClickListener(this);
        adapter.setFansMoreClick(this);
        adapter.setGoUserPageClick(this);
        // Both requests start together and their replies may arrive in either order. That is why
        // the package rows are inserted at index 0 instead of appended.
        getBookDetailData();
        getBookBaleData();

        pic = (ImageView) bookHeader.findViewById(R.id.imgView);
        bgView = bookHeader.findViewById(R.id.img_header_bg);
        layout_headerBg = bookHeader.findViewById(R.id.layout_header_bg);
        layout_header = bookHeader.findViewById(R.id.layout_header);

        toolBarBg = rootView.findViewById(R.id.toolbar_bg);
        if (toolBarBg != null) {
            // The toolbar background only has a real height after layout, so it is read in a
            // posted runnable. Until that runs, toolbar_height is 0 and the fade in
            // onScrollChanged uses the full cover height.
            toolBarBg.post(new Runnable() {
                @Override
                public void run() {
                    toolbar_height = toolBarBg.getHeight();
                }
            });
        }
        // Scroll distance over which the cover stays visible: header height minus the vote strip
        // height. For example, a 250px header with a 50px vote strip gives 200px. setToolBarHeight
        // then adds the status bar height on KITKAT and later.
        cover_bg_height = (int) getResources().getDimension(R.dimen.book_detail_header_height)
                - (int) getResources().getDimension(R.dimen.book_detail_vote_height);

        setToolBarHeight();

        return rootView;
    }

    float toolbar_height;
    View toolBarBg;
    private View bgView;
    private View toolBar;

    View layout_headerBg;
    private View layout_header;
    private ImageView pic;
    private int statusHeight;

    private AuthorTaskViewPager authorTaskViewPager;
    private OneBookViewPager oneBookViewPager;


    /**
     * 设置状态栏高度
     */
    private void setToolBarHeight() {
        // On KITKAT and later, the toolbar background and header grow by the status bar height,
        // and bgView is padded by the same amount so its content starts below the status bar.
        // Older versions keep the layout sizes as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            int bookHeaderHeight = (int) getResources().getDimension(R.dimen.book_detail_header_height);
            RelativeLayout.LayoutParams toolbar_bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolbarHeight + statusHeight);
            toolBarBg.setLayoutParams(toolbar_bgParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bookHeaderHeight + statusHeight);
            layout_header.setLayoutParams(params);
            // The fade threshold must grow with the taller header. This adds to the value each
            // time it runs, so the method is meant to be called once, after cover_bg_height is
            // first set.
            cover_bg_height = cover_bg_height + statusHeight;
            bgView.setPadding(0, statusHeight, 0, 0);
        }
    }

    private void getBookBaleData() {
        // Requests the discount packages and author missions for this book. The reply is tagged
        // WHAT_GET_BOOK_BALE.
        bookBaleThread = new StringSyncThread(handler, "/baledetail/authorMission?bookId=" + bookId, WHAT_GET_BOOK_BALE);
        bookBaleThread.execute();
    }

    private StringSyncThread bookBaleThread;

    /**
     * 获取书籍详情列表信息
     */
    private void getBookDetailData() {
        // Hides the bottom buttons and the list and blocks clicks while loading. The reply then
        // shows either the content or the error view.
        loading();
        disableClick();
        buttonView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        detailThread = new StringSyncThread(handler, "/book/" + bookId, WHAT_GET_BOOK_DETAIL, false);
        detailThread.execute();
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    private ShareBookView shareBookView;

    @Override
    public void clickRefresh() {
        // Only the detail request is repeated here; the package request is not sent again.
        errorView.setVisibility(View.GONE);
        getBookDetailData();
    }

    public void handleBookDetail(JSONObject rst) {
        // The notice icon shows on the first visit only. Storing "noticed" under "book_page_pop"
        // makes the value non-empty, so later calls hide the icon.
        if (TextUtils.isEmpty(ConfigService.getStringValue("book_page_pop")) && ivNotice != null) {
            ivNotice.setVisibility(View.VISIBLE);
            ConfigService.saveValue("book_page_pop", "noticed");
        } else if (ivNotice != null) {
            ivNotice.setVisibility(View.GONE);
        }
        // The author's other works go into a horizontal pager that is hidden when the array is
        // missing or empty.
        JSONArray others = JsonUtil.getJSONArray(rst, "others");
        if (others != null && others.length() > 0) {
            List<JSONObject> bookList = new ArrayList<JSONObject>();
            for (int i = 0; i < others.length(); i++) {
                JSONObject action = JsonUtil.getJSONObject(others, i);
                bookList.add(action);
            }

            oneBookViewPager.setData(bookList);
            oneBookViewPager.setTitle("作者作品");
        } else {
            oneBookViewPager.setVisibility(View.GONE);
        }
        //书友推荐
        JSONArray xttj = JsonUtil.getJSONArray(rst, "xttj");
        if (xttj != null && xttj.length() > 0) {
            JSONObject obj1 = new JSONObject();
            JsonUtil.put(obj1, "name", "书友推荐");
            JsonUtil.put(obj1, "header", true);
            jsonList.add(obj1);
            JSONObject obj2 = new JSONObject();
            JsonUtil.put(obj2, "friend", true);
            JsonUtil.put(obj2, "friendList", xttj);
            jsonList.add(obj2);
        }
        //粉丝榜
        JSONArray fans = JsonUtil.getJSONArray(rst, "fansList");
        if (fans != null && fans.length() > 0) {
            JSONObject obj1 = new JSONObject();
            JsonUtil.put(obj1, "name", "粉丝榜");
            JsonUtil.put(obj1, "header", true);
            jsonList.add(obj1);
            JSONObject obj2 = new JSONObject();
            JsonUtil.put(obj2, "fans", true);
            JsonUtil.put(obj2, "fansList", fans);
            jsonList.add(obj2);
        }
        //书友评论
        JSONObject recomObj = JsonUtil.getJSONObject(rst, "reviewList");
        // The review block's "bookUserId" is handed to the adapter as the author id, even when
        // there are no reviews.
        adapter.setAuthorId(JsonUtil.getInt(recomObj, "bookUserId"));
        JSONArray recomArray = JsonUtil.getJSONArray(recomObj, "data");
        if (recomArray != null && recomArray.length() > 0) {
            JSONObject obj1 = new JSONObject();
            JsonUtil.put(obj1, "name", "书友评论");
            JsonUtil.put(obj1, "header", true);
            jsonList.add(obj1);
            // Each review row is flagged "comment", so onItemClick sends a tap on it to the full
            // review list.
            for (int i = 0; i < recomArray.length(); i++) {
                JSONObject action = JsonUtil.getJSONObject(recomArray, i);
                JsonUtil.put(action, "comment",true);
                jsonList.add(action);
            }
            //评论结尾
            JSONObject moreObj = new JSONObject();
            JsonUtil.put(moreObj, "more", true);
            jsonList.add(moreObj);
        }

        //精品推荐
        JSONArray recomBookArray = JsonUtil.getJSONArray(rst, "data");
        if (recomBookArray != null && recomBookArray.length() > 0) {
            JSONObject obj1 = new JSONObject();
            JsonUtil.put(obj1, "name", "精品推荐");
            JsonUtil.put(obj1, "header", true);
            jsonList.add(obj1);
            JSONObject obj2 = new JSONObject();
            JsonUtil.put(obj2, "recommend", true);
            JsonUtil.put(obj2, "recomList", recomBookArray);
            jsonList.add(obj2);
        }
        // The myFans row is appended on every call, even when the reply has no "myFans" object.
        JSONObject myFansobj = JsonUtil.getJSONObject(rst, "myFans");
        JSONObject object = new JSONObject();
        JsonUtil.put(object, "myFans", myFansobj);
        jsonList.add(object);

        if (adapter != null) {
            // The adapter is attached only after all rows are built, so the list renders the full
            // section order at once. That order is reader recommendations, fan chart, reviews,
            // then featured recommendations.
            listView.setAdapter(adapter);
        }
        //设置数据
        JSONObject bookJson = JsonUtil.getJSONObject(rst, "book");
        if (bookJson != null) {
            LogUtil.logd(TAG, "bookJson=" + bookJson);
            renderView(bookJson);
            // The Book built here is what the read, chapter-list and review intents pass along.
            // Until it is set, toRead does nothing and the share button shows an error toast.
            book = BookService.getBook(bookJson);
            if (readPush) {
                toRead(book, 0);
            }
        }
        // The share listener is rebuilt from the latest book JSON on every detail reply.
        shareBookView.setListener(new ShareBookListener(getActivity(), JsonUtil.getJSONObject(rst, "book")));
        if (JsonUtil.getJSONObject(rst, "book") != null) {
            LogUtil.logi("-->11jsonbook", JsonUtil.getJSONObject(rst, "book").toString());
        }
    }

    /**
     * First discount package from the package reply, tagged "bale". OnRecyclerItemClick reads its
     * "id", and falls back to 0 while it is null.
     */
    JSONObject baleJson;

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start, so shelf or bookmark changes made on other screens show up
        // when the user comes back.
        setFollowStatus();
        setReadStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the follow, vote, unfollow and detail threads so no reply arrives for a destroyed
        // fragment.
        cancelThread(followSyncThread);
        cancelThread(voteSyncThread);
        cancelThread(delFollowSyncThread);
        cancelThread(detailThread);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN_FOLLOW:
                // The login screen returns 1 on success. The follow the user originally asked for
                // is then sent again.
                if (resultCode == 1) {
                    bookFollow(bookId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 渲染界面
     *
     */
    public void renderView(JSONObject bookJson) {
        // title
        View img_book_finish = bookHeader.findViewById(R.id.img_book_finish);
        View img_book_progress = bookHeader.findViewById(R.id.img_book_progress);

        TextView title_book_name = (TextView) bookHeader.findViewById(R.id.book_name);
        TextView title_author_name = (TextView) bookHeader.findViewById(R.id.author_name);
        TextView title_book_info = (TextView) bookHeader.findViewById(R.id.book_info);
        TextView title_book_sort = (TextView) bookHeader.findViewById(R.id.book_sort);

        // tip
        TextView textView_diamond = (TextView) bookHeader.findViewById(R.id.diamond);
        TextView textView_support = (TextView) bookHeader.findViewById(R.id.support);
        TextView textView_donate = (TextView) bookHeader.findViewById(R.id.donate);

        // intro
        TextView updateTime = (TextView) bookHeader.findViewById(R.id.book_updateTime);
        TextView updateDay = (TextView) bookHeader.findViewById(R.id.book_updateDay);
        ExpandableTextView expandableTextView = (ExpandableTextView) bookHeader.findViewById(R.id.expand_text_view_intro);

        //获取数据
        final Long updateTimeText = JsonUtil.getLong(bookJson, "updateTime");
        // "updateTime" is taken as milliseconds since the epoch and shown through DateUtils with
        // an update suffix.
        Date date = new Date(updateTimeText);
        updateTime.setText(DateUtils.convertToShowStr(date) + "更新");
        int days = JsonUtil.getInt(bookJson, "days");
        updateDay.setText("[连续更新" + days + "天]");

        // The consecutive-update streak label only shows when "days" is above 0.
        updateDay.setVisibility(days > 0 ? View.VISIBLE : View.GONE);
        String bookName = JsonUtil.getString(bookJson, "name");
        String authorName = JsonUtil.getString(bookJson, "author");
        String bookSort = JsonUtil.getString(bookJson, "sort");
        String diamond = JsonUtil.getString(bookJson, "zuanShiNum");
        String support = JsonUtil.getString(bookJson, "tuijianNum");
        String donate = JsonUtil.getString(bookJson, "pengChangNum");
        String intro = JsonUtil.getString(bookJson, "introduce").trim();
        s_picUrl = JsonUtil.getString(bookJson, "iconUrlSmall");
        authorId = JsonUtil.getInt(bookJson, "authorId");

        long wordCount = JsonUtil.getLong(bookJson, "words");
        long clickCount = JsonUtil.getLong(bookJson, "dianjiNum");
        String wordCountStr = NumberUtils.getStringNumber(wordCount);
        String clickCountStr = NumberUtils.getStringNumber(clickCount);

        int finish = JsonUtil.getInt(bookJson, "finished");
        // Only a "finished" value of exactly 1 counts as complete and shows the finished badge.
        // Any other value shows the in-progress badge.
        boolean isFinished = (finish == 1) ? true : false;

        boolean isMonthlyBook = JsonUtil.getBoolean(bookJson,"isMonthlyBook");
        // The monthly-subscription flag switches both the badge and the link to the subscription
        // page.
        baoyueView.setVisibility(isMonthlyBook?View.VISIBLE:View.GONE);
        toBaoyue.setVisibility(isMonthlyBook?View.VISIBLE:View.GONE);
        if (isFinished) {
            img_book_finish.setVisibility(View.VISIBLE);
            img_book_progress.setVisibility(View.GONE);
        } else {
            img_book_finish.setVisibility(View.GONE);
            img_book_progress.setVisibility(View.VISIBLE);
        }

        // Kept in a field because the read, chapter-list and review intents all pass the name
        // along.
        this.bookName = bookName;
        title_book_name.setText(bookName);
        getActivity().setTitle(bookName);
        // Combines the formatted word count and click count into one info line.
        String bookInfo = wordCountStr + "字  |  " + clickCountStr + "次点击";
        title_author_name.setText(authorName);
        title_book_info.setText(bookInfo);
        title_book_sort.setText(bookSort);

        textView_diamond.setText(diamond);
        textView_support.setText(support);
        textView_donate.setText(donate);
        // intro
        expandableTextView.setText(intro);

        // The cover only loads when the app's image setting allows it. The loader's callbacks are
        // all empty.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(s_picUrl, pic, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * 设置是否追书
     */
    private void setFollowStatus() {
        System.out.println("--->setFollowStatus");
        // Looks up the book in the local shelf database. If it is found, the button is marked
        // selected, reads as already on the shelf and turns grey. Otherwise it invites adding the
        // book and uses the orange main color.
        TextView bookFollowTxt = (TextView) rootView.findViewById(R.id.follow_button_txt);
        ImageView bookFollowImg = (ImageView) rootView.findViewById(R.id.follow_button_img);
        if (bookFollowTxt != null) {
            Book book = BookService.getBook(bookId);
            bookFollowTxt.setSelected(book != null);
            bookFollowTxt.setText(book != null ? "已在书架" : "加入书架");
            bookFollowTxt.setTextColor(book != null ? ContextCompat.getColor(getContext(), R.color.grey_dark3) : ContextCompat.getColor(getContext(), R.color.orange_main));
            bookFollowImg.setColorFilter(book != null ? ContextCompat.getColor(getContext(), R.color.grey_dark3) : ContextCompat.getColor(getContext(), R.color.orange_main));
        }
    }

    /**
     * 设置是否在读
     */
    private void setReadStatus() {
        TextView readButtonTxt = (TextView) rootView.findViewById(R.id.read_button_txt);
        if (readButtonTxt != null) {
            // A saved bookmark means the user has read before, so the label switches from free
            // trial to continue reading.
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            if (bookmark != null) {
                readButtonTxt.setText("继续阅读");
            } else {
                readButtonTxt.setText("免费试读");
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The order matters. A destroyed fragment handles nothing. The dialog is dismissed before
        // the cancel check, so it closes even when the reply is dropped. A hide-progress message
        // needs nothing beyond that.
        if (onDestory) return false;
        if (pd != null) pd.dismiss();
        if (cancel) return false;
        if (msg.what == WHAT_HIDE_PROGRESS) {
            return false;
        }
        // msg.obj is expected to be the raw response string. Its "code" and "message" fields are
        // read here for the failure branches below.
        String s = (String) msg.obj;
        JSONObject result = JsonUtil.getJSONObject(s);
        String error_code = JsonUtil.getString(result, "code");
        String message = JsonUtil.getString(result, "message");
        switch (msg.what) {
            case WHAT_GET_BOOK_DETAIL:
                //获取作品详情
                disLoading();
                enableClick();
                // On success the content and buttons appear, and the raw reply is cached under the
                // same path used for the request. On failure only the error view stays visible.
                if (JsonUtil.getBoolean(result, "result")) {
                    errorView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    buttonView.setVisibility(View.VISIBLE);
                    handleBookDetail(result);
                    StringHelper.saveCacheString(s, getBookDetailUrl());
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    buttonView.setVisibility(View.GONE);
                }
                break;
            case WHAT_GET_BOOK_BALE:
                //获取套餐
                if (JsonUtil.getBoolean(result, "result")) {
                    JSONArray array = JsonUtil.getJSONArray(result, "data");
                    JSONObject obj = JsonUtil.getJSONObject(result, "authorMissionRF");
                    JSONArray missionArray = JsonUtil.getJSONArray(obj, "items");
                    if (array != null && array.length() > 0) {
                        baleView.setVisibility(View.VISIBLE);
                        baleJson = JsonUtil.getJSONObject(array, 0);
                        JSONObject obj1 = new JSONObject();
                        JsonUtil.put(obj1, "name", "优惠套餐");
                        JsonUtil.put(obj1, "header", true);
                        JsonUtil.put(baleJson, "bale", true);
                        // Inserting at positions 0 and 1 puts the discount section first, whether
                        // the detail rows already exist or not. If the adapter is not attached
                        // yet, the rows appear once handleBookDetail calls setAdapter.
                        jsonList.add(0, obj1);
                        jsonList.add(1, baleJson);
                        adapter.notifyDataSetChanged();
                        LogUtil.logd(TAG, baleJson.toString());
                    }

                    if (missionArray != null && missionArray.length() > 0) {
                        List<JSONObject> bookList = new ArrayList<JSONObject>();
                        for (int i = 0; i < missionArray.length(); i++) {
                            JSONObject action = JsonUtil.getJSONObject(missionArray, i);
                            // Only missions whose "endTime" is still in the future are kept. For
                            // example, a mission that ended a minute ago is dropped. The pager is
                            // made visible only when at least one mission remains.
                            long endTime = JsonUtil.getLong(action, "endTime");
                            if (endTime > System.currentTimeMillis())
                                bookList.add(action);
                        }

                        if (bookList.size() > 0) {
                            authorTaskViewPager.setVisibility(View.VISIBLE);
                            authorTaskViewPager.setData(bookList);
                        }
                    }


                } else {
                    // On failure only the package view is hidden; the mission pager keeps its
                    // state.
                    baleView.setVisibility(View.GONE);
                }
                break;
            case WHAT_BOOK_FOLLOW:
                if (JsonUtil.getBoolean(result, "result")) {
                    // The followed book returned in "data" gets the current time as its shelf
                    // position and is saved locally. A "local_notify" broadcast with
                    // SHELF_SHOW_ADD and the book id then tells other components about the new
                    // shelf entry.
                    Book book = BookService.getBook(JsonUtil.getJSONObject(result, "data"));
                    if (book != null) {
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        // The broadcast needs the activity, so it is only sent while the fragment
                        // is attached.
                        if (isAdded())
                            getActivity().sendBroadcast(intent);
                    }
                    setFollowStatus();
                    showToastCenter("加入书架成功");
                } else {
                    // "ac-62" sends the user to log in with REQUEST_CODE_LOGIN_FOLLOW, so
                    // onActivityResult can repeat the follow afterwards.
                    if ("ac-62".equals(error_code)) {
                        showToast(R.string.login_before_follow);
                        forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
                    } else {
                        showToast(StringUtil.strIsNull(message) ? "操作失败，请稍后再试" : message);
                    }
                }
                break;
            case WHAT_BOOK_VOTE:
                if (JsonUtil.getBoolean(result, "result")) {
                    // 修改对应的控件
                    TextView btn = (TextView) bookHeader.findViewById(msg.arg1).findViewWithTag("numTxt");
                    if (btn != null) {
                        btn.setText(message);
                    }
                    showToast("投票成功");
                    StringHelper.deleteCache(getBookDetailUrl());
                } else {
                    if ("ac-62".equals(error_code)) {
                        showToast(R.string.login_before_vote);
                        // Unlike the follow case, no request code is passed here, so the vote is
                        // not repeated after login.
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        if (StringUtil.strIsNull(message)) {
                            message = "投票失败，请稍后重试";
                        }
                        if (isAdded())
                            showToast(message);
                    }
                }
                break;
            case WHAT_BOOK_DEL_FOLLOW:
                if (JsonUtil.getBoolean(result, "result")) {
                    // Removes bookIdToBeRemoved from the local shelf. A "local_notify" broadcast
                    // with RELOAD_SHELF_FROM_DB then asks listeners to reload the shelf from the
                    // database.
                    BookService.delBook(bookIdToBeRemoved);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    if (isAdded()) {
                        getActivity().sendBroadcast(intent);
                    }
                    setFollowStatus();
                    showToastCenter("已从书架中移除");
                } else {
                    if ("ac-62".equals(error_code)) {
                        showToast(R.string.login_before_del_follow);
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        showToast(StringUtil.strIsNull(message) ? "操作失败，请稍后再试" : message);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * The same path serves as the detail request URL and as the cache key, for both saving and
     * deleting.
     */
    private String getBookDetailUrl() {
        return "/book/" + bookId;
    }

    private StringSyncThread detailThread;
    private StringSyncThread followSyncThread;
    private StringSyncThread delFollowSyncThread;
    private StringSyncThread voteSyncThread;
    private Book book;
    private String bookName;
    private int bookIdToBeRemoved;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, which is not a data row.
        if (position == 0) return;
        if (adapter == null) return;
        // List positions include the header. With one header, position 3 maps to jsonList index 2.
        int realPos = position - listView.getHeaderViewsCount();
        JSONObject bookIdStr = jsonList.get(realPos);
        if (JsonUtil.getBoolean(adapter.getItem(realPos), "header")) {
            return;
        } else {

            // Rows are told apart by their boolean flags. Discount rows open the package page,
            // review and footer rows open the review list, fan rows open the fan chart, and any
            // other row opens the book in its "bookId" field.
            if (JsonUtil.getBoolean(adapter.getItem(realPos), "bale")) {
                int baleId = JsonUtil.getInt(bookIdStr, "id");
                Intent intent = new Intent(getActivity(), DiscountActivity.class);
                intent.putExtra("baleId", baleId);
                startActivity(intent);
            } else if (JsonUtil.getBoolean(adapter.getItem(realPos), "comment") ||
                    JsonUtil.getBoolean(adapter.getItem(realPos), "more")) {
                Intent intent = new Intent(getActivity(), ReviewListActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookName", bookName);
                intent.putExtra("book", book);
                startActivity(intent);
            } else if (JsonUtil.getBoolean(adapter.getItem(realPos), "fans")) {
                ActivityUtils.goFansChartsActivity(getActivity(), bookId);
            } else {
                openBook(JsonUtil.getInt(bookIdStr, "bookId"));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to start screens from, so clicks are ignored.
        if (!isAdded()) {
            return;
        }
        int id = v.getId();

        if (v.getId() == R.id.follow_button) {
            // 追书
            bookFollow(bookId);
        } else if (v.getId() == R.id.read_button) {
            // 跳转到阅读
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            // Reading resumes at the bookmarked chapter. With no bookmark, chapter 0 is sent.
            int chapterId = 0;
            if (bookmark != null) {
                chapterId = bookmark.getChapterId();
            }
            toRead(book, chapterId);
        } else if (v.getId() == R.id.download_button) {
            // 跳转到下载页面
            Intent intent = new Intent(getActivity(), ChapterDownloadActivity.class);
            intent.putExtra("bookId", bookId);
            startActivity(intent);
        } else if (v.getId() == R.id.book_chapter_list) {
            Intent intent = new Intent(getActivity(), ChapterListActivity.class);
            intent.putExtra("bookName", bookName);
            intent.putExtra("bookId", bookId);
            intent.putExtra("book", book);
            startActivity(intent);
        } else if (v.getId() == R.id.diamond_1 || v.getId() == R.id.support_1) {
            // 投票
            if (!ReaderApplication.getInstance().userIsLogin()) {
                showToast(R.string.login_before_vote);
                forceLogOutAndToLoginKeepBookMark();
                return;
            }
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                int type = getTypeByViewId(v);
                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                // Any vote still in flight is cancelled before the new one is posted. The button
                // id travels with the request so the reply can update the right counter.
                cancelThread(voteSyncThread);
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("type", type);
                voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE, v.getId(), paramsMap);
                voteSyncThread.execute(EnumMethodType.POST);
            } else {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.donate_1) {
            // 打赏
            Intent intent = new Intent(getActivity(), MoreActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("title", "打赏");
            startActivity(intent);
        } else if (v.getId() == R.id.img_toolbar_back) {
            getActivity().finish();
        } else if (id == R.id.detail_share_btn) {
            // Sharing needs the loaded book, so before the detail reply arrives only an error
            // toast shows.
            if (book != null) {
                showShareBookBottomBar();
            } else {
                showToast("获取数据失败");
            }
        } else if (id == R.id.btn_share_cancel) {
            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
            }
        } else if (id == R.id.book_baoyue) {
            startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
        } else if (id == R.id.author_name) {
            AuthorHomePageActivity.start(getActivity(), authorId);
        } else if (id == R.id.iv_notice) {
            if (ivNotice != null) ivNotice.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前站点和按钮，判断投票的类型
     */
    private int getTypeByViewId(View v) {
        // The support button maps to the site's support vote type, and any other button (the
        // diamond one) maps to its monthly type. Sites not listed use the same types as HEI_YAN,
        // so the initial -1 is always replaced.
        int typeValue = -1;
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                typeValue = (v.getId() == R.id.support_1) ? EnumBookVoteType.SUPPORT.getValue() : EnumBookVoteType.MONTHLY.getValue();
                break;
            case RUO_CHU:
                typeValue = (v.getId() == R.id.support_1) ? EnumBookVoteType.RUOCHUSUPPORT.getValue() : EnumBookVoteType.RUOCHUMONTHLY.getValue();
                break;
            case RUO_XIA:
                typeValue = (v.getId() == R.id.support_1) ? EnumBookVoteType.RUOXIA_SUPPORT.getValue() : EnumBookVoteType.RUOXIA_MONTHLY.getValue();
                break;
            default:
                typeValue = (v.getId() == R.id.support_1) ? EnumBookVoteType.SUPPORT.getValue() : EnumBookVoteType.MONTHLY.getValue();
                break;

        }

        return typeValue;
    }

    /**
     * 书籍追书
     */
    private void bookFollow(int bookId) {
        // Without a login, the user goes to the login screen with REQUEST_CODE_LOGIN_FOLLOW. The
        // follow is then repeated from onActivityResult.
        if (!isAdded()) return;
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
        } else {
            // The request is only sent when the book is not on the local shelf. If it already is,
            // a tap on the button does nothing.
            if (BookService.getBook(bookId) == null) {
                // 去后台加入书籍检查
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    // 弹出进度框
                    if (getActivity() != null) {
                        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
                    }
                    // A previous follow request still running is cancelled, so only one reply
                    // updates the shelf.
                    cancelThread(followSyncThread);
                    followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
                    followSyncThread.execute();
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    public void showShareBookBottomBar() {
        LogUtil.logd(TAG, "showShareBookBottomBar");
        if (getActivity() != null) {
            sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void showToast(String str) {
        // Toasts use the application context and are only shown while the fragment is attached.
        if (isAdded())
            Toast.makeText(ReaderApplication.getContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resID) {
        if (isAdded())
            Toast.makeText(ReaderApplication.getContext(), resID, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnRecyclerItemClick(View view, int position) {
        // The package id comes from baleJson, so a tap before the package reply arrives opens the
        // discount page with id 0.
        int baleId = 0;
        if (baleJson != null)
            baleId = JsonUtil.getInt(baleJson, "id");
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        intent.putExtra("baleId", baleId);
        startActivity(intent);
    }

    @Override
    public void onRecomBookItemClick(JSONObject item) {
        // Null items are ignored; otherwise the item's "bookId" opens that book.
        if (item != null) {
            openBook(JsonUtil.getInt(item, "bookId"));
            LogUtil.logi(TAG, JsonUtil.getInt(item, "bookId") + "");
        }
    }

    @Override
    public void clickBook(int id) {
        openBook(id);
    }

    @Override
    public void clickAuthorTask(int id) {
        // Mission details need a login. Without one, only a toast is shown and no screen opens.
        if (!isLogin()) {
            Toast.makeText(getActivity(), "请先登录哦！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), AuthorTaskDetailActivity.class);
            intent.putExtra("missionId", id);
            startActivity(intent);
        }
    }


    private float cover_bg_height;

    @Override
    public void onScrollChanged(ObservableListView scrollView, int y) {
        float alpha;
        // rate is the scroll offset as a share of the distance between the cover bottom and the
        // toolbar. For example, with a cover of 300 and a toolbar of 100, the distance is 200. At
        // y=100 the rate is 0.5 and alpha stays 0. At y=150 the rate is 0.75 and alpha is 0.5.
        // From y=200 on, alpha is clamped to 1.
        float rate = y * 1.0f / (cover_bg_height - toolbar_height);
        Log.e("flag", "-----------------y:" + y + "----cover_bg_height:" + cover_bg_height + "---toolbar_height:"+toolbar_height+"----rate:" + rate);
        if (rate < 0.5){
            alpha = 0;
        }else {
            alpha = (rate - 0.5f) * 2;
        }
        alpha = alpha > 1 ? 1 : alpha;

        // The title and toolbar background fade together, so the title only appears once the bar
        // is opaque enough to read it.
        if (toolBarBg != null) {
            textView_title.setAlpha(alpha);
            toolBarBg.setAlpha(alpha);
        }
    }

    @Override
    public void onFansMoreClick() {
        ActivityUtils.goFansChartsActivity(getActivity(), bookId);
    }

    private void toRead(Book book, int chapterId) {
        // Does nothing while the book detail has not loaded or the fragment is detached, since the
        // intent needs both the Book and the activity.
        if (!isAdded() || book == null) return;

        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("book", book);
        getActivity().startActivity(intent);
    }

    @Override
    public void onPageChange(int id, boolean isAuthor) {
        // The pager says whether the id belongs to an author or to an ordinary user, and the
        // matching home page is opened.
        if (isAuthor) {
            AuthorHomePageActivity.start(getActivity(), id);
        } else {
            UserHomePageActivity.start(getActivity(), id);
        }
    }
}
