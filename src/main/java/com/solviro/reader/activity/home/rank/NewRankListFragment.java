/*
 * Shows one ranking list in a vertical RecyclerView and loads further pages from the server as the
 * user scrolls. The first items and the ranking type come from the fragment arguments. loadMore
 * then requests "/apk/paihang/<type>" one page at a time, parses each reply with Gson and appends
 * the items to the adapter. pageNo and isHasNext carry the paging state from one call to the next,
 * and tapping a row opens that book by its id.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.mvp.entry.NewRankOutListEntry;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewRankListFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.new_rank_recycler)
    RecyclerView new_rank_recycler;
    NewRankListAdapter newRankListAdapter;
    Gson gson;
    /**
     * Next page to request. It starts at 2 because the arguments already supply the first items,
     * and it goes up by one only after a page that returned items.
     */
    int pageNo = 2;
    /**
     * Set to false once the server reports no next page; after that, loadMore sends no more
     * requests.
     */
    boolean isHasNext = true;
    private HashMap<String, String> params;
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_rank_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initView() {
        new_rank_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Must run after ButterKnife.bind, because it attaches the adapter and the load-more listener
     * to the bound recycler. getArguments() must contain both keys.
     */
    private void initData() {
        params = new HashMap<>();
        gson = new Gson();
        newRankListAdapter = new NewRankListAdapter(new ArrayList<>());
        ArrayList itemList = getArguments().getParcelableArrayList("new_rank_list_key");
        type = getArguments().getInt("new_rank_type_key");
        newRankListAdapter.setNewData(itemList);
        newRankListAdapter.setOnLoadMoreListener(() -> loadMore(), new_rank_recycler);
        new_rank_recycler.setAdapter(newRankListAdapter);
        newRankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int bookId = ((NewRankBeans) itemList.get(position)).getBookId();
                ActivityUtils.openBook(getActivity(), bookId);
            }
        });
    }

    final void loadMore() {
        if (isHasNext) {
            // The same map is reused for every request, so it is cleared before this request's
            // pageNo and pageSize are put in.
            params.clear();
            params.put("pageNo", "" + pageNo);
            params.put("pageSize", "10");
            NetModel netModel = new NetModel();
            netModel.doGet("/apk/paihang/" + type, params, new INetCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null && jsonObject.optBoolean("result")) {
                        NewRankOutListEntry newRankOutListEntry = gson.fromJson(jsonObject.toString(), NewRankOutListEntry.class);
                        if (newRankOutListEntry != null && newRankOutListEntry.getData() != null && newRankOutListEntry.getData().getRf() != null) {
                            final ArrayList<NewRankBeans> items = newRankOutListEntry.getData().getRf().getItems();
                            // An empty page adds nothing to the adapter; the branch below then
                            // decides whether the load failed or the list has ended.
                            if(items.size() != 0){
                                newRankListAdapter.addData(items);
                                newRankListAdapter.loadMoreComplete();
                            }
                            // Example: with pageNo 2, a reply holding 10 items and haveNextPage
                            // true appends them and moves pageNo to 3. If the reply held no items,
                            // pageNo stays at 2 and the load is marked as failed, so the next
                            // attempt asks for the same page.
                            if (newRankOutListEntry.getData().getRf().isHaveNextPage()) {
                                if (items.size() != 0) {
                                    pageNo++;
                                } else {
                                    newRankListAdapter.loadMoreFail();
                                }
                            } else {
                                // No next page: paging stops for good and the adapter is told the
                                // list has ended.
                                isHasNext = false;
                                newRankListAdapter.loadMoreComplete();
                                newRankListAdapter.loadMoreEnd();
                            }
                        } else {
                            // The reply had result true but no data or rf section; it is marked as
                            // failed so the user can retry.
                            newRankListAdapter.loadMoreFail();
                            newRankListAdapter.loadMoreComplete();
                        }

                    } else {
                        newRankListAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFail(String message) {
                    // Network error: the load is marked as failed and pageNo is left unchanged, so
                    // a retry repeats the same page.
                    newRankListAdapter.loadMoreFail();
                    newRankListAdapter.loadMoreComplete();

                }
            });
        }
    }


}
