/*
 * Loads a paged list of follow relations for one user and hands each page's items to the view as
 * JSON objects. currentPagePosition decides whether currentClickUserId is sent as userId or as
 * concernId, and buildParams puts pageNo and pageSize beside it. loadData resets pageNo to 1 for a
 * first load and stores the whole reply in jsonResult. isHasMore reads pageCount from that reply
 * when tryToLoadMore asks for the next page. The page position and user id must be set before the
 * first loadData.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IFollowContact;
import com.solviro.reader.mvp.model.FollowModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowPresenter extends IFollowContact.IFollowPresenter {
    /**
     * Reused for every request and cleared by buildParams before it is refilled.
     */
    private HashMap<String, String> params = new HashMap<>();
    int pageNo = 1; //页码
    private int pageSize = 10;  //  每页显示的个数
    JSONObject jsonResult;
    /**
     * 0 sends the user id as userId with concernId 0; any other value swaps the two.
     */
    private int currentPagePosition;
    int currentClickUserId;

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public void setCurrentClickUserId(int currentClickUserId) {
        this.currentClickUserId = currentClickUserId;
    }

    public int getCurrentClickUserId() {
        return currentClickUserId;
    }

    /**
     * 加载网络json数据
     */
    @Override
    public void loadData(final boolean isLoadMore) {
        baseView.setLoadingViewVisibility(isLoadMore == true ? View.GONE : View.VISIBLE);
        // Only a first load restarts paging; a load-more keeps the pageNo that isHasMore stepped.
        if (!isLoadMore) {
            pageNo = 1;
        }
        buildParams();
        model.loadData("/list/concerns", params, new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                // Stored even when it has no items, so isHasMore always reads pageCount from the
                // latest successful reply.
                jsonResult = object;
                if (!isLoadMore) {
                    if (baseView != null) {
                        baseView.setLoadingViewVisibility(View.GONE);
                    }
                }
                // The items are used only when data.items exists and is not empty; otherwise an
                // empty list is bound and the empty view is left as it was.
                if (baseView != null && object != null && object.optJSONObject("data") != null && object.optJSONObject("data").optJSONArray("items") != null && object.optJSONObject("data").optJSONArray("items").length() != 0) {
                    baseView.upDataEmptyView(false);
                    baseView.setLoadingViewVisibility(View.GONE);
                    JSONArray items = object.optJSONObject("data").optJSONArray("items");
                    // Each item is copied into the list as is; an entry that is not a JSON object
                    // becomes null, as optJSONObject returns null for it.
                    ArrayList<JSONObject> books = new ArrayList();
                    for (int i = 0; i < items.length(); i++) {
                        books.add(items.optJSONObject(i));
                    }
                    baseView.bindAdapter(books, isLoadMore);
                } else if (baseView != null) {
                    baseView.bindAdapter(new ArrayList<JSONObject>(), isLoadMore);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A failed load-more undoes the step from isHasMore, while a failed first load
                // shows the empty view.
                if (isLoadMore) {
                    pageNo--;
                } else {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.upDataEmptyView(true);
                }
                if (baseView != null) {
                    baseView.loadMoreFail();
                }
            }
        });
    }

    private void buildParams() {
        params.clear();
        // Example: position 0 with user 42 sends userId 42 and concernId 0; position 1 sends
        // userId 0 and concernId 42.
        params.put("userId", currentPagePosition == 0 ? String.valueOf(currentClickUserId) : "0");
        params.put("concernId", currentPagePosition == 0 ? "0" : String.valueOf(currentClickUserId));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
    }

    private boolean isHasMore() {
        JSONObject data = jsonResult == null ? null : jsonResult.optJSONObject("data");
        // The page is stepped first, so that tryToLoadMore can put it back. Without a stored
        // response there is no pageCount, so no more pages are reported.
        pageNo++;
        if (jsonResult == null || data == null) {
            return false;
        }
        Log.e("flag", "------------------page:" + pageNo);
        // A missing pageCount reads as 0, so no further page is reported.
        if (pageNo <= data.optInt("pageCount")) {
            return true;
        }
        return false;
    }

    @Override
    public void tryToLoadMore() {
        if (isHasMore()) {
            loadData(true);
        } else {
            // Puts back the step isHasMore made, so pageNo again names the last page loaded.
            pageNo--;
            if (baseView != null) {
                baseView.noHasMore();
            }
        }
    }

    @Override
    public IFollowContact.IFollowModel getModel() {
        return new FollowModel();
    }
}
