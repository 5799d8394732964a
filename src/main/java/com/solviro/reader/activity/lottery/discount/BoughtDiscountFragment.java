/*
 * Lists the packages the signed-in user has bought, fetched from "/boughtbale" on a
 * StringSyncThread whose reply comes back through handleMessage. Rows are kept as raw JSONObjects
 * in list, which the adapter receives at construction and which handleMessage refills before
 * notifying the adapter. A fetch starts when the view is created, on pull-to-refresh, on login or
 * logout broadcasts, shortly after a buy broadcast, and on login result code 1. Scrolling to the
 * bottom can request an appended page. The empty and error views are hidden before each refresh,
 * and handleMessage shows one of them again depending on the reply.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LocalIntentUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoughtDiscountFragment extends BaseNetListFragment implements RecyclerViewAdapterDiscountBought.OnBookClickListener, ErrorView.IErrorViewListener {

    /**
     * Message id the fetch reply arrives with; handleMessage acts only on this id.
     */
    private static final int WHAT_GET_BOUGHT_DISCOUNT = 1220;
    private static final int WHAT_BUY = 1221;
    /**
     * TYPE_REFRESH and TYPE_ADD are passed with each fetch and read back from the reply's arg1. A
     * refresh replaces the list, while an add appends to it.
     */
    private static final int TYPE_REFRESH = 1222;
    private static final int TYPE_ADD = 1224;
    private static final int PAGE_SIZE = 2;
    private static final int REQUEST_CODE_LOGIN = 1225;
    private View rootView;
    private RecyclerView recyclerView;
    RecyclerViewAdapterDiscountBought adapterDiscount;
    private SmartRefreshLayout smartRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    private ErrorView errorView;
    private StringSyncThread thread;
    private View emptyView;
    private List<JSONObject> list = new ArrayList<>();
    int pageNo = 1;
    /**
     * Last completely visible adapter position; upward scrolls leave it unchanged.
     */
    double lastVisibleItem;
    /**
     * True from the start of a fetch until handleMessage runs, so the scroll listener does not
     * start another page request in between.
     */
    boolean isLoading = false;
    boolean hasNextPage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bought_discount, container, false);
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_discount);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapterDiscount = new RecyclerViewAdapterDiscountBought(getActivity(), list);
        recyclerView.setAdapter(adapterDiscount);
        adapterDiscount.setOnBookClickListener(this);
        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        // Leaves this screen for the package library: posts a "local_notify" broadcast with type
        // TO_BALE_LIBRARY, then finishes the host activity.
        rootView.findViewById(R.id.textView_goto_bale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalIntentUtil.postBroadcast(new Intent().setAction("local_notify").putExtra("type", EnumLocalTType.TO_BALE_LIBRARY.getValue()));
                getActivity().finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0){
                    lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requests the next page once scrolling stops with the last item fully visible.
                // For example, with 10 items, position 9 gives 9 + 1 == 10. hasNextPage must also
                // be true and isLoading false, and pageNo is advanced before the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem + 1 == adapterDiscount.getItemCount()) {
                        if (hasNextPage) {
                            if (!isLoading) {
                                pageNo++;
                                getDiscountData(TYPE_ADD);
                            }
                        }
                    }
                }
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layout_swipe);
        smartRefreshLayout.setOnRefreshListener(this);
        // The layout's own load-more is turned off; paging is handled by the scroll listener
        // above.
        smartRefreshLayout.setEnableLoadmore(false);
        // The first fetch starts here, after errorView, emptyView and smartRefreshLayout are
        // assigned, because clickRefresh and the reply handler both use them.
        clickRefresh();
        // Listens for "local_notify" broadcasts on the activity; the receiver is unregistered in
        // onDestroy.
        getActivity().registerReceiver(localReceiver, new IntentFilter("local_notify"));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(localReceiver);
        // Only the thread from the latest fetch is held, so that is the one cancelled.
        cancelThread(thread);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Each early exit calls finishRefresh itself, because no fetch starts and handleMessage
        // will not stop the refresh indicator.
        if (!isNetworkConnected()) {
            showToast(R.string.network_fail);
            smartRefreshLayout.finishRefresh();
        } else if (!isLogin()) {
            showToast("请先登录");
            smartRefreshLayout.finishRefresh();
        } else {
            clickRefresh();
        }
    }

    /**
     * Dispatches on the "type" extra of "local_notify" broadcasts. A missing or unknown type maps
     * to null and is ignored.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EnumLocalTType tType = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (tType != null) {
                switch (tType) {
                    case BUY_BALE:
                        // After a purchase, the refresh runs 800 ms later on the fragment's
                        // handler rather than at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickRefresh();
                            }
                        }, 800);
                        break;
                    case LOGIN:
                    case LOGOUT:
                        clickRefresh();
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == 1) {
                    clickRefresh();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Skips all view work once the inherited onDestory flag is set.
        if (onDestory) {
            return false;
        }
        // The loading state is cleared for every message, before the message id is checked.
        disLoading();
        isLoading = false;
        JSONObject jsonobject = JsonUtil.getJSONObject((String) message.obj);
        String code = JsonUtil.getString(jsonobject, "code");
        String msg = JsonUtil.getString(jsonobject, "message");

        switch (message.what) {
            case WHAT_GET_BOUGHT_DISCOUNT:
                // Ends pull-to-refresh whether the fetch succeeded or not.
                smartRefreshLayout.finishRefresh();
                boolean success = JsonUtil.getBoolean(jsonobject, "result");
                if (success) {
                    // Only a refresh clears the old rows; an add keeps them and appends after
                    // them.
                    if (message.arg1 == TYPE_REFRESH) {
                        list.clear();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray data = JsonUtil.getJSONArray(jsonobject, "data");
                    // A missing or empty data array shows the empty view. The adapter is still
                    // notified in that case, since a refresh may have cleared the list.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = JsonUtil.getJSONObject(data, i);
                            list.add(jsonObject);
                        }
                        adapterDiscount.notifyDataSetChanged();
                    } else {
                        adapterDiscount.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure the list is hidden. Code "ac-62" shows the empty view, and any
                    // other code shows the error view.
                    recyclerView.setVisibility(View.INVISIBLE);
                    if ("ac-62".equals(code)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    /**
     * 查询套餐的订单信息
     */
    final void getDiscountData(int type) {
        // The thread receives the handler, the "/boughtbale" path, the message id and the type.
        // handleMessage expects that type back in arg1.
        thread = new StringSyncThread(handler, "/boughtbale", WHAT_GET_BOUGHT_DISCOUNT, type);
        thread.execute();
        // Set after execute, so isLoading stays true until handleMessage resets it.
        isLoading = true;
        adapterDiscount.setFooterState(5);
    }

    @Override
    public void onBookClick(int position, String name, JSONObject bookJson) {
        Book book = getBook(bookJson);
        toRead(position, name, book);
    }

    /**
     * Builds a Book with the name, the id and a cover URL prefixed with
     * Constants.IMG_SERVER_DOMAIN. A null bookJson yields a Book with none of these set.
     */
    private Book getBook(JSONObject bookJson) {
        Book book = new Book();
        if (bookJson != null) {
            book.setBookName(JsonUtil.getString(bookJson, "name"));
            book.setBookId(JsonUtil.getInt(bookJson, "id"));
            book.setIconUrlSmall(Constants.IMG_SERVER_DOMAIN + JsonUtil.getString(bookJson, "cover"));
            book.setIntroduce("");
        }
        return book;
    }

    /**
     * Starts ReadActivity with the clicked position under "bookId", plus the name and the Book as
     * extras.
     */
    private void toRead(int position, String bookName, Book book) {
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", position);
        intent.putExtra("bookName", bookName);
        intent.putExtra("book", book);
        getActivity().startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        getDiscountData(TYPE_REFRESH);
    }
}
