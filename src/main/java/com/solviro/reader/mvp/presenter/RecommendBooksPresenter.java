/*
 * Fetches one page of curated book lists with whatever parameters the caller gives, parses the
 * result array into ShelfListBean objects with Gson and passes them to the view. A failed request
 * hides the loading view and shows the error view instead.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IRecommendBooksContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the page of curated book lists; the caller sends pageNo and pageSize.
 */
public class RecommendBooksPresenter extends IRecommendBooksContact.IRecommendBooksPresenter {

    @Override
    public void loadData(Map<String, String> params) {
        // params go unchanged into the query, so paging is left to the caller.
        model.doGet(SolviRoApi.RECOMMEND_BOOKS, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                // The lists are under result; a reply without them is an empty page.
                JSONArray array = JsonUtil.getJSONArray(object, "result");
                // The anonymous TypeToken subclass keeps the element type of List<ShelfListBean>,
                // which Gson needs because a plain List.class would lose it to erasure.
                List<ShelfListBean> list = array == null ? new ArrayList<ShelfListBean>()
                        : new Gson().<List<ShelfListBean>>fromJson(array.toString(), new TypeToken<List<ShelfListBean>>() {
                }.getType());
                // Each success hides the error view, so a retry after a failure takes it away
                // again.
                baseView.setErrowViewVisibility(View.GONE);
                baseView.LoadSuccess(list);
            }

            @Override
            public void onFail(String errorMsg) {
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setErrowViewVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public NetModel getModel() {
        return new NetModel();
    }
}
