/*
 * Loads the author task list in pages of ten. A fresh load resets to page one and shows the
 * loading view, and a load-more call moves one page on. Successful pages are reshaped for the
 * view: each task is tagged as an item, and a header item goes in front on a fresh non-empty page.
 * The rankings are unpacked into two lists, with empty ones in place of missing data. The last
 * result is kept so the next load-more call can check haveNextPage.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.mvp.icontact.IAuthorTaskContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the author task list. The first page also brings the two ticket rankings for the
 * slider header, which sits in front of the tasks as an item of AUTHOR_HEAD_TYPE.
 */
public class AuthorTaskPresenter extends IAuthorTaskContact.IAuthorTaskPresenter {

    /**
     * Reused for every request and cleared first, so keys from an earlier call never leak into the
     * next one.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Holds the page most recently requested. It is left package-visible and is read and changed
     * only by loadData and the failure rollback.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Holds the latest successful page. Until one arrives it is null, and load-more calls then go
     * straight to noHasMore.
     */
    AuthorTaskResult authorTaskResult;

    @Override
    public void loadData(final boolean loadMore) {
        if (loadMore) {
            // haveNextPage of the last page decides whether another one is asked for.
            if (authorTaskResult == null || authorTaskResult.getData() == null || !authorTaskResult.getData().isHaveNextPage()) {
                baseView.noHasMore();
                return;
            }
            // The page number is raised before the request; onNextPageFail lowers it again, so a
            // retry asks for the same page.
            pageNo++;
        } else {
            pageNo = 1;
            // A fresh load shows the loading view; load-more calls leave it alone, since the
            // list's own footer covers them.
            baseView.setLoadingViewVisibility(View.VISIBLE);
        }
        params.clear();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // PageCallBack is given the presenter, the result class and the loadMore flag. The
        // overrides below decide what counts as a page and how each outcome reaches the view.
        model.doGet(SolviRoApi.ANDROID_URL_MISSION, params, new PageCallBack<AuthorTaskResult>(this, AuthorTaskResult.class, loadMore) {
            @Override
            boolean isPage(AuthorTaskResult result) {
                // A reply with no data block is not treated as a page.
                return result.getData() != null;
            }

            @Override
            void onPage(AuthorTaskResult result) {
                // Stored before binding, so the next load-more call sees this page's haveNextPage.
                authorTaskResult = result;
                List<AuthorTaskResult.DataBean.ItemsBean> items = new ArrayList<>();
                if (result.getData().getItems() != null) {
                    for (AuthorTaskResult.DataBean.ItemsBean item : result.getData().getItems()) {
                        item.setViewType(AuthorTaskResult.AUTHOR_ITEM_TYPE);
                        items.add(item);
                    }
                }
                List<SupportItemBean> recommendList = new ArrayList<>();
                List<SupportItemBean> diamondsList = new ArrayList<>();
                // The header is added only on a fresh load with at least one task. An empty first
                // page therefore stays empty, and appended pages never repeat the header. For
                // example, 10 tasks on page one make an 11-item list with the header at index 0.
                if (!loadMore && items.size() > 0) {
                    AuthorTaskResult.DataBean.ItemsBean head = new AuthorTaskResult.DataBean.ItemsBean();
                    head.setViewType(AuthorTaskResult.AUTHOR_HEAD_TYPE);
                    items.add(0, head);
                }
                // support holds the recommendation tickets, monthly the diamond tickets.
                AuthorTaskResult.RankBean rank = result.getRank();
                if (rank != null && rank.getSupport() != null && rank.getSupport().getRankList() != null) {
                    recommendList = rank.getSupport().getRankList();
                }
                if (rank != null && rank.getMonthly() != null && rank.getMonthly().getRankList() != null) {
                    diamondsList = rank.getMonthly().getRankList();
                }
                baseView.bindAdapter(items, recommendList, diamondsList, loadMore);
            }

            @Override
            void onNextPageFail() {
                // Example: a failed load-more of page 3 sets pageNo back to 2, so the next attempt
                // asks for 3 again.
                pageNo--;
                baseView.loadMoreFail();
            }

            @Override
            void onFirstPageFail() {
                // An empty first page ends the refresh and shows the empty view.
                baseView.bindAdapter(new ArrayList<AuthorTaskResult.DataBean.ItemsBean>(), new ArrayList<SupportItemBean>(), new ArrayList<SupportItemBean>(), false);
            }
        });
    }

    @Override
    public NetModel getModel() {
        // Each call builds a new NetModel; the base presenter decides when this is called.
        return new NetModel();
    }
}
