/*
 * One tab of a book's review list. onCreateView reads showType, book name and author id from its
 * arguments and bookId from the host activity's intent, then starts a StringSyncThread on
 * "/book/{bookId}". handleMessage takes reviewList.data, filters it on the best tab, marks every
 * row with comment=true and sorts it newest or most-replied first. Once loaded, the count and tab
 * label go to the ReviewListActivity header whenever this tab is the visible one, and a review
 * returned from the editor is put at the top.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailAdapter;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 作品书评的一页：书评取自作品详情（/book/{bookId} 的 reviewList，可用缓存）。
 * showType：time 按时间、best 只看精华、reply 按回复数
 */
public class ReviewListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final int WHAT_REVIEW_LIST = 1;
    private static final String TYPE_BEST = "best";
    private static final String TYPE_REPLY = "reply";

    private String showType;
    private String bookName;
    private int bookId;
    private int bookUserId;
    /**
     * Lets setUserVisibleHint skip the header until data exists; a tab shown before loading gets
     * its header from showList instead.
     */
    private boolean isLoaded;
    private List<JSONObject> reviewList = new ArrayList<>();
    private BookDetailAdapter adapter;
    private View emptyView;
    private StringSyncThread reviewThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review_list, container, false);
        showType = getArguments().getString("showType");
        bookName = getArguments().getString("bookName");
        bookUserId = getArguments().getInt("authorId");
        // Taken from the activity's intent, not the arguments; without the extra it is 0 and the
        // request goes to "/book/0".
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        setLoadingView(rootView);
        emptyView = rootView.findViewById(R.id.text_review_empty);
        ListView listView = (ListView) rootView.findViewById(R.id.list_review);
        adapter = new BookDetailAdapter(getActivity(), reviewList, 1);
        adapter.setAuthorId(bookUserId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loading();
        reviewThread = new StringSyncThread(handler, "/book/" + bookId, WHAT_REVIEW_LIST, true);
        reviewThread.execute();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(reviewThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After onDestroy or once detached from its activity, the message is refused so no view of
        // a gone fragment is touched.
        if (onDestory || !isAdded()) {
            return false;
        }
        if (msg.what == WHAT_REVIEW_LIST) {
            disLoading();
            JSONObject reviewObj = JsonUtil.getJSONObject(JsonUtil.getJSONObject((String) msg.obj), "reviewList");
            // A zero or missing bookUserId keeps the author id from the arguments.
            if (JsonUtil.getInt(reviewObj, "bookUserId") != 0) {
                bookUserId = JsonUtil.getInt(reviewObj, "bookUserId");
                adapter.setAuthorId(bookUserId);
            }
            JSONArray array = JsonUtil.getJSONArray(reviewObj, "data");
            reviewList.clear();
            // A null array leaves the list empty, and showList then shows the empty view.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject review = JsonUtil.getJSONObject(array, i);
                // On the best tab a review stays only if it is flagged best or top; every other
                // tab keeps all rows.
                if (!TYPE_BEST.equals(showType) || JsonUtil.getBoolean(review, "best") || JsonUtil.getBoolean(review, "top")) {
                    // Every row kept gets comment=true, as does a review added later in
                    // onActivityResult.
                    JsonUtil.put(review, "comment", true);
                    reviewList.add(review);
                }
            }
            Collections.sort(reviewList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    // Descending because o2 is compared with o1: replyCount 12, 3, 7 sorts to 12,
                    // 7, 3; any showType other than reply sorts by updateTime.
                    String key = TYPE_REPLY.equals(showType) ? "replyCount" : "updateTime";
                    return Long.compare(JsonUtil.getLong(o2, key), JsonUtil.getLong(o1, key));
                }
            });
            isLoaded = true;
            showList();
        }
        return super.handleMessage(msg);
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(reviewList.isEmpty() ? View.VISIBLE : View.GONE);
        // Only the visible tab updates the shared header, so a hidden tab that finishes loading
        // later does not overwrite the visible tab's count.
        if (getUserVisibleHint()) {
            showHeadInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isLoaded) {
            showHeadInfo();
        }
    }

    private void showHeadInfo() {
        // Any showType other than best or reply is labeled 最新.
        String type = TYPE_BEST.equals(showType) ? "精华" : TYPE_REPLY.equals(showType) ? "按回复" : "最新";
        ((ReviewListActivity) getActivity()).setHeadInfo(reviewList.size(), type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject review = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);
        // The id comes from the row's JSON, taken through the adapter at the clicked position.
        intent.putExtra("reviewId", JsonUtil.getInt(review, "reviewId"));
        // "reply" means a chapter reply to the detail screen; every row here is a book review.
        intent.putExtra("showType", TYPE_REPLY.equals(showType) ? "time" : showType);
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookUserId", bookUserId);
        startActivity(intent);
    }

    /**
     * 发表书评后（EditReviewActivity 返回 100，extra "review"）把新书评放在最前面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as with a cancelled result, gives a null review, and the branch below is
        // skipped.
        JSONObject review = data == null ? null : JsonUtil.getJSONObject(data.getStringExtra("review"));
        // The adapter is set only in onCreateView, so a result that arrives before the view exists
        // is dropped.
        if (resultCode == 100 && review != null && adapter != null) {
            JsonUtil.put(review, "comment", true);
            // Inserted at the front without sorting again, so the new review stays first on every
            // tab.
            reviewList.add(0, review);
            showList();
        }
    }
}
