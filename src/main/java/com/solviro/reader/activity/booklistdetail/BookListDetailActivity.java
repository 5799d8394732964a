/*
 * Shows one book list, which arrives in the launching Intent as a serialized ShelfListBean: a
 * header with its name, intro and tags, then one row per book with an add-to-shelf button.
 * initData marks books already stored locally and sends a click-count request for the list.
 * Tapping a row opens book details. Tapping the button runs bookFollow, which sends a follow
 * request on a StringSyncThread. Replies come back through the handler to handleMessage, told
 * apart by their what codes. A successful follow saves the book and broadcasts "local_notify",
 * which this activity also receives to mark the matching row as already on the shelf.
 */
package com.solviro.reader.activity.booklistdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 书单详情
 */
public class BookListDetailActivity extends BaseFragmentActivity {
    /**
     * These what codes are passed to each StringSyncThread and switched on in handleMessage, so a
     * follow reply can be told from a click-count reply.
     */
    private static final int WHAT_BOOK_FOLLOW = 1;
    private static final int WHAT_BOOKLIST_CLICK_NUM = 2;
    @BindView(R.id.fl_root_view)
    RelativeLayout flRootView;
    @BindView(R.id.toolbar)
    RelativeLayout toolBar;
    @BindView(R.id.recycler_view_booklist_detail)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    ErrorView errorView;
    /***
     * 加入书架按钮
     */
    TextView addLibBtn;
    Unbinder unbinder;
    /**
     * The adapter is given these same item objects, so a setAdd change made here shows up after
     * notifyDataSetChanged.
     */
    List<ShelfListBean.ListBeanX> bookList;
    BookListDetailAdapter bookAdapter;

    /**
     * Sent in the click-count request and again in the EventClick posted when that request returns
     * "ob-3".
     */
    private String shelfId;
    @OnClick(R.id.img_toolbar_back)
    void onViewClick(View v){

        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_detail);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        // The receiver is registered only after initData, so it never runs before bookList is set.
        // It is unregistered in onDestroy.
        registerReceiver(localReceiver, new IntentFilter("local_notify"));
    }

    private void initView() {
        setToolBarHeight(flRootView, toolBar, "书单详情");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookAdapter = new BookListDetailAdapter();
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's position is used directly as an index into bookList.
                int bookId = bookList.get(position).getBookId();
                ActivityUtils.goBookDetailActivity(BookListDetailActivity.this, bookId);//进入书籍详情界面
            }
        });

        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {   //详情加入书架点击事件
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The loading view is shown first. bookFollow hides it again right away when the
                // book is already local or there is no network; otherwise handleMessage hides it.
                showLoadingView(View.VISIBLE);
                int bookId = bookList.get(position).getBookId();
                bookFollow(bookId);
                // handleMessage reads this field when the follow reply arrives, so it holds the
                // button from the latest tap. A second tap before the first reply replaces it and
                // cancels the first request.
                addLibBtn = (TextView) view;
            }
        });
    }

    //初始化数据
    private void initData() {
        // Precondition: the Intent must carry a ShelfListBean under "shelfListBean". Without it,
        // getShelfId is called on null and throws.
        ShelfListBean shelfListBean = (ShelfListBean) getIntent().getSerializableExtra("shelfListBean");
        shelfId = shelfListBean.getShelfId();
        bookList = shelfListBean.getList();
        // Any book already found in local BookService storage is flagged as added, so its button
        // starts disabled.
        for(int i = 0; i < bookList.size(); i++){
            ShelfListBean.ListBeanX bookItem = bookList.get(i);
            //判断本地是否存在该书,有则置true
            Book book = BookService.getBook(bookItem.getBookId());
            if(book != null)
                bookItem.setAdd(true);
        }
        bookAdapter.setNewData(bookList);
        bookAdapter.addHeaderView(getHeadView(shelfListBean));
        // One click-count request is sent per onCreate.
        updataClickNum(shelfId);

    }


    /**
     * Returns true for null, for the literal text "null", or for blank text; for example, "   "
     * counts as empty.
     */
    public boolean isNull(String j) {
        return (j == null || j.equals("null") || j.trim().length() == 0);
    }

    //初始化头部数据
    private View getHeadView(ShelfListBean shelfListBean) {
        List<String> tagList = shelfListBean.getAllTags();
        View headView = View.inflate(this, R.layout.layout_booklist_detail_headview, null);
        LinearLayout tagLayout = (LinearLayout) headView.findViewById(R.id.ll_tags);
        TextView className = (TextView) headView.findViewById(R.id.tv_class_name);
        className.setText(shelfListBean.getShelfName());
        TextView describe = (TextView) headView.findViewById(R.id.tv_discribe);
        // An empty intro hides the whole describe block. Otherwise the text gets a three-space
        // indent.
        if (isNull(shelfListBean.getIntro()))
            headView.findViewById(R.id.ll_describe).setVisibility(View.GONE);
        else
            describe.setText("   " + shelfListBean.getIntro());
        // Tags get a 4dp left margin and 5dp horizontal padding. Their vertical padding passes the
        // raw value 2, which is pixels regardless of density.
        int leftPadding = DensityUtil.dip2px(this, 4);
        int topPadding = DensityUtil.dip2px(this, 2);
        int midPadding = DensityUtil.dip2px(this, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftPadding;
        for (int i = 0; i < tagList.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(tagList.get(i));
            tv.setTextColor(Color.parseColor("#b2b2b2"));
            tv.setBackgroundResource(R.drawable.shape_solviro_type_gray_bg);
            tv.setPadding(midPadding, 2, midPadding, 2);
            tv.setTextSize(10f);
            // Only tags after the first get the left margin, so the first one sits flush with the
            // layout edge. All later tags share this one params object.
            if (i > 0) tv.setLayoutParams(params);
            tagLayout.addView(tv);
        }

        return headView;
    }


    /**
     * 加入书架
     */
    final void bookFollow(int bookId) {
        // Local storage is checked first, so a book that is already saved gets a toast instead of
        // a network request.
        Book book = BookService.getBook(bookId);
        if (book == null) {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                // Any follow request still running is cancelled, so only the newest reply updates
                // addLibBtn.
                cancelThread(followSyncThread);
                showLoadingView(View.VISIBLE);
                followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
                followSyncThread.execute();
            } else {
                showLoadingView(View.GONE);
                Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        }else {
            showLoadingView(View.GONE);
            SolviRoToast.showToast("书架中已存在");
        }

    }

    private StringSyncThread clickSyncThread;

    /**
     * 书单点击数接口
     */
    private void updataClickNum(String shelfId) {
        Map<String, String> pramas = new HashMap<>(16);
        pramas.put("shelfId", shelfId);
        clickSyncThread = new StringSyncThread(handler, "/apk/welfare/click/shelf?shelfId=" + shelfId, WHAT_BOOKLIST_CLICK_NUM);
        clickSyncThread.execute();
    }

    private StringSyncThread followSyncThread;

    final void showLoadingView(int visibility) {
        loadingView.setVisibility(visibility);
    }

    private void showErrowView(int visibility) {
        errorView.setVisibility(visibility);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every reply hides the loading view and is parsed for "code" and "message" before being
        // dispatched on msg.what.
        showLoadingView(View.GONE);
        String result = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        String code = JsonUtil.getString(jsonObject, "code");
        String message = JsonUtil.getString(jsonObject, "message");
        switch (msg.what) {
            case WHAT_BOOK_FOLLOW://判断是否加入书架
                // Success is read from the boolean "result" field. The "data" object becomes a
                // Book. If that Book is not null, the button is disabled and relabelled, the book
                // is stamped with the current time in milliseconds as its shelf position, it is
                // saved, and a SHELF_SHOW_ADD broadcast is sent. On failure, the server message is
                // toasted.
                boolean isAddSucess = JsonUtil.getBoolean(jsonObject, "result");
                if (isAddSucess) {
                    JSONObject bookData = JsonUtil.getJSONObject(jsonObject, "data");
                    Book book = BookService.getBook(bookData);
                    if (book != null) {
                        addLibBtn.setEnabled(false);
                        addLibBtn.setText("已在书架");
                        addLibBtn.setTextColor(Color.parseColor("#888888"));
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        sendBroadcast(intent);
                    }
                    showLoadingView(View.GONE);
                } else {
                    SolviRoToast.showToast(message);
                }
                break;
            case WHAT_BOOKLIST_CLICK_NUM:
                // Only reply code "ob-3" posts REFRESH_WELFARE_BOOKLIST with this shelfId on
                // EventBus. Any other code is ignored.
                if (code.equals("ob-3")) {
                    EventBus.getDefault().post(new EventClick(EventClick.REFRESH_WELFARE_BOOKLIST, shelfId));
                }
                break;
        }
        return true;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // followSyncThread is still null if no follow was ever started, so cancelThread is called
        // with null in that case.
        cancelThread(followSyncThread);
        cancelThread(clickSyncThread);
        unregisterReceiver(localReceiver);
    }
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type extra defaults to 0. Any value that getEnum does not map to a type
            // returns null, and the broadcast is ignored.
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (type == null)
                return;
            switch (type) {
                case SHELF_SHOW_ADD:
                    int id = intent.getIntExtra("bookId", 0);
                    // A bookId of 0 means the extra was absent. The loop stops at the first row
                    // with a matching id.
                    if (id != 0) {
                        for (int position = 0; position < bookList.size(); position++) {
                            ShelfListBean.ListBeanX listBean = bookList.get(position);
                            if (id == listBean.getBookId()) {
                                listBean.setAdd(true);//显示已在书架
                                bookAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    };
}
