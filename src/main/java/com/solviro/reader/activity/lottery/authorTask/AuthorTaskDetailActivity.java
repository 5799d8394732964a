/*
 * Shows one author task, fetched by the missionId passed in the launching Intent, and lets the
 * user vote for the task's book, add the book to the shelf or start reading it. onCreate binds the
 * views and calls loadData. Its reply comes back through handleMessage under
 * WHAT_AUTHORTASK_DETAIL, fills the screen, and sets bookId and book, which the shelf, vote and
 * read actions then rely on. Vote clicks post to the vote URL, and their replies return through
 * handleMessage under the diamond or support code; a successful vote calls loadData again. The
 * progress dialog field pd is shared by the vote and shelf requests, and each dismisses it when
 * its reply arrives.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorTaskDetailActivity extends BaseFragmentActivity implements View.OnClickListener {


    @BindView(R.id.iv_book_img)
    ImageView iv_book_img;
    @BindView(R.id.book_name)
    TextView book_name;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.tv_jiangli)
    TextView tv_jiangli;
    @BindView(R.id.card_author_detial)
    View card_author_detial;
    @BindView(R.id.tv_shelf)
    TextView tv_shelf;
    @BindView(R.id.tv_add_shelf)
    TextView tv_add_shelf;
    @BindView(R.id.task_detail_one)
    TextView task_detail_one;
    @BindView(R.id.task_detail_two)
    TextView task_detail_two;
    @BindView(R.id.task_detail_three)
    TextView task_detail_three;
    @BindView(R.id.tv_suthor_summary)
    TextView tv_suthor_summary;
    @BindView(R.id.loading_view)
    View  loading_view;
    @BindView(R.id.rl_content)
    RelativeLayout  rl_content;
    @BindView(R.id.task_detail_read)
    TextView  tv_taskAddShelf;
    @BindView(R.id.imageView5)
    ImageView guaguaCard;

    /**
     * These views are looked up by id in initView rather than bound by annotation, so they stay
     * null until initView runs after ButterKnife.bind in onCreate.
     */
    View mainLayout;
    View bottomLayout;
    View emptyView;
    LinearLayout voteLayout;
    TextView taskDetailTime;
    TextView taskDetailStatus;
    TextView taskDetailCount;
    TextView taskDetailToast;
    TextView taskDetailFile;
    TextView taskDetailVote;
    TextView taskDetailCard;
    TextView taskDetailDiamond;
    TextView taskDetailSupport;
    /**
     * One dialog shared by vote and shelf requests; a new request overwrites the field, so only
     * the latest dialog can be dismissed from here.
     */
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_task_detail);
        // Binding must come before setToolBarHeight, which is handed the bound rootView; called
        // earlier it would receive null.
        ButterKnife.bind(this);
        View  titleView = findViewById(R.id.toolbar);
        setToolBarHeight(rootView,titleView, "任务详情");
        // A missing extra gives missionId 0, which is still put into the detail URL unchanged.
        missionId = getIntent().getIntExtra("missionId",0);
        initView();
        loadData();
    }

    @BindView(R.id.root)
    View rootView;

    /**
     * Finds the unannotated views, underlines the help-file link, and routes all clicks on the
     * file link, shelf button, vote toggle, card, diamond and support views to onClick.
     */
    private void initView(){
        mainLayout = findViewById(R.id.mainLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        emptyView = findViewById(R.id.task_emptyView);
        voteLayout = (LinearLayout)findViewById(R.id.voteLayout);
        taskDetailTime = (TextView)findViewById(R.id.task_detail_time);
        taskDetailStatus = (TextView)findViewById(R.id.task_detail_status);
        taskDetailCount = (TextView)findViewById(R.id.task_detail_count);
        taskDetailToast = (TextView)findViewById(R.id.task_detail_toast);
        taskDetailFile = (TextView)findViewById(R.id.task_detail_file);
        taskDetailFile.setOnClickListener(this);
        taskDetailFile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //设置文字下划线
        taskDetailFile.getPaint().setAntiAlias(true);//抗锯齿
        taskDetailVote = (TextView)findViewById(R.id.task_detail_vote);
        taskDetailCard = (TextView)findViewById(R.id.task_detail_card);
        taskDetailDiamond = (TextView)findViewById(R.id.task_detail_diamond);
        taskDetailSupport = (TextView)findViewById(R.id.task_detail_support);
        tv_taskAddShelf.setOnClickListener(this);
        taskDetailVote.setOnClickListener(this);
        taskDetailCard.setOnClickListener(this);
        taskDetailDiamond.setOnClickListener(this);
        taskDetailSupport.setOnClickListener(this);
    }
    /**
     * The label text doubles as state: onClick compares it with "加入书架" to decide whether to
     * follow, so the two strings must stay in step; the shelf check reads the local BookService
     * store, not the server.
     */
    private void setFollowStatus() {
        if (tv_taskAddShelf == null) {
            return;
        }
        Book book = BookService.getBook(bookId);
        tv_taskAddShelf.setText(book != null ? "已在书架" : "加入书架");
        tv_taskAddShelf.setTextColor(book != null ? ContextCompat.getColor(this, R.color.grey_dark3) : ContextCompat.getColor(this, R.color.orange_main));
    }
    /**
     * Held so a new vote can hand the previous vote thread to cancelThread before replacing it.
     */
    private StringSyncThread taskDetailThread;
    private StringSyncThread voteSyncThread;
    int  missionId = 0;
    /**
     * Stays 0 until a detail reply containing a book sets it; the read, shelf and vote actions use
     * whatever value it holds when clicked.
     */
    int  bookId = 0;

    /**
     * Requests ANDROID_URL_MISSION_DETAIL + "/" + missionId + "/detail"; the reply string arrives
     * in handleMessage under WHAT_AUTHORTASK_DETAIL, which later hides the loading view shown
     * here.
     */
    private  void loadData(){
        taskDetailThread = new StringSyncThread(handler,SolviRoApi.ANDROID_URL_MISSION_DETAIL +"/"+missionId+"/detail", WHAT_AUTHORTASK_DETAIL);
        taskDetailThread.execute();
        loading_view.setVisibility(View.VISIBLE);
    }
    /**
     * Resumes at the bookmarked chapter, or chapter 0 with no bookmark; toRead does nothing while
     * book is still null.
     */
    @OnClick({ R.id.tv_execute})
    public   void  goReadBook(){
        Bookmark mark = BookmarkService.getBookmark(bookId);
        int chapterId =  mark != null ? mark.getChapterId() : 0;
        toRead(book, chapterId);
    }
    /**
     * Distinct what codes (41, 42, 43) that tell handleMessage which request a reply belongs to.
     */
    private final int WHAT_AUTHORTASK_DETAIL = 0x29;
    public final static int WHAT_AUTHORTASK_DIAMOND = 0x2a;
    public final static int WHAT_AUTHORTASK_SUPPORT = 0x2b;
    /**
     * Built from the detail reply by parseDetailJsonToBook and handed to ReadActivity; null until
     * then or when the reply has no book.
     */
    Book book;
    /**
     * Every message carries its reply string in msg.obj and is parsed once; whichever case runs,
     * super.handleMessage is called afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
            JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
            switch (msg.what) {
                case WHAT_AUTHORTASK_DETAIL: {
                    // A false or absent status shows the empty view in place of the task content.
                    if(JsonUtil.getBoolean(json,"status")) {
                        JSONObject data = JsonUtil.getJSONObject(json, "data");
                        if (data != null) {
                            JSONObject book = JsonUtil.getJSONObject(data, "book");
                            if (book != null) {
                                // The cover path from the reply is appended to a fixed image host.
                                ImageLoader.getInstance().displayImage("https://img.bookcovers.example" + JsonUtil.getString(book, "iconUrlSmall"), iv_book_img, ImageLoaderOptUtils.getBookCoverOpt());
                                book_name.setText(JsonUtil.getString(book, "name"));
                                // Set before setFollowStatus so the shelf lookup uses this book's
                                // id.
                                bookId = JsonUtil.getInt(book, "id");
                                setFollowStatus();
                            } else {
                                // Without a book the whole book card is hidden, and bookId keeps
                                // its previous value.
                                card_author_detial.setVisibility(View.GONE);
                            }
                            JSONObject author = JsonUtil.getJSONObject(data, "authorVO");
                            if (author != null) {
                                this.author.setText(JsonUtil.getString(author, "name"));
                            }
                            // the card count is read from the top-level response, not from "data"
                            String card = JsonUtil.getInt(json, "leftCard")+"";
                            // The prefix "已获取" has 3 characters, so the orange span starts at
                            // index 3; with leftCard 12, card is "12" and the span covers indices
                            // 3 to 5.
                            SpannableString ss = new SpannableString("已获取"+card+ "张刮刮卡");
                            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_main)),3,card.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            taskDetailCount.setText(ss);
                            // No cards left shows the task_ticket2 image; any other count shows
                            // task_ticket.
                            if(JsonUtil.getInt(json, "leftCard") == 0) {
                                guaguaCard.setImageResource(R.drawable.task_ticket2);
                            }else {
                                guaguaCard.setImageResource(R.drawable.task_ticket);
                            }
                            // Type 1 means recommend tickets, any other value diamond tickets;
                            // number 5 with type 1 gives "5张推荐票=1张刮刮卡".
                            String tpye = "张钻石票";
                            if(JsonUtil.getInt(data, "type") == 1) {
                                tpye = "张推荐票";
                            }
                            tv_jiangli.setText(JsonUtil.getInt(data, "number") + tpye +"=1张刮刮卡");
                            // The "follow" flag shows or hides both shelf views together.
                            tv_shelf.setVisibility(JsonUtil.getBoolean(data, "follow") ? View.VISIBLE : View.GONE);
                            tv_add_shelf.setVisibility(JsonUtil.getBoolean(data, "follow") ? View.VISIBLE : View.GONE);
                            JSONObject lottery = JsonUtil.getJSONObject(data, "lottery");
                            if (lottery != null) {
                                // algorithmType 1 is labelled a random draw; every other value is
                                // labelled first come, first served.
                                task_detail_one.setText(JsonUtil.getString(lottery, "mtb") + "岩币");
                                task_detail_two.setText(1 == JsonUtil.getInt(lottery, "algorithmType") ? "随机抽奖" : "先到先得");
                            }
                            task_detail_three.setText(JsonUtil.getBoolean(data, "repeat") ? "重复参与" : "不可重复");
                            tv_suthor_summary.setText(JsonUtil.getString(data, "content"));
                            // The book JSONObject here is the local from the reply, not the field,
                            // so a reply without a book leaves this.book null.
                            this.book = parseDetailJsonToBook(book, JsonUtil.getString(author, "name"));
                            long currentMillis = System.currentTimeMillis();
                            // Only the start time decides the label: a start one hour ahead gives
                            // status2 = -3600000, so the task shows "未开始" in white; zero or any
                            // later moment shows "进行中" in orange.
                            long status2 = currentMillis - JsonUtil.getLong(data, "startTime");
                            Log.e("flag", "----------------------status2:" + status2 + "-----currentMillis:" + System.currentTimeMillis()+"-----startTime:"+JsonUtil.getLong(data, "startTime"));
                            taskDetailStatus.setText(status2 < 0 ? "未开始" : "进行中");
                            taskDetailStatus.setTextColor(status2 < 0 ? Color.WHITE : getResources().getColor(R.color.orange_main));
                            taskDetailStatus.setBackgroundResource(status2 < 0 ? R.drawable.shape_author_task_button_bg1 : R.drawable.shape_author_task_button_bg);
                            // The short month-day format is used for the start-to-end range; the
                            // full format below is used for the stop notice.
                            SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");
                            String startTime = sd.format(new Date(JsonUtil.getLong(data, "startTime")));
                            String endTime = sd.format(new Date(JsonUtil.getLong(data, "endTime")));
                            taskDetailTime.setText(startTime + " 至 " + endTime);
                            sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            endTime = sd.format(new Date(JsonUtil.getLong(data, "endTime")));
                            SpannableString ss2 = new SpannableString("该任务将于"+ endTime + "停止。届时将不再显示，且无法领取奖励，请尽快完成任务、领取奖励。新的任务将陆续推出，敬请期待！");
                            // "该任务将于" has 5 characters, so the red span begins at index 5 and
                            // covers exactly the formatted end time.
                            ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.author_task_detial_red)),5,endTime.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            taskDetailToast.setText(ss2);
                        }

                        // The loading view is hidden on both the success and failure paths.
                        loading_view.setVisibility(View.GONE);
                    }else {
                        // The main and bottom layouts become INVISIBLE rather than GONE, so they
                        // keep their space while the empty view shows.
                        loading_view.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.INVISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Content is revealed after either path, so the empty view or filled details
                    // appear only once the reply is handled.
                    rl_content.setVisibility(View.VISIBLE);
                    break;
                }
                case WHAT_AUTHORTASK_DIAMOND:
                    handleBookVoteDiamondResult(json);
                    break;
                case WHAT_AUTHORTASK_SUPPORT:
                    handleBookVoteRecommendResult(json);
                    break;
                default:
            }
        return super.handleMessage(msg);
    }
    /**
     * Handles the support-vote reply. On success it toasts and reloads the detail so counts
     * refresh; code "ac-62" forces logout and a login; any other failure shows the server message,
     * or "投票失败" when it is empty.
     */
    private void handleBookVoteRecommendResult(JSONObject json) {
        if (pd != null) {
            pd.dismiss();
        }

        if (JsonUtil.getBoolean(json, "result")) {
            Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
            loadData();
        } else {
            final String errorCode = JsonUtil.getString(json, "code");

            if("ac-62".equals(errorCode)) {
                Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String msg = JsonUtil.getString(json, "message");
                Toast.makeText(this, StringUtil.strIsNull(msg) ? "投票失败" : msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same handling as the recommend-vote reply, applied to the diamond-vote reply.
     */
    private void handleBookVoteDiamondResult(JSONObject json) {
        if (pd != null) {
            pd.dismiss();
        }

        if (JsonUtil.getBoolean(json, "result")) {
            Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
            loadData();
        } else {
            final String errorCode = JsonUtil.getString(json, "code");

            if("ac-62".equals(errorCode)) {
                Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String msg = JsonUtil.getString(json, "message");
                Toast.makeText(this, StringUtil.strIsNull(msg) ? "投票失败" : msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both vote branches follow one pattern: login check, network check, vote type from
     * SiteTypeUtil, progress dialog, then a POST whose reply comes back under its own what code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.task_detail_file:
                Intent intent1 = new Intent(this,WebActivity.class);
                intent1.putExtra("loadUrl","file:///android_asset/author_task_support.html");
                intent1.putExtra("title","推荐票/钻石票");
                startActivity(intent1);
                break;
            case R.id.task_detail_read:
                // Follows only when the label still reads "加入书架"; otherwise the book is already on
                // the local shelf.
                if("加入书架".equals(tv_taskAddShelf.getText().toString())){
                    bookFollow(bookId);
                }else {
                    SolviRoToast.showToast("已在书架中！");
                }
                break;
            case R.id.task_detail_vote:
                // INVISIBLE becomes VISIBLE; VISIBLE or GONE becomes INVISIBLE.
                voteLayout.setVisibility(voteLayout.getVisibility()==View.INVISIBLE?View.VISIBLE:View.INVISIBLE);
                break;
            case R.id.task_detail_card:
                Intent intent = new Intent(this,CardActivity.class);
                startActivity(intent);
                break;
            case R.id.task_detail_diamond:
                // This early return sends no vote. So do the null vote-type return and the ones
                // in the support branch.
                if(!isLogin()) {
                    Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(ReaderApplication.getInstance().isNetworkConnected()){
                    EnumBookVoteType voteType = SiteTypeUtil.getVoteDiamondType();
                    if(voteType == null) {
                        return;
                    }
                    // Cancelable dialog; handleBookVoteDiamondResult dismisses it.
                    pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    // Only one vote request is meant to run, so any earlier vote thread is handed
                    // to cancelThread first.
                    cancelThread(voteSyncThread);
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", voteType.getValue());
                    // Votes for bookId as it stands, which is 0 if no detail reply has set it.
                    voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_AUTHORTASK_DIAMOND, params);
                    voteSyncThread.execute(EnumMethodType.POST);
                }else{
                    Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
                }
                // The detail is reloaded once a successful vote reply arrives.
                break;
            case R.id.task_detail_support:
                if(!isLogin()) {
                    Toast.makeText(this, R.string.login_before_vote, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(ReaderApplication.getInstance().isNetworkConnected()){
                    EnumBookVoteType voteType = SiteTypeUtil.getVoteSupportType();
                    if(voteType == null) {
                        return;
                    }
                    pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    cancelThread(voteSyncThread);
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", voteType.getValue());
                    voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_AUTHORTASK_SUPPORT, params);
                    voteSyncThread.execute(EnumMethodType.POST);
                }else{
                    Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A null book means no detail has supplied one yet, so nothing starts.
     */
    private void toRead(Book book, int chapterId) {
        if (book != null) {
            Intent intent = new Intent(this, ReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("bookName", book.getBookName());
            intent.putExtra("book", book);
            startActivity(intent);
        }
    }
    /**
     * Builds the Book passed to ReadActivity from the detail's book JSON, returning null when the
     * reply had none; it is flagged as recommended but with its recommendation hidden.
     */
    private Book parseDetailJsonToBook(JSONObject book, String authorName) {
        if (book == null) {
            return null;
        }
        Book result = new Book();
        result.setBookId(JsonUtil.getInt(book, "id"));
        result.setIconUrlSmall(JsonUtil.getString(book, "iconUrlSmall"));
        result.setBookName(JsonUtil.getString(book, "name"));
        result.setAuthorName(authorName);
        result.setShowRecommend(false);
        result.setRecommend(true);
        return result;
    }

    // 加入书架
    private void bookFollow(int bookId) {
        // Skips the request if the book is already in the local store, and stops with a toast when
        // offline, before any dialog is shown.
        if (BookService.getBook(bookId) == null) {
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                SolviRoToast.showToast(R.string.network_fail);
                return;
            }

            pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
            Map<String, Object> params = new HashMap<>();
            // Both callbacks dismiss the dialog; on success the reply string is parsed and passed
            // to followCallback.
            new NetModel().doGet("/book/follow/" + bookId + "?add=true", params, new NetModel.ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String bookDetailJson) {
                    pd.dismiss();
                    followCallback(JsonUtil.getJSONObject(bookDetailJson));
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    pd.dismiss();
                    SolviRoToast.showToast("加入书架失败");
                }
            });
        }
    }
    /**
     * On success it stores the returned book locally, broadcasts "local_notify" so shelf views can
     * show the addition, and refreshes the button label. A reply without book data still refreshes
     * the label and shows success.
     */
    final void followCallback(JSONObject json) {
        if (JsonUtil.getBoolean(json, "result")) {
            Book book = BookService.getBook(JsonUtil.getJSONObject(json, "data"));

            if(book != null) {
                // The current time in milliseconds becomes the shelf position, so a newer addition
                // gets a larger value.
                book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                BookService.addOrUpdateBook(book);

                // 发送通知，数据变化
                Intent updateIntent = new Intent("local_notify");
                // Receivers get the book id and the SHELF_SHOW_ADD type value.
                updateIntent.putExtra("bookId", book.getBookId());
                updateIntent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                sendBroadcast(updateIntent);
            }
            // Re-reads the local store, so the label only changes if addOrUpdateBook saved the
            // book.
            setFollowStatus();
            SolviRoToast.showToast("加入书架成功");
        } else {
            SolviRoToast.showToast("操作失败，请稍后再试");
        }
    }

}
