/*
 * Shows a list of book categories and, on the same screen, a live search-result list that the host
 * drives through textChange. Category data and search replies both arrive as JSON strings through
 * handleMessage, which routes on msg.what. The search case rebuilds jsonList and the suggestion
 * chips in flowLayout, while the other cases append to sortList. Each search is tagged with
 * searchVersion, so a slower reply to an older query cannot overwrite a newer one. Both lists
 * share onItemClick, which opens either a category's book list or a single book. onCreate must run
 * before onCreateView, because the views are bound to the adapters it builds.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.HomeSearchAdapter;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONObject;

public class SortListFrame extends BaseNetListFragment {
    private View likeLayout;
    private View sortLayout;
    private TextView emptyView;

    private static final int WHAT_SEARCH_RESULT = 37754578;
    private LayoutInflater inflater;
    private StringSyncThread searchThread;
    /**
     * Counter raised by every new search and by clearing the query; search replies tagged with a
     * lower value are ignored.
     */
    private int searchVersion;

    private ListView listView_sort;
    private BaseHomeAdapter searchAdapter;
    /**
     * Backing rows for the category list; only handleMessage adds to it, and it is never cleared,
     * so each category reply appends after the rows already there.
     */
    private List<JSONObject> sortList = new ArrayList<>();
    private static final int WHAT_SORT = 0x0000001;

    private FlowLayout flowLayout;

    private OnClickSearchLikeListener onClickSearchLikeListener;

    @Override
    public String getRelUrl() {
        return "/sort/list";
    }

    @Override
    public boolean isUseCache() {
        return false;
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listAdapter, inherited from the base class, shows the categories from sortList, while
        // searchAdapter shows search hits from the inherited jsonList; both must exist before
        // onCreateView attaches them.
        listAdapter = new SortAdapter(getActivity(), R.layout.sort_item, sortList);
        searchAdapter = new HomeSearchAdapter(getActivity(), R.layout.home_list_book_item, R.layout.home_list_book_item_header, jsonList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_sort, null);

        // The category list and the search list sit in one layout, and textChange toggles which
        // one is visible; both report clicks to this fragment, and onItemClick tells them apart by
        // parent.
        listView_sort = (ListView) view.findViewById(R.id.list_view_sort);
        listView_sort.setOnItemClickListener(this);
        listView_sort.setAdapter(listAdapter);


        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setAdapter(searchAdapter);

        flowLayout = (FlowLayout) view.findViewById(R.id.flowLayout_search_like);
        sortLayout = view.findViewById(R.id.book_sort_layout);
        likeLayout = view.findViewById(R.id.book_like_layout);

        emptyView = (TextView) view.findViewById(R.id.empty_view);
        setLoadingView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending search so its reply is not applied to views that are gone.
        cancelThread(searchThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean flag = true;
        // Once onDestory is set, replies are dropped and false is returned to report the message
        // as not handled.
        if (!onDestory) {
            // Every reply ends the loading state, whichever request it answers.
            disLoading();

            String string = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(string);
            switch (msg.what) {
                case WHAT_SORT:
                    if (JsonUtil.getBoolean(json, "result")) {
                        JSONArray array = JsonUtil.getJSONArray(json, "data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                sortList.add(JsonUtil.getJSONObject(array, i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                    break;
                case WHAT_SEARCH_RESULT:
                    // Only the newest search counts: typing "a" then "ab" sends versions 1 and 2,
                    // and if the reply for 1 arrives last, its arg1 of 1 is below 2, so it is
                    // discarded and false is returned.
                    if (msg.arg1 >= searchVersion) {
                        listView.setVisibility(View.VISIBLE);
                        if (JsonUtil.getBoolean(json, "result")) {
                            jsonList.clear();
                            JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");

                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
                                }
                            }

                            // The empty hint shows only when the search produced no rows; the old
                            // chips are removed before the "matchBook" suggestions are rebuilt,
                            // and the suggestion section is hidden when there are none.
                            emptyView.setText(getString(R.string.no_book_found));
                            emptyView.setVisibility(searchAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                            flowLayout.removeAllViews();
                            JSONArray matchBookArray = JsonUtil.getJSONArray(json, "matchBook");
                            if (matchBookArray != null && matchBookArray.length() > 0) {
                                likeLayout.setVisibility(View.VISIBLE);

                                for (int i = 0; i < matchBookArray.length(); i++) {
                                    // jsonObject is final so that each chip's click handler keeps
                                    // its own entry and opens that entry's bookId.
                                    final JSONObject jsonObject = JsonUtil.getJSONObject(matchBookArray, i);
                                    if (jsonObject != null) {
                                        String name = JsonUtil.getString(jsonObject, "name");
                                        View itemLikeView = inflater.inflate(R.layout.list_item_search_like, null);
                                        TextView textView = (TextView) itemLikeView.findViewById(R.id.textView);
                                        textView.setText(name);
                                        Context context = getContext();
                                        int[] menuItemStyleLight = {R.color.like_orange, R.color.like_green, R.color.like_cyn, R.color.like_blue, R.color.like_purple};
                                        // Math.random() * 5.0 lies in [0, 5), so the cast gives an
                                        // index from 0 to 4 into the five colours, one picked at
                                        // random for each chip.
                                        textView.setTextColor(ContextCompat.getColor(context, menuItemStyleLight[(int) (Math.random() * 5.0)]));
                                        itemLikeView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int id = JsonUtil.getInt(jsonObject, "bookId");
                                                openBook(id);
                                            }
                                        });
                                        flowLayout.addView(itemLikeView);
                                    }
                                }
                            } else {
                                likeLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // A failed search clears the old hits and puts the query-error text in
                            // the empty view.
                            jsonList.clear();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText(getString(R.string.query_book_error));
                        }
                        searchAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        flag = false;
                        break;
                    }
                default:
                    // Any other what value is treated as category data: rows are appended, the
                    // category section is shown and the raw reply is stored as cache under
                    // getRelUrl().
                    if (JsonUtil.getBoolean(json, "result")) {
                        JSONArray array = JsonUtil.getJSONArray(json, "data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                sortList.add(JsonUtil.getJSONObject(array, i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();

                        sortLayout.setVisibility(View.VISIBLE);

                        StringHelper.saveCacheString(string, getRelUrl());
                    }


                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Category rows open BookListActivity with the path "/sort/<sortId>" and the category name
        // as title; rows of the search list open the book directly.
        if (parent == listView_sort) {
            JSONObject jsonObject = sortList.get(position);
            int sortId = JsonUtil.getInt(jsonObject, "sortId");
            String url = "/sort/" + sortId;
            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", url);
            intent.putExtra("title", JsonUtil.getString(jsonObject, "name"));
            startActivity(intent);
        } else {
            JSONObject jsonObject = jsonList.get(position);
            int bookId = JsonUtil.getInt(jsonObject, "bookId");
            openBook(bookId);
        }
    }


    // 获取搜索结果
    private void getResult(String q) {
        // Cancels the previous search before starting a new one; the query is URL-encoded for the
        // query string, and if encoding throws, the raw text is sent unchanged.
        cancelThread(searchThread);
        try {
            q = URLEncoder.encode(q, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        searchVersion++;

        // Asks for a page of 20 results for the encoded query.
        String url = "/search?pageSize=20&queryString=" + q;

        searchThread = new StringSyncThread(handler, url, WHAT_SEARCH_RESULT, searchVersion);
        searchThread.execute(EnumMethodType.GET);
    }

    public void textChange(String text) {
        // listView stays null until onCreateView has run, so calls that come earlier are ignored.
        if (listView != null) {
            // Non-empty text shows the search list and starts a search. Empty text restores the
            // category list, and raising searchVersion also rejects any search reply still on its
            // way.
            if (text.length() > 0) {
                listView.setVisibility(View.VISIBLE);
                listView_sort.setVisibility(View.INVISIBLE);
                getResult(text);
            } else {
                listView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                listView_sort.setVisibility(View.VISIBLE);
                cancelThread(searchThread);
                searchVersion++;
                jsonList.clear();

                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnClickSearchLikeListener(OnClickSearchLikeListener l) {
        this.onClickSearchLikeListener = l;
    }

    public interface OnClickSearchLikeListener {
        void clickSearchLike(String name);
    }
}
