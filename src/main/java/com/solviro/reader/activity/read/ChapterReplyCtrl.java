/*
 * Drives the reply panel for one book chapter: it pages replies from the review server into a
 * ListView, posts new replies or replies to a reply through an emoticon input bar, and deletes and
 * likes replies. Every request is a StringSyncThread given the shared handler and one of the WHAT_
 * codes, and getData takes that code with the parsed JSON to update listData, the footer status
 * and the form. After construction, init must run before loadReplyList, because clearing,
 * refreshing and every response path use listAdapter. State shared across calls includes
 * current_page, lastLoadChapter, the target id and type for the next post, curReplyId for
 * deletion, and loadingMore, which gates further page loads.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ChapterReviewFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterReplyCtrl implements
        SwipeRefreshLayout.OnRefreshListener, EmoticonInputMenu.OnInputMenuListener {
    /**
     * Read once when the controller is created, so a later login does not change it.
     */
    final int USER_ID = ReaderApplication.getInstance().getMyUserId();
    /**
     * Request code given to startActivityForResult when the login screen is opened.
     */
    private static final int RESULT_CHAPTER_REPLY = 10;
    private List<ReplyBean> listData = new ArrayList<ReplyBean>();

    /**
     * Each request is tagged with one of these codes, and getData branches on the same code to
     * pick how the response is handled.
     */
    private final int WHAT_CHAPTER_REPLY = 10,
            WHAT_POST_REPLY = 11, WHAT_GET_MORE_REPLY = 12, WHAT_DELETE_REPLY = 13, WHAT_GOOD_REPLY = 14;
    /**
     * Footer states for paging; setGetMoreStatus switches on the literal values -1 to 3, which
     * match these constants.
     */
    private final int MORE_STATUS_HID = -1, MORE_STATUS_ERR = 0,
            MORE_STATUS_GET = 1, MORE_STATUS_END = 2, MORE_STATUS_EMP = 3;
    /**
     * form_status starts at 1 (text); setReplyText skips focusing the editor only when it equals
     * FORM_TYPE_AUDIO.
     */
    private final int FORM_TYPE_EMPTY = 0, FORM_TYPE_TEXT = 1,
            FORM_TYPE_AUDIO = 2;
    /**
     * Target types placed in the add-reply URL: 4 posts against a chapter and 7 against another
     * reply.
     */
    private final int CHAPTER_TYPE = 4;
    private final int REPLY_TYPE = 7;
    public int bookAuthorId = 0;
    /**
     * Starts at 0, so a first loadReplyList with chapter id 0 matches it, fetches nothing and,
     * with lastLoaded still false, opens nothing.
     */
    int lastLoadChapter = 0;
    private LayoutInflater inflater;
    private Context ctx;
    private ReplyAdapter listAdapter;
    ListView replyListView;
    private View footerView;
    private EmoticonInputMenu inputMenu;
    private int lastPlayingIndex = -1;

    /**
     * The id and type the next posted reply is attached to; they are reset to the current chapter
     * by setTargetToChapter.
     */
    private int target_reply_id;
    /**
     * Set when a row's delete link is clicked, then read both by the confirm dialog and by the
     * WHAT_DELETE_REPLY branch that removes the row.
     */
    int curReplyId;
    /**
     * Mirrors the last value given to setGetMoreStatus; addReplyToList checks it for the empty
     * state.
     */
    int current_status = 1;
    private int current_page = 1;
    private int count_per_page = 20;
    private int target_reply_type = CHAPTER_TYPE,bookId;

    private int form_status = 1;
    private String replyText = "";
    private boolean lastLoaded = false;
    /**
     * loadingMore starts true, so neither scrolling nor the footer can start a page load before a
     * footer status first sets it false; enableScroll is true only while the panel is open.
     */
    boolean loadingMore = true, enableScroll = false;
    /**
     * isPostSending blocks a second post until the WHAT_POST_REPLY response resets it.
     */
    private boolean replyListIsOpen = false, isFirstOpen = true, isPostSending = false;;

    private ChapterReviewFragment fragment;
    ChapterReviewActivity activity;
    Resources res;
    private Handler handler;
    private String bookPath;
    AlertDialog.Builder builder;
    private InputMethodManager imm;
    private ImageView imageView_header;
    private ProgressDialog progressDialog;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View root;
    private StringSyncThread syncThread;
    StringSyncThread delReplySyncThread;
    private StringSyncThread sendSyncthread;
    private StringSyncThread goodSyncthread;

    /**
     * The fragment must already be attached, since its activity is cast and used at once; the view
     * lookups in getViews also need root to be inflated.
     */
    public ChapterReplyCtrl(ChapterReviewFragment fragment, Handler handler, View root) {
        this.root = root;
        this.fragment = fragment;
        this.activity =(ChapterReviewActivity) fragment.getActivity();
        ctx = activity.getApplicationContext();
        res = ctx.getResources();
        this.handler = handler;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imm=(InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        bookId=fragment.bookId;
        bookAuthorId = fragment.authorId;

        bookPath = ReaderApplication.getInstance().getBasePath() + "/records";
        File file = new File(bookPath);
        // mkdir creates only the last path segment, so this succeeds only if the base path already
        // exists.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdir();
        }

        builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除这条评论吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // curReplyId is read when the user confirms, so it names whichever row's delete
                // link was clicked last.
                delReplySyncThread = new StringSyncThread(handler,
                        Constants.ANDROID_URL_REVIEW + "/reply/delete/" + curReplyId,
                        WHAT_DELETE_REPLY, null);
                delReplySyncThread.execute(EnumMethodType.POST);
            }
        });

        getViews();
    }

    /**
     * Finds the list, swipe layout and input menu, caps input at 2000 characters and loads the
     * avatar into the input bar's header.
     */
    public void getViews() {
        // 信息列表
        replyListView = (ListView) root.findViewById(R.id.chapter_review_list);
        replyListView.setFooterDividersEnabled(false);
        // Inflated here but attached to the list only in init.
        footerView = inflater.inflate(R.layout.infinite_footer_view, null);

        swipeRefreshLayout=(SwipeRefreshLayout)root.findViewById(R.id.layout_swipe);
        swipeRefreshLayout.setOnRefreshListener(this);

        inputMenu = (EmoticonInputMenu) root.findViewById(R.id.emoticon_input_menu);
        inputMenu.setOnInputMenuListener(this);
        inputMenu.bindToContent(swipeRefreshLayout);
        inputMenu.setMaxInputLimit(2000);

        List<EmoticonGroup> emotionGroups = new ArrayList<EmoticonGroup>();
        EmoticonGroup tmpEmotionGroup = new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0());
        emotionGroups.add(tmpEmotionGroup);
        // The plain emoticon group is always offered; the big-emoticon group is added only for the
        // SN_DREAM site type.
        if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM){
            EmoticonGroup gifEmotionGroup = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            gifEmotionGroup.setType(EnumEmoticon.EmoticonType.BIG);
            emotionGroups.add(gifEmotionGroup);
        }

        inputMenu.init(activity, emotionGroups);
        inputMenu.setHint("评论本章节");

        imageView_header = inputMenu.getHeaderView();
        if (imageView_header!=null){
            // The stored icon path is relative: it is prefixed with the image server domain and
            // the "@!us" suffix is stripped; with no stored path the default head image is shown.
            String imgPath = ConfigService.getStringValue("userIcon");
            if (StringUtil.strNotNull(imgPath)){
                imgPath = Constants.IMG_SERVER_DOMAIN + imgPath;
            }
            if(StringUtil.strNotNull(imgPath)){
                imgPath = imgPath.replace("@!us","");
            }
            if(StringUtil.strNotNull(imgPath)){
                // 显示图片的配置
                ImageLoader.getInstance().displayImage(imgPath, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
            } else {
                imageView_header.setImageResource(R.drawable.head_pic);
            }
        }
    }

    /**
     * Adds the footer before setting the adapter, since older ListView versions accept footers
     * only before an adapter is set; the adapter wraps listData itself, so changes to listData
     * show after notifyDataSetChanged.
     */
    public ChapterReplyCtrl init() {
        replyListView.addFooterView(footerView);
        listAdapter = new ReplyAdapter(ctx, R.layout.chapter_reply_item_view, listData);
        replyListView.setAdapter(listAdapter);
        return this;
    }

    /**
     * The reply type in the path is fixed at 4 and isAsc=false asks for newest first; for chapter
     * 123, 20 per page, page 2 this gives "/reply/list/123/4?pageSize=20&pageNo=2&isAsc=false"
     * after the review base URL.
     */
    public String getReplyUrl(int chapter_id,int count_per_page,int current_page) {
        int replyType=4;
        String url = Constants.ANDROID_URL_REVIEW + "/reply/list/" + chapter_id + "/" + replyType + "?pageSize=" + count_per_page + "&pageNo=" + current_page + "&isAsc=false";
        return url;
    }
    /**
     * Only WHAT_GET_MORE_REPLY moves the page: a refresh resets it to 1 and otherwise it goes up
     * by one. Other codes use current_page as the caller left it. Setting loadingMore blocks more
     * triggers until a footer status changes it.
     */
    public void getReply(int chapter_id,int what, boolean isRefresh) {
        if (what == WHAT_GET_MORE_REPLY) {
            loadingMore = true;
            if (!isRefresh) {
                current_page++;
            } else {
                current_page = 1;
            }
        }
        // Replaces the previous list thread reference, so cancel reaches only the most recent list
        // request.
        syncThread = new StringSyncThread(handler,
                getReplyUrl(chapter_id,count_per_page, current_page),
                what);
        syncThread.execute();
    }

    /**
     * Listeners are bound on the first call only. Data is fetched only when the chapter id
     * changes. For the same chapter the panel opens only if that chapter's load succeeded, and
     * while it is still loading nothing happens. listData is not emptied here; clearReplyList does
     * that.
     */
    public void loadReplyList(int chapter_id) {
        if (isFirstOpen) {
            bindReplyListEvent();
            bindCloseBtn();
            isFirstOpen = false;
        }
        // 仅在章节ID发生变化时重新读取数据
        replyListIsOpen = true;
        if (chapter_id != lastLoadChapter) {
            lastLoaded = false;
            current_page = 1;
            // Must be set before setTargetToChapter, which copies lastLoadChapter into
            // target_reply_id.
            lastLoadChapter = chapter_id;
            setTargetToChapter();
            getReply(chapter_id, WHAT_CHAPTER_REPLY, false);
        } else if (lastLoaded) {
            openReplyList();
        }
    }

    public void openReplyList() {
        replyListView.setVisibility(View.VISIBLE);
        // Lets the scroll listener start page loads again.
        enableScroll = true;
        inputMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Also clears the input, points the target back at the chapter and hides the keyboard, so a
     * half-typed reply to a reply is dropped.
     */
    public void closeReplyList() {
        replyListIsOpen = false;
        enableScroll = false;
        clearForm();
        hideIMM();
        replyListView.setVisibility(View.GONE);
        inputMenu.setVisibility(View.GONE);
    }

    public void setTargetToChapter() {
        target_reply_id = lastLoadChapter;
        target_reply_type = CHAPTER_TYPE;
    }

    /**
     * Setting MORE_STATUS_GET also sets loadingMore to false, so paging is allowed again.
     */
    public void clearReplyList() {
        current_page = 1;
        listData.clear();
        listAdapter.notifyDataSetChanged();
        setGetMoreStatus(MORE_STATUS_GET);
    }

    private void bindReplyListEvent() {
        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // The author name for the reply prefix comes from the row's cached view, and the
                // bean is found by position in listData.
                ReplyAdapter.ViewCache viewCache = (ReplyAdapter.ViewCache) v.getTag();
                ReplyBean replyBean = listData.get(position);
                setReplyText(replyBean.getReplyId(),
                        REPLY_TYPE,
                        viewCache.author.getText()+"");
            }
        });

        replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Runs only on scroll-state changes, not on every scroll frame.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 数据为空--不用继续下面代码了
                if (listData == null || listData.size() == 0) {
                    return;
                }
                // 判断是否滚动到底部
                boolean scrollEnd = false;
                // getPositionForView can fail when the footer is not attached or visible; that
                // counts as not at the bottom.
                try {
                    if (view.getPositionForView(footerView) == view
                            .getLastVisiblePosition()) {
                        scrollEnd = true;
                    }
                } catch (Exception e) {
                    scrollEnd = false;
                }
                // Loads the next page only while the panel is open, the footer is the last visible
                // row and no load is in progress.
                if (enableScroll && scrollEnd && !loadingMore) {
                    getReply(lastLoadChapter, WHAT_GET_MORE_REPLY, false);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // 防止用户重复去加载
                if (!loadingMore) {
                    getReply(lastLoadChapter, WHAT_GET_MORE_REPLY, false);
                }
            }
        });
    }

    private void bindCloseBtn() {
    }

    /**
     * Cancels the list and post requests still running.
     */
    public void destory() {
        cancel();
    }

    private void clearForm() {
        // 重置输入框并重置target
        inputMenu.clearText();
        // The target id and type are both reset to the chapter.
        setTargetToChapter();
    }

    /**
     * Sets the post target, then rewrites the editor text. A leading "回复@…：" is matched greedily
     * up to the last full-width colon and every copy of it is removed. So replying to B with
     * "回复@A：hi" yields "回复@B：hi", but "回复@A：x：y" yields "回复@B：y". The prefix is added only for
     * type 7, while replyText is set either way.
     */
    final void setReplyText(int target_reply_id, int target_reply_type,
                            String targetName) {
        this.target_reply_id = target_reply_id;
        this.target_reply_type = target_reply_type;
        Pattern pattern_0 = Pattern.compile("^(回复@.*：).*");
        String cutionText = "";
        String editTextString = inputMenu.getEditTextString();
        String tempText = "回复@" + targetName + "：";
        Matcher matcher_0 = pattern_0.matcher(editTextString);
        if (matcher_0.find()) {
            cutionText = matcher_0.group(1);
            editTextString = editTextString.replace(cutionText, "");
        }
        if(target_reply_type == 7){
            editTextString = tempText + editTextString;
        }
        replyText = tempText;
        inputMenu.setText(editTextString);
        // In audio mode the text is set but the editor is not focused and the keyboard is not
        // shown.
        if (form_status != FORM_TYPE_AUDIO) {
            setSelection();
            showIMM();
        }
    }

    /**
     * Puts the caret at the end of the text, and only when the editor text is Spannable.
     */
    private void setSelection(){
        CharSequence text = inputMenu.getEditTextCharSeq();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }
    /**
     * Focusing the list first moves focus off the editor. The keyboard is hidden with the token of
     * whatever window then has focus, and ADJUST_PAN is restored.
     */
    public void hideIMM() {
        this.replyListView.requestFocus();
        View maybeViewText = fragment.getActivity().getWindow().getCurrentFocus();
        if (maybeViewText != null && maybeViewText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(fragment.getActivity().getWindow().getCurrentFocus().getWindowToken(),
                    0);
        }
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Focuses the editor and switches the window to ADJUST_RESIZE so the layout shrinks above the
     * keyboard.
     */
    private void showIMM() {
        inputMenu.requestFocusEditText();
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Ignored while a post is in flight. The URL carries the target type then id, giving
     * "/reply/add/7/55" for reply 55 and "/reply/add/4/123" for chapter 123. The progress dialog
     * is dismissed and isPostSending cleared only in the WHAT_POST_REPLY branch of getData.
     */
    private void sendReply(String replyText2) {
        if (!isPostSending) {
            isPostSending = true;
            String url = Constants.ANDROID_URL_REVIEW + "/reply/add/" + target_reply_type + "/" + target_reply_id;
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("content", replyText2);
            sendSyncthread = new StringSyncThread(handler, url, WHAT_POST_REPLY, paramMap);
            sendSyncthread.execute(EnumMethodType.POST);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(R.string.dialog_title);
            progressDialog.setMessage("回复发送中，请稍后...");
            progressDialog.show();
        }
    }
    /**
     * The good query parameter carries isGoodCancel as given. The adapter calls this only when
     * that flag is false, and the WHAT_GOOD_REPLY response is used only to report errors, so the
     * row's count is not changed here.
     */
    public void sendGoodData(int replyId,boolean isGoodCancel,int curUserId){
        String url =Constants.ANDROID_URL_REVIEW + "/review/" + replyId + "/" + curUserId + "/good?good=" + isGoodCancel;
        goodSyncthread = new StringSyncThread(handler,url, WHAT_GOOD_REPLY);
        goodSyncthread.execute();
    }

    /**
     * The footer is made visible first and hidden only for -1. An unknown status leaves
     * loadingMore unchanged and sets empty text. The cast needs the footer layout's root to be a
     * TextView.
     */
    private void setGetMoreStatus(int status) {
        current_status = status;
        footerView.setVisibility(View.VISIBLE);
        String text = "";
        switch (status) {
            case -1:
                footerView.setVisibility(View.GONE);
                break;
            case 0:
                text = res.getString(R.string.get_more_when_lose);
                loadingMore = true;
                break;
            case 1:
                text = res.getString(R.string.loading_more);
                loadingMore = false;
                break;
            case 2:
                text = res.getString(R.string.no_more);
                loadingMore = true;
                break;
            case 3:
                text = res.getString(R.string.reply_is_empty);
                loadingMore = true;
                break;
        }
        ((TextView) footerView).setText(text);
    }

    /**
     * Appends the posted reply at the end of the list, and turns the empty-list footer into the
     * end footer once the list has a row.
     */
    private void addReplyToList(JSONObject replyJson) {

        listData.add(new Gson().fromJson(replyJson.toString(), ReplyBean.class));
        listAdapter.notifyDataSetChanged();
        if (current_status == MORE_STATUS_EMP) {
            setGetMoreStatus(MORE_STATUS_END);
        }
    }

    /**
     * Adds each non-null item of data to listData. It then compares totalPage with current_page:
     * with 3 pages, page 1 shows "loading more" and page 3 shows "no more". An empty or missing
     * array sets the empty footer only when isRefresh is true, and getData passes true only for
     * the first chapter load, so an empty pull-to-refresh leaves the footer as it was.
     */
    private void loadReplyToList(JSONObject response, boolean isRefresh) {
        if (response != null) {
            JSONArray dataArray = JsonUtil.getJSONArray(response, "data");
            Gson gson = new GsonBuilder().create();
            if (dataArray != null) {
                int replyLen = dataArray.length();
                // 如果有数据
                if (replyLen > 0) {
                    // 当前章节的信息全部储存起来
                    for (int i = 0; i < replyLen; i++) {
                        JSONObject replyJson = JsonUtil.getJSONObject(dataArray, i);
                        if (replyJson != null) {
                            ReplyBean replyBean = gson.fromJson(replyJson.toString(), ReplyBean.class);
                            listData.add(replyBean);
                        }
                    }
                    // 数据刷新
                    listAdapter.notifyDataSetChanged();
                    // 如果有数据的情况下 判断返回值 判断是否为空字段
                    int totalPage = JsonUtil.getInt(response, "totalPage");
                    if (totalPage > current_page && totalPage!=0){
                        setGetMoreStatus(MORE_STATUS_GET);
                    } else {
                        setGetMoreStatus(MORE_STATUS_END);
                    }
                    return;
                }
            }
            if (isRefresh) {
                setGetMoreStatus(MORE_STATUS_EMP);
            }
        }
    }

    /**
     * Handles a response by its request code and returns true when the response was used. A failed
     * first chapter load leaves lastLoaded false while lastLoadChapter is already set, so
     * loadReplyList on that chapter neither fetches nor opens it.
     */
    public boolean getData(int id, JSONObject response) {
        boolean result = false;
        if (id == WHAT_CHAPTER_REPLY) {
            if (JsonUtil.getBoolean(response, "result")){
                loadReplyToList(response, true);
                openReplyList();
                lastLoaded = true;
                result = true;
            }
        } else if (id == WHAT_GET_MORE_REPLY) {
            if (response != null) {
                if (JsonUtil.getBoolean(response, "result")) {
                    loadReplyToList(response, false);
                    result = true;
                }else {
                    // The refresh spinner is stopped here on a failed response; on success it
                    // stops when the adapter binds a row.
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // A null response is treated as a network loss: the footer shows the retry text
                // and the result still counts as handled.
                setGetMoreStatus(MORE_STATUS_ERR);
                swipeRefreshLayout.setRefreshing(false);
                result = true;
            }
        } else if (id == WHAT_POST_REPLY) {
            if(progressDialog!=null){
                progressDialog.dismiss();
            };
            if (response != null) {
                if (JsonUtil.getBoolean(response, "result")) {
                    addReplyToList(JsonUtil.getJSONObject(response, "data"));
                    alert(res.getString(R.string.reply_success));
                    // clearForm also points the target back at the chapter, so the next post goes
                    // to the chapter unless a row is tapped again.
                    clearForm();
                    hideIMM();
                } else {
                    error(response);
                }
            } else {
                alert(res.getString(R.string.reply_fail_when_lose));
            }
            // Reset on every outcome so the user can post again.
            isPostSending = false;
            result = true;
        } else if (id == WHAT_DELETE_REPLY) {
            // Removes rows whose id equals curReplyId, then rebinds the adapter; a failed delete
            // changes nothing and shows nothing.
            if (response != null && JsonUtil.getBoolean(response, "result")){
                for (int i=0; i<listData.size(); i++){
                    if (listData.get(i).getReplyId() == curReplyId){
                        listData.remove(i);
                    }
                }
                listAdapter.notifyDataSetChanged();
                replyListView.setAdapter(listAdapter);
                result = true;
            }
        } else if(id == WHAT_GOOD_REPLY){
            // Success for this request is read from "status", not "result".
            if(response != null && !JsonUtil.getBoolean(response, "status")){
                error(response);
            }
        }
        return result;
    }

    /**
     * Code "ac-62" prompts for login and opens the login screen; any other error shows the server
     * message when it is not empty.
     */
    private void error(JSONObject response){
        String message = JsonUtil.getString(response, "message");
        if ("ac-62".equals(JsonUtil.getString(response, "code"))){
            alert(R.string.login_before_comment);
            login();
        } else if (StringUtil.strNotNull(message))
            alert(message);
    }

    public boolean isOpen() {
        return replyListIsOpen;
    }

    public void alert(String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
    public void alert(int id) {
        Toast.makeText(ctx, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the list and post threads are cancelled; delete and like requests run on.
     */
    public void cancel() {
        if (syncThread != null &&!syncThread.isCancelled()) {
            syncThread.cancel(true);
        }
        if (sendSyncthread != null &&!sendSyncthread.isCancelled()) {
            sendSyncthread.cancel(true);
        }
    }


    /**
     * Binds each ReplyBean to a row built from resouceItem, reusing a cached ViewCache held in the
     * row's tag.
     */
    class ReplyAdapter extends ArrayAdapter<ReplyBean> {
        private int resouceItem ;

        public ReplyAdapter(Context context, int resouce, List<ReplyBean> list) {
            super(context, resouce, list);
            resouceItem = resouce;
        }

        @Override
        public View getView(int position, View v, ViewGroup p) {
            final ReplyBean n = getItem(position);
            // Binding any row stops the refresh spinner, which is how a successful pull-to-refresh
            // ends.
            swipeRefreshLayout.setRefreshing(false);
            ViewCache tag;
            if (v != null) {
                tag = (ViewCache) v.getTag();
            } else {
                v = inflater.inflate(resouceItem, null);
                tag = new ViewCache();
                tag.author = (TextView) v.findViewById(R.id.author);
                tag.time = (TextView) v.findViewById(R.id.time);
                tag.content = (TextView) v.findViewById(R.id.content);
                tag.head = (ImageView) v.findViewById(R.id.reply_head);
                tag.audio = (RelativeLayout) v.findViewById(R.id.audio);
                tag.audio_btn = (ImageView) v.findViewById(R.id.audio_play_btn);
                tag.duration = (TextView) v.findViewById(R.id.audio_duration);
                tag.delete = (TextView) v.findViewById(R.id.chapter_review_delete);
                tag.site = (TextView) v.findViewById(R.id.site);
                tag.imageView_fans_level = (ImageView)v.findViewById(R.id.fans_level);
                tag.goodCount = (TextView)v.findViewById(R.id.goodCount);
                tag.goodImg = (CheckBox)v.findViewById(R.id.goodImg);
                tag.goodLayout = (LinearLayout) v.findViewById(R.id.goodLayout);
                tag.vip_icon = (ImageView) v.findViewById(R.id.vip_icon);
                tag.author_icon = (ImageView) v.findViewById(R.id.author_icon);

                v.setTag(tag);
            }

            final String author = n.getAuthor();
            final String content = n.getContent();
            final String time = DateUtils.format(new Date(n.getUpdateTime()),"yy-MM-dd HH:mm");
            final String iconUrl = n.getIconUrlSmall();
            final int replyId = n.getReplyId();
            final int good = n.getGood();
            final int replyUserId = n.getAuthorId();
            final int userId = ConfigService.getIntValue("userId");
            // The checkbox state comes from isGoodCancel; the like request is sent only while that
            // flag is false.
            final boolean isGoodCancel = n.isGoodCancel();
            tag.goodImg.setChecked(isGoodCancel);
            tag.goodCount.setText(good + "");

            // Listeners are set again on each bind so a recycled row acts on its current item.
            tag.goodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isGoodCancel)
                        sendGoodData(replyId,isGoodCancel,userId);
                }
            });

            String sourceText = "来自 ";
            String site = EnumFromType.getEnum(n.getSite()).getDesc();
            site = sourceText + site;
            tag.site.setText(site);

            // For the user's own replies the delete link is shown, and the avatar comes from the
            // locally stored icon path rather than the reply's icon URL.
            if (replyUserId == userId) {
                tag.delete.setVisibility(View.VISIBLE);
                tag.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curReplyId = replyId;
                        builder.create();
                        builder.show();
                    }
                });
                String imgPath = ConfigService.getStringValue("userIcon");
                if (StringUtil.strNotNull(imgPath)){
                    imgPath = Constants.IMG_SERVER_DOMAIN + imgPath;
                }
                if(StringUtil.strNotNull(imgPath)){
                    imgPath = imgPath.replace("@!us","");
                }
                if(StringUtil.strNotNull(imgPath)){
                    // 显示图片的配置
                    ImageLoader.getInstance().displayImage(imgPath, tag.head, ImageLoaderOptUtils.getHeaderOpt());
                } else {
                    // Cancelling a pending load first stops a recycled row's earlier image from
                    // replacing the default head image.
                    ImageLoader.getInstance().cancelDisplayTask(tag.head);
                    tag.head.setImageResource(R.drawable.head_pic);
                }
            }else {
                tag.delete.setVisibility(View.GONE);
                if(StringUtil.strNotNull(iconUrl)){
                    // 显示图片的配置
                    ImageLoader.getInstance().displayImage(iconUrl, tag.head, ImageLoaderOptUtils.getHeaderOpt());
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(tag.head);
                    tag.head.setImageResource(R.drawable.head_pic);
                }
            }

            // The author badge shows only when the book's author id is known (non-zero) and
            // matches the reply's author.
            if (bookAuthorId != 0 && replyUserId == bookAuthorId) {
                tag.author_icon.setVisibility(View.VISIBLE);
            } else {
                tag.author_icon.setVisibility(View.GONE);
            }

            //判读是否作者是大V、大V名加上颜色
            tag.author.setText(author);
            if(n.isVipUser()){
                tag.author.setTextColor(res.getColor(R.color.orange_main));
                tag.vip_icon.setVisibility(View.VISIBLE);
            }else{
                tag.author.setTextColor(res.getColor(R.color.grey_dark3));
                tag.vip_icon.setVisibility(View.INVISIBLE);
            }

            tag.time.setText(time);
            tag.content.setText(EnumEmoticon.textToEmotion(content, getContext()),TextView.BufferType.SPANNABLE);

            String fansNew = n.getFansNewIcon();
            if (StringUtil.strIsNull(fansNew)){
                tag.imageView_fans_level.setVisibility(View.GONE);
            } else {
                tag.imageView_fans_level.setVisibility(View.VISIBLE);
                // Relative badge paths are prefixed with a fixed image host, while full http URLs
                // are used as given.
                if (!fansNew.startsWith("http")){
                    fansNew = "https://img.reader.example" + fansNew;
                }
                ImageLoader.getInstance().displayImage(fansNew, tag.imageView_fans_level);
            }

            //头像点击
            tag.head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the avatar or the name starts a reply to this reply, with its author
                    // in the prefix.
                    setReplyText(n.getReplyId(), REPLY_TYPE, n.getAuthor());
                }
            });
            tag.author.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setReplyText(n.getReplyId(), REPLY_TYPE, n.getAuthor());
                }
            });
            return v;
        }

        /**
         * Holds a row's child views, found once when the row is inflated and kept as its tag.
         */
        public final class ViewCache {
            public TextView author;
            public TextView time;
            public TextView content;
            public TextView goodCount;
            public TextView delete;
            public ImageView head;
            public CheckBox goodImg;
            public RelativeLayout audio;
            public ImageView audio_btn;
            public TextView duration;
            public TextView site;
            public ImageView imageView_fans_level;
            public LinearLayout goodLayout;
            public ImageView vip_icon, author_icon;


        }
    }

    @Override
    public void clickSendButton(String content) {
        if (!fragment.isNetworkConnected()) {
            alert(res.getString(R.string.network_fail));
            return;
        }
        if (ReaderApplication.getInstance().userIsLogin()) {
            sendReply(content.trim());
        } else {
            alert(R.string.login_before_comment);
            login();
        }
    }

    public void login(){
        activity.startActivityForResult(new Intent(activity, UserLoginActivity.class),
                RESULT_CHAPTER_REPLY);
    }

    public static class DensityUtil {
        /**
         * Adding 0.5 before truncating rounds positive values to the nearest integer: at density
         * 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, so 21px.
         */
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // At density 1.5, 21px gives 14 + 0.5 = 14.5, truncated to 14dp.
            return (int) (pxValue / scale + 0.5f);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the ArrayAdapter also empties listData, the list it wraps, before page 1 is
        // fetched again through the page-load path.
        listAdapter.clear();
        getReply(lastLoadChapter,WHAT_GET_MORE_REPLY, true);
    }

    public boolean sdcardExists() {
        // True only when external storage is mounted read-write.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public boolean onBack() {
        // Returns what the input menu reports for the back press.
        return inputMenu.interceptBackPress();
    }

}
