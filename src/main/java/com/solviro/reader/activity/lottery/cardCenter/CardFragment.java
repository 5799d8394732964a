/*
 * Shows one page of the user's cards in a pull-to-refresh list that loads more rows at the end,
 * fed by a presenter that calls back through the ICardView methods below. onCreateView binds the
 * views, reads the page index from the "currentPosition" argument, attaches the presenter, then
 * builds the adapter and the refresh listener. loadData runs only while isCreated is true and
 * clears it once a request starts, so repeated visibility changes do not refetch until the error
 * view is tapped or the view is rebuilt. Results arrive in bindAdapter, which either appends them
 * or replaces the list. The host activity is cast to CardActivity for the loading indicator and
 * the card explanation.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.CardValidAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.icontact.ICardFragmentContact;
import com.solviro.reader.mvp.presenter.CardValidPresenter;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardFragment extends BaseFragment implements ICardFragmentContact.ICardView {

    /**
     * Gate for loadData: set by onCreateView and by an error-view tap, cleared when a request
     * starts or the view is destroyed.
     */
    public boolean isCreated;
    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_card)
    View emptyView;
    @BindView(R.id.error_card)
    View error_view;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    CardValidPresenter cardValidPresenter;

    /**
     * Index of this page from the "currentPosition" argument; it is passed to the adapter and
     * presenter, and only page 0 updates the activity's card explanation.
     */
    int currentPagePosition;
    //适配器
    private CardValidAdapter cardValidAdapter;

    /**
     * True between onAttach and onDetach, so the CardActivity casts in the helpers below run only
     * while attached.
     */
    private boolean isFragmentAttach = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFragmentAttach = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isFragmentAttach = false;
    }

    /**
     * Hides the host's loading indicator; skipped when detached or when getActivity() returns
     * null.
     */
    private void disFragmentLoading() {
        if (isFragmentAttach && getActivity() != null)
            ((CardActivity) getActivity()).disLoading();
    }

    private void fragmentLoading() {
        if (isFragmentAttach && getActivity() != null)
            ((CardActivity) getActivity()).loading();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A missing "currentPosition" key reads as 0, which makes this the first page.
        currentPagePosition = getArguments().getInt("currentPosition");
        isCreated = true;
        // The cast assumes CARDCENTERPRESTER yields a CardValidPresenter; when it is null,
        // attachView is skipped and loadData does nothing.
        cardValidPresenter = (CardValidPresenter) PresenterFactory.createPresenter(EnumPresenterType.CARDCENTERPRESTER);
        if (cardValidPresenter != null) cardValidPresenter.attachView(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // initData comes after attachView because it may call loadData at once when the page is
        // already visible.
        initData();
        initView();
        return view;
    }

    private void initData() {
        cardValidAdapter = new CardValidAdapter(new ArrayList<JSONObject>());
        cardValidAdapter.setCurrentPagePosition(currentPagePosition);
        // Reaching the end of the list asks the presenter to load more, passing true where the
        // first load and pull-to-refresh pass false.
        cardValidAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                cardValidPresenter.loadData(true);
            }
        }, recycler_view);
        recycler_view.setAdapter(cardValidAdapter);

        // A page that is visible at creation fetches now; otherwise setUserVisibleHint starts the
        // first fetch later.
        if (getUserVisibleHint()) loadData();
    }

    private void initView() {
        // Keeps the list touchable during refresh and stops the header from pushing the content
        // down or bouncing it.
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh calls the presenter directly, so it bypasses both the isCreated
                // gate and the network check in loadData.
                cardValidPresenter.loadData(false);
            }
        });

    }

    @OnClick(R.id.error_card)
    public void setNetErrorClick() {
        // Re-arms the gate, so a retry goes through even after an earlier request cleared it.
        this.isCreated = true;
        loadData();
    }


    /**
     * Needs a bound view and an armed gate. When offline, it shows the error view and leaves
     * isCreated set so a later call can retry. When online, it shows the list, starts the host's
     * spinner, clears the gate and asks for the first page of this index.
     */
    public void loadData() {
        if (isCreated && cardValidPresenter != null && recycler_view != null) {
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                error_view.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            } else {
                error_view.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                fragmentLoading();
                isCreated = false;
                cardValidPresenter.setCurrentPagePosition(currentPagePosition);
                cardValidPresenter.loadData(false);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView, the gate and null checks in loadData make this call do nothing.
        if (isVisibleToUser) loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why loadData checks recycler_view; clearing
        // the gate and detaching the presenter stop any further loads into this view.
        unbinder.unbind();
        isCreated = false;
        if (cardValidPresenter != null) cardValidPresenter.detachView();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // The host's spinner is shown only when no pull-refresh is running, since the refresh
        // header already shows progress; any other visibility value hides it.
        if (visibility == View.VISIBLE && !smartRefreshLayout.isRefreshing()) fragmentLoading();
        else disFragmentLoading();
    }

    @Override
    public void bindAdapter(List<JSONObject> cardItems, boolean ifLoadMore) {
        // Both spinners stop whichever request finished. A non-null load-more result is appended.
        // Otherwise a non-empty list replaces the data and hides the empty view, and a null or
        // empty list replaces the data and shows it, so a null load-more result also clears the
        // list.
        smartRefreshLayout.finishRefresh();
        cardValidAdapter.loadMoreComplete();
        if (cardItems != null && ifLoadMore) cardValidAdapter.addData(cardItems);
        else if (cardItems != null && cardItems.size() != 0) {
            cardValidAdapter.setNewData(cardItems);
            upDataEmptyView(false);
        } else {
            cardValidAdapter.setNewData(cardItems);
            upDataEmptyView(true);
        }
    }

    @Override
    public void upDataEmptyView(boolean boo) {
        emptyView.setVisibility(boo ? View.VISIBLE : View.GONE);
    }


    /**
     * 更新卡的说明article的Id
     */
    @Override
    public void reSetCardExplain(int expainArticleId) {
        // Only page 0 forwards the article id, so the explanation is set once rather than once per
        // page.
        if (isFragmentAttach && currentPagePosition == 0)
            ((CardActivity) getActivity()).initCardExplain(expainArticleId);
    }

    @Override
    public void noHasMore() {
        // Finishes the current load-more request and marks the list as having no further pages.
        cardValidAdapter.loadMoreComplete();
        cardValidAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        cardValidAdapter.loadMoreFail();
    }

}
