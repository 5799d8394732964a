/*
 * Loads one filtered book category list page by page and hands each page to the view. The filter
 * fields (sortId, finish, free, wordsId, orderId) are set through the setters or changeSortType.
 * buildParams turns them, together with page, into the query map that loadData sends to the
 * SEARCH_DOMAIN "all" endpoint. The parsed reply is kept in bookLibrarySortResult so that
 * tryToLoadMore can compare page with its total page count. changeSortType resets page to 1 and
 * reloads, while tryToLoadMore steps page forward and loads more only when the stored total allows
 * it.
 */
package com.solviro.reader.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontact.IClassifyDatailsContact;
import com.solviro.reader.mvp.model.ClassifyDetailsModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClassifyDatailsPresenter extends IClassifyDatailsContact.IBookLibrarySortPresenter {

    /**
     * sortId is put into the query on every request, even when null; the other filters are added
     * only when set.
     */
    public String sortId;
    public String finish;
    public String free;
    /**
     * One map is reused by every request; buildParams clears it first, so no filter from an
     * earlier call survives.
     */
    private Map<String, String> params = new HashMap();
    private final String pageSize = "10";
    /**
     * Starts at 1 and is changed only by isHasMore, tryToLoadMore, the load-more failure path and
     * changeSortType.
     */
    int page = 1;
    /**
     * Last parsed reply, whose total page count isHasMore reads; until the first successful load
     * it is null, so no more pages are reported.
     */
    ClassifyDetailsBean bookLibrarySortResult;
    /**
     * Zero means no word-count filter, and zero in orderId likewise means no order filter.
     */
    public int wordsId = 0;
    public int orderId = 0;

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    private void buildParams() {
        params.clear();
        params.put("sort", sortId);
        params.put("size", pageSize);
        // Zero leaves the words key out; any other value is sent as text.
        if (wordsId != 0)
            params.put("words", String.valueOf(wordsId));
        // free and finish are sent only when neither null nor empty, which is why changeSortType
        // clears them by setting an empty string.
        if (!TextUtils.isEmpty(free))
            params.put("free", String.valueOf(free));
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(finish))
            params.put("finish", finish);
        if (orderId != 0)
            params.put("order", String.valueOf(orderId));

    }

    @Override
    public void loadData(final boolean isLoadMore) {
        // Parameters are rebuilt from the current fields on every call, so a setter takes effect
        // on the next load.
        buildParams();
        // A first load shows the full loading view; a load-more keeps it hidden so the list stays
        // on screen.
        baseView.setLoadingViewVisibility(isLoadMore == true ? View.GONE : View.VISIBLE);
        model.loadData(SolviRoApi.SEARCH_DOMAIN + "all", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (!isLoadMore) {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                // The JSON object is turned back into text so Gson can map it onto
                // ClassifyDetailsBean.
                bookLibrarySortResult = new Gson().fromJson(object.toString(), ClassifyDetailsBean.class);
                if (baseView != null) {
                    baseView.bindAdapter(bookLibrarySortResult.getData(), isLoadMore);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A failed load-more undoes the step isHasMore made, so the next attempt asks for
                // the same page. Example: page 2 fails and drops back to 1, and the next
                // tryToLoadMore steps it to 2 again.
                if (isLoadMore) {
                    page--;
                } else {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                if (baseView != null) {
                    baseView.loadMoreFail();
                }
            }
        });
    }

    /**
     * Steps page forward and reports whether the new value is within getTotalPage. Example: page 3
     * with a total of 3 becomes 4 and returns false.
     */
    private boolean isHasMore() {
        page++;
        Log.e("flag", "------------------page:" + page);
        if (bookLibrarySortResult != null && page <= bookLibrarySortResult.getTotalPage()) {
            return true;
        }
        return false;
    }

    @Override
    public void tryToLoadMore() {
        if (isHasMore()) {
            loadData(true);
        } else {
            // isHasMore already stepped page, so it is put back; page then still names the last
            // page loaded.
            page--;
            if (baseView != null) {
                baseView.noHasMore();
            }
        }
    }

    /**
     * 切换筛选条件后重新加载：
     * type=1 为完结、连载、免费筛选；
     * type=2 为字数筛选；
     * type=3 为排序方式
     */
    public void changeSortType(int pos, int type) {
        // pos is the index of the chosen option within the group named by type; an unknown type or
        // pos changes no filter but still reloads from page 1.
        switch (type) {
            case 1:
                // Only one of finish and free is set at a time, and pos 0 clears both.
                switch (pos) {
                    case 0:
                        finish = "";
                        free = "";
                        break;
                    case 1: //完结
                        finish = "true";
                        free = "";
                        break;
                    case 2: //连载
                        finish = "false";
                        free = "";
                        break;
                    case 3: //免费
                        finish = "";
                        free = "true";
                        break;
                }
                break;
            case 2:
                // The value sent is not always the position: pos 4 sends 5 rather than 4.
                switch (pos) {
                    case 0:
                        wordsId = -1;
                        break;
                    case 1:
                        wordsId = 1;
                        break;
                    case 2:
                        wordsId = 2;
                        break;
                    case 3:
                        wordsId = 3;
                        break;
                    case 4:
                        wordsId = 5;
                        break;
                }
                break;
            case 3:
                // pos 0 sets 0, which leaves the order key out; pos 4 and 5 send 6 and 4 rather
                // than their own index.
                switch (pos) {
                    case 0:
                        orderId = 0;
                        break;
                    case 1:
                        orderId = 1;
                        break;
                    case 2:
                        orderId = 2;
                        break;
                    case 3:
                        orderId = 3;
                        break;
                    case 4:
                        orderId = 6;
                        break;
                    case 5:
                        orderId = 4;
                        break;
                }
                break;
        }
        // Each filter change starts again from page 1, and the reload counts as a first load, so
        // the loading view is shown.
        page = 1;
        loadData(false);
    }

    @Override
    public IClassifyDatailsContact.IBookLibrarySortModel getModel() {
        // A new model is built on each call.
        return new ClassifyDetailsModel();
    }


}
