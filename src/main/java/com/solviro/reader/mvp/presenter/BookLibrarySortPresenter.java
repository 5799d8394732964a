/*
 * Loads one category's books a page at a time and reloads them whenever a filter row changes.
 * changeSortType turns a tapped position into filter fields, buildParams turns those fields into
 * the request query, and loadData sends it and hands the parsed content to the view. The page
 * counter is shared: loadMore raises it before the request, a fresh load resets it to 1, and a
 * failed load more lowers it again. setSortId has to be called before the first load, because
 * "sort" is always sent.
 */
package com.solviro.reader.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.IBookLibrarySortContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter for the books of one category with the three filter rows, paged from the search
 * server's "all" list.
 */
public class BookLibrarySortPresenter extends IBookLibrarySortContact.IBookLibrarySortPresenter {

    private String sortId;
    private String finish;
    private String free;
    private int wordsId = 0;
    private int orderId = 0;
    private Map<String, String> params = new HashMap<>();
    private final String pageSize = "10";
    int page = 1;
    /**
     * Last successful reply, whose total page count loadMore reads. It stays null until a first
     * success, so until then loadMore reports no more pages.
     */
    BookLibrarySortResult bookLibrarySortResult;

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    /**
     * Empty filters and zero words or order are left out; sort, size and page are always sent.
     */
    private void buildParams() {
        // The same map is reused for every request, so clearing it keeps a filter that was turned
        // off from staying in the query.
        params.clear();
        params.put("sort", sortId);
        params.put("size", pageSize);
        params.put("page", String.valueOf(page));
        // Position 0 of the words row maps to -1, which is not 0, so it is sent as "words=-1".
        if (wordsId != 0)
            params.put("words", String.valueOf(wordsId));
        if (!TextUtils.isEmpty(free))
            params.put("free", free);
        if (!TextUtils.isEmpty(finish))
            params.put("finish", finish);
        if (orderId != 0)
            params.put("order", String.valueOf(orderId));
    }

    /**
     * A fresh load starts again at page 1.
     */
    @Override
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
        }
        buildParams();
        // Only a fresh load shows the loading view.
        baseView.setLoadingViewVisibility(isLoadMore ? View.GONE : View.VISIBLE);
        model.doGet(SolviRoApi.SEARCH_DOMAIN + SolviRoApi.SOLVIRO_NEW_BOOK_LIBRARY_URl, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                BookLibrarySortResult result = object == null ? null : JsonUtil.JsonToBean(object.toString(), BookLibrarySortResult.class);
                // A reply that cannot be parsed or has no data goes through onFail, so on a load
                // more the page counter is stepped back as well.
                if (result == null || result.getData() == null) {
                    onFail("");
                    return;
                }
                // Stored only after the data check, so loadMore never sees a result without data.
                bookLibrarySortResult = result;
                baseView.bindAdapter(result.getData().getContent(), isLoadMore);
            }

            @Override
            public void onFail(String errorMsg) {
                if (isLoadMore) {
                    // The same page is asked for again on the next load more.
                    page--;
                } else if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                if (baseView != null) {
                    baseView.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Example: totalPages 3 and page 3 give no request and noHasMore; page 2 becomes 3 and
        // that page is loaded.
        if (bookLibrarySortResult != null && page < bookLibrarySortResult.getData().getTotalPages()) {
            page++;
            loadData(true);
        } else if (baseView != null) {
            baseView.noHasMore();
        }
    }

    /**
     * 切换筛选条件后重新加载：type=1 完结、连载、免费；type=2 字数；type=3 排序。
     * The values sent for each position are the same as in ClassifyDatailsPresenter.
     */
    @Override
    public void changeSortType(int pos, int type) {
        switch (type) {
            case 1:
                // Position 0 clears both, 1 sends finish=true, 2 sends finish=false and 3 sends
                // free=true alone; picking one clears the other field, so this row sends at most
                // one choice.
                finish = pos == 1 ? "true" : pos == 2 ? "false" : "";
                free = pos == 3 ? "true" : "";
                break;
            case 2:
                int[] words = {-1, 1, 2, 3, 5};
                // An out-of-range position keeps the previous value but still reloads below.
                if (pos >= 0 && pos < words.length)
                    wordsId = words[pos];
                break;
            case 3:
                // Position 4 sends order 6 and position 5 sends order 4; position 0 maps to 0,
                // which leaves order out of the query.
                int[] orders = {0, 1, 2, 3, 6, 4};
                if (pos >= 0 && pos < orders.length)
                    orderId = orders[pos];
                break;
        }
        // Any call, even with an unknown type, reloads from page 1 with the current filters.
        loadData(false);
    }

    @Override
    public NetModel getModel() {
        return new NetModel();
    }
}
