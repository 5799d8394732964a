/*
 * Runs book search and the hot list for a search screen. The caller sets queryStr and page, then
 * loadSearchData sends them, with a fixed page size of 20, to the search endpoint of the domain
 * chosen by the site type. The parsed reply is kept in bookLibrarySortResult so that tryLoadMore
 * can compare page with its total pages before asking for the next one. tryToLoadHotSearch reads
 * the first shelf of a recommendation list and turns its items into Book objects, and clearHistory
 * removes the saved keywords.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.SearchHistoryService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.ISearchResultContact;
import com.solviro.reader.mvp.model.SearchResultModel;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultPresenter extends ISearchResultContact.ISearchResultPresenter {
    /**
     * Starts at 1; loadSearchData never resets it, so setPage is how the caller restarts paging
     * for a new query.
     */
    int page = 1;

    public void setPage(int page) {
        this.page = page;
    }

    private HashMap<String, String> params = new HashMap<>();

    /**
     * Deletes every kept search keyword.
     */
    @Override
    public void clearHistory() {
        SearchHistoryService.delSearchHistoryAll();
    }

    /**
     * Sent as queryString as it stands, even when null.
     */
    private String queryStr;

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    /**
     * Latest parsed search reply, replaced on every successful load; isHasMore reads its total
     * pages.
     */
    BookLibrarySortResult bookLibrarySortResult;

    /**
     * 加载搜索结果
     *
     * @param isLoadMore 是否是加载更多
     */
    @Override
    public void loadSearchData(final boolean isLoadMore) {
        baseView.setLoadingViewVisibility(isLoadMore ? View.GONE : View.VISIBLE);
        params.clear();
        params.put("size", "20");
        params.put("page", page + "");
        params.put("queryString", queryStr);
        // highlight is sent as false on every search.
        params.put("highlight", "false");
        model.getData(getSearchUrlDomain() + "search", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (!isLoadMore) {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                if (object != null) {
                    bookLibrarySortResult = (BookLibrarySortResult) JsonUtil.JsonToBean(object.toString(), BookLibrarySortResult.class);
                    // A reply whose data part is missing goes to loadFail instead of the adapter.
                    if (baseView != null && bookLibrarySortResult.getData() != null) {
                        baseView.setAdapter(bookLibrarySortResult.getData().getContent(), isLoadMore);
                    } else {
                        baseView.loadFail();
                    }
                } else {
                    baseView.loadFail();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A failed load-more puts back the step made by isHasMore, while a failed first
                // load hides the loading view and reports loadFail.
                if (isLoadMore) {
                    page--;
                } else {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.loadFail();
                }
                if (baseView != null) {
                    baseView.loadMoreFail();
                }

            }
        });
    }

    /**
     * 获取搜索相关接口地址
     */
    private String getSearchUrlDomain() {
        // The RUO_XIA site type uses its own search domain; every other site type uses
        // SEARCH_DOMAIN.
        return EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? SolviRoApi.SEARCH_DOMAIN_RUOXIA : SolviRoApi.SEARCH_DOMAIN;
    }

    @Override
    public void tryLoadMore() {
        // Unlike the other presenters, page is not put back on the false branch, because isHasMore
        // steps it only when it returns true.
        if (isHasMore()) {
            loadSearchData(true);
        } else {
            if (baseView != null) {
                baseView.noHasMore();
            }
        }
    }

    @Override
    public void tryToLoadHotSearch() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // Asks for the homeSlider shelf; the query sits in the path and the parameter map is
        // empty.
        model.getData("/recommend/shelfs?shelfs=homeSlider", new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.setLoadingViewVisibility(View.GONE);
                // A missing, false or empty reply gives the view an empty list, so the view still
                // gets a list in these cases.
                if (object == null || !object.optBoolean("result") || object.optJSONArray("data") == null || object.optJSONArray("data").length() == 0) {
                    baseView.onHotBack(new ArrayList<Book>());
                    return;
                }
                // Only the first shelf in data is read.
                JSONObject data = object.optJSONArray("data").optJSONObject(0);
                if (data == null) {
                    baseView.onHotBack(new ArrayList<Book>());
                } else {
                    JSONArray array = data.optJSONArray("items");
                    List<Book> hots = new ArrayList<Book>();
                    // When items is missing, onHotBack is not called at all.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = JsonUtil.getJSONObject(array, i);
                            // Null entries are skipped, so hots may hold fewer books than the
                            // array length.
                            if (jsonObject != null) {
                                hots.add(new Book(jsonObject));
                            }
                        }
                        baseView.onHotBack(hots);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Failure only hides the loading view; onHotBack is not called.
                baseView.setLoadingViewVisibility(View.GONE);
            }
        });
    }

    /**
     * 是否还有更多
     */
    private boolean isHasMore() {
        boolean hasMore = false;
        // Compares before incrementing. For example, with totalPages 5 and page 5 it returns false
        // and page stays at 5. Without a last reply that held data there is nothing more.
        if (bookLibrarySortResult != null && bookLibrarySortResult.getData() != null
                && page < bookLibrarySortResult.getData().getTotalPages()) {
            page++;
            hasMore = true;
        }
        return hasMore;
    }

    @Override
    public ISearchResultContact.ISearchResultModel getModel() {
        return new SearchResultModel();
    }
}
