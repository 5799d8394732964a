/*
 * Loads the cards of one card-center page a page at a time. setCurrentPagePosition picks the card
 * type from PAGE_TYPES, loadData builds the query and sends it, and the callback reads status,
 * rf.pageCount, rf.items and validSize from the reply. pageNo and pageCount are shared between
 * calls: pageNo moves forward before each load more and back after a failed one, while pageCount
 * comes from the last successful reply.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.ICardFragmentContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for one page of the card center. The page position picks the card type, in the
 * order of CardActivity's titles; page 0 asks for every type.
 */
public class CardValidPresenter extends ICardFragmentContact.ICardPresenter {

    /**
     * Index 0 is null and is sent as type "0"; each other entry is sent as its getValue.
     */
    private static final EnumCardType[] PAGE_TYPES = {null, EnumCardType.AUTHOR_LOTTERY, EnumCardType.VIP_DISCOUNT,
            EnumCardType.LOTTERY, EnumCardType.DISCOUNT, EnumCardType.REPLENISH};
    private HashMap<String, String> params = new HashMap<>();
    private int currentPagePosition;
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Starts at 0, so a load more before any successful reply ends at noHasMore.
     */
    private int pageCount;

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    /**
     * A load more past the last page reports noHasMore without a request.
     */
    @Override
    public void loadData(final boolean isLoadMore) {
        // Example: pageCount 3 and pageNo 3 give noHasMore without a request; pageNo 2 makes
        // pageNo 3 the page requested.
        if (isLoadMore && pageNo >= pageCount) {
            baseView.noHasMore();
            return;
        }
        pageNo = isLoadMore ? pageNo + 1 : 1;
        // A position outside the array is treated like page 0 and asks for every type.
        EnumCardType type = currentPagePosition >= 0 && currentPagePosition < PAGE_TYPES.length ? PAGE_TYPES[currentPagePosition] : null;
        params.clear();
        params.put("type", type == null ? "0" : String.valueOf(type.getValue()));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        baseView.setLoadingViewVisibility(isLoadMore ? View.GONE : View.VISIBLE);
        model.doGet(Constants.ANDROID_URL_CARD, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                // A reply whose status is not true is handled as a failure with the server's
                // message, which also steps pageNo back on a load more.
                if (!JsonUtil.getBoolean(object, "status")) {
                    onFail(JsonUtil.getString(object, "message"));
                    return;
                }
                JSONObject rf = JsonUtil.getJSONObject(object, "rf");
                pageCount = JsonUtil.getInt(rf, "pageCount");
                JSONArray items = JsonUtil.getJSONArray(rf, "items");
                List<JSONObject> cards = new ArrayList<>();
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        // Items are passed on as raw JSONObjects, in reply order.
                        cards.add(JsonUtil.getJSONObject(items, i));
                    }
                }
                // Only a fresh load updates the explanation, and it reads validSize from the top
                // level of the reply, not from rf.
                if (!isLoadMore) {
                    // 可用卡的数量
                    baseView.reSetCardExplain(JsonUtil.getInt(object, "validSize"));
                }
                baseView.bindAdapter(cards, isLoadMore);
            }

            @Override
            public void onFail(String errorMsg) {
                if (baseView == null) {
                    return;
                }
                if (isLoadMore) {
                    // The same page is asked for again next time.
                    pageNo--;
                    baseView.loadMoreFail();
                } else {
                    baseView.setLoadingViewVisibility(View.GONE);
                    // A failed first page passes null in place of a list, with isLoadMore false.
                    baseView.bindAdapter(null, false);
                }
            }
        });
    }

    @Override
    public NetModel getModel() {
        return new NetModel();
    }
}
