/*
 * Loads one author task ranking in pages of twenty from the ranking url, with rankType appended to
 * it. The page count from each reply limits later load-more calls. On a fresh page with at least
 * three entries, the first three go to the header list, and a single header marker leads the rows.
 * Failed appends roll the page number back, and a failed first page binds empty lists.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskRankContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for one author task ranking (rankType 1 recommendation tickets, 2 diamond tickets).
 * On the first page the top three books go to the header, which leads the list as one
 * RANK_HEAD item; every other book is a RANK_ITEM row.
 */
public class AuthorTaskRankPresenter extends IAuthorTaskRankContact.IAuthorTaskRankPresenter {

    /**
     * Number of entries lifted into the header; a first page shorter than this gets no header at
     * all.
     */
    private static final int HEAD_SIZE = 3;
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Must be set before loadData, because it is appended straight to the request url; left unset
     * it is 0.
     */
    private int rankType;
    int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total pages from the last reply. It starts at 0, so a load-more call made before any page
     * has arrived stops at once with noHasMore.
     */
    private int pageCount;

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void loadData(final boolean loadMore) {
        // Example: with pageNo 2 and pageCount 2, no request is sent; with pageCount 3, page 3 is
        // asked for.
        if (loadMore && pageNo >= pageCount) {
            baseView.noHasMore();
            return;
        }
        // Raised before the request so the params carry the new page; onNextPageFail lowers it
        // again if the request fails.
        pageNo = loadMore ? pageNo + 1 : 1;
        if (!loadMore) {
            baseView.setLoadingViewVisibility(View.VISIBLE);
        }
        params.clear();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        model.doGet(SolviRoApi.ANDROID_URL_MISSION_RANK_URL + rankType, params, new PageCallBack<AuthorTaskRankResult>(this, AuthorTaskRankResult.class, loadMore) {
            @Override
            boolean isPage(AuthorTaskRankResult result) {
                return result.getRankMap() != null;
            }

            @Override
            void onPage(AuthorTaskRankResult result) {
                // Refreshed on every page, so the limit follows the server's latest count.
                pageCount = result.getRankMap().getPageCount();
                List<AuthorTaskRankResult.RankListBean> list = result.getRankMap().getRankListX();
                if (list == null) {
                    list = new ArrayList<>();
                }
                List<AuthorTaskRankResult.RankListBean> headList = new ArrayList<>();
                List<AuthorTaskRankResult.RankListBean> data = new ArrayList<>();
                int start = 0;
                // Example: 20 entries on page one give a header list of 3 and data holding the
                // marker plus 17 rows. With only 2 entries there is no header, and both become
                // rows.
                if (!loadMore && list.size() >= HEAD_SIZE) {
                    headList.addAll(list.subList(0, HEAD_SIZE));
                    AuthorTaskRankResult.RankListBean head = new AuthorTaskRankResult.RankListBean();
                    head.setViewType(AuthorTaskRankResult.RANK_HEAD);
                    data.add(head);
                    start = HEAD_SIZE;
                }
                // The rows start after the header entries, so no book appears both in the header
                // and as a row.
                for (int i = start; i < list.size(); i++) {
                    list.get(i).setViewType(AuthorTaskRankResult.RANK_ITEM);
                    data.add(list.get(i));
                }
                baseView.bindAdapter(data, headList, loadMore);
            }

            @Override
            void onNextPageFail() {
                // Keeps pageNo on the last page that loaded, so the next load-more call asks for
                // the failed page again.
                pageNo--;
                baseView.loadMoreFail();
            }

            @Override
            void onFirstPageFail() {
                // An empty first page ends the refresh and shows the empty view.
                baseView.bindAdapter(new ArrayList<AuthorTaskRankResult.RankListBean>(), new ArrayList<AuthorTaskRankResult.RankListBean>(), false);
            }
        });
    }

    @Override
    public NetModel getModel() {
        // A new NetModel for each call; the base presenter decides when it is requested.
        return new NetModel();
    }
}
