/*
 * Fetches the ranking template once the view is created, turns each ranking into a BaseShelf name
 * for the left ListView, and swaps a fresh NewRankListFragment into the right container whenever a
 * ranking is checked. rankList and shelfList stay index-aligned, so a left row position indexes
 * the ranking directly. checkedPosition is shared by loading, clicks and the adapter highlight. A
 * network failure, or a reply that fails or holds no rankings, shows the error view, whose refresh
 * runs the load again.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.mvp.entry.NewRankOutEntry;
import com.solviro.reader.mvp.intentutils.IntentKey;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 书城"排行"页：the rankings of /paihang/template down the left; the checked one's books, first page
 * included, in a NewRankListFragment on the right.
 */
public class NewRankFragment extends BaseFragment implements AdapterView.OnItemClickListener, ErrorView.IErrorViewListener {
    private ListView listView;
    private ListViewAdapterRankListSort sortAdapter;
    /**
     * Only the names are used, for the left list.
     */
    private List<BaseShelf> shelfList = new ArrayList<>();
    /**
     * Rankings in reply order; shelfList holds one entry per item here, at the same index.
     */
    private List<NewRankOutEntry.DataBean> rankList = new ArrayList<>();
    /**
     * Kept across reloads so showRanks can check the same ranking again.
     */
    private int checkedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_rank, container, false);
        listView = (ListView) view.findViewById(R.id.listView_rank_sort);
        // The adapter holds this same shelfList instance, so showRanks refills it in place and the
        // notifyDataSetChanged in setCheckedPosition is enough to redraw.
        sortAdapter = new ListViewAdapterRankListSort(getActivity(), shelfList);
        listView.setAdapter(sortAdapter);
        listView.setOnItemClickListener(this);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(view);
        loadData();
        return view;
    }

    private void loadData() {
        loading();
        new NetModel().doGet(SolviRoApi.ANDROID_NEW_RANK_URL, new HashMap<String, String>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The reply can arrive after the fragment is destroyed or detached; it is then
                // dropped, so no views or child fragments are touched.
                if (onDestory || !isAdded()) {
                    return;
                }
                disLoading();
                // A null body gives a null entry; the reply only counts when result is true and
                // data holds at least one ranking, otherwise the error view shows.
                NewRankOutEntry entry = result == null ? null : JsonUtil.JsonToBean(result.toString(), NewRankOutEntry.class);
                if (entry != null && entry.isResult() && entry.getData() != null && entry.getData().size() > 0) {
                    errorView.setVisibility(View.GONE);
                    showRanks(entry.getData());
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                if (onDestory || !isAdded()) {
                    return;
                }
                disLoading();
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showRanks(List<NewRankOutEntry.DataBean> data) {
        rankList.clear();
        rankList.addAll(data);
        shelfList.clear();
        for (NewRankOutEntry.DataBean rank : rankList) {
            BaseShelf shelf = new BaseShelf();
            shelf.shelfName = rank.getShelfName();
            shelfList.add(shelf);
        }
        // A reload keeps the ranking that was checked while it still exists.
        selectRank(checkedPosition < rankList.size() ? checkedPosition : 0);
    }

    /**
     * Checks the ranking at position and shows its list.
     */
    private void selectRank(int position) {
        checkedPosition = position;
        sortAdapter.setCheckedPosition(position);
        // position must be below rankList.size(); showRanks and onItemClick both keep to that.
        NewRankOutEntry.DataBean rank = rankList.get(position);
        Bundle args = new Bundle();
        // A ranking without a book list still gets an empty list, so the child fragment always
        // finds the key.
        args.putParcelableArrayList(IntentKey.NEW_RANK_LIST_KEY, rank.getList() != null ? rank.getList() : new ArrayList<NewRankBeans>());
        args.putInt(IntentKey.NEW_RANK_TYPE_KEY, rank.getType());
        NewRankListFragment fragment = new NewRankListFragment();
        fragment.setArguments(args);
        // replace drops the previous ranking's fragment; commitAllowingStateLoss lets a reply that
        // lands after the state is saved still commit, though that change may not be restored.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_rank_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the ranking already checked does nothing, so its list fragment is not rebuilt;
        // the size check keeps the index inside rankList.
        if (position < rankList.size() && position != checkedPosition) {
            selectRank(position);
        }
    }

    @Override
    public void clickRefresh() {
        // Hidden first so only the loading view shows during the retry.
        errorView.setVisibility(View.GONE);
        loadData();
    }
}
