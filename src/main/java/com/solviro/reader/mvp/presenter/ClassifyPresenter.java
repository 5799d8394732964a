/*
 * Fetches the book categories on each loadData call and shows them, the empty-state view or the
 * error view. The reply is parsed into BookClassifyBean and its result list goes to the view's
 * adapter.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.icontact.IClassifyContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Presenter for the category page: the categories come from the search server.
 */
public class ClassifyPresenter extends IClassifyContact.IClassifyPresenter {

    @Override
    public void loadData() {
        // No query parameters are needed, so an empty map is passed.
        model.doGet(SolviRoApi.BOOK_CLASSIFY_URL, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                BookClassifyBean bean = object == null ? null : JsonUtil.JsonToBean(object.toString(), BookClassifyBean.class);
                // A reply that fails to parse, has no result or has an empty one all count as
                // empty.
                boolean isEmpty = bean == null || bean.getResult() == null || bean.getResult().size() == 0;
                // Called on every success, so a later non-empty reply passes false again.
                baseView.upDataEmptyView(isEmpty);
                if (!isEmpty) {
                    baseView.bindAdapter(bean.getResult());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // Without a view nothing is touched on failure.
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setErrorView();
                }
            }
        });
    }

    @Override
    public NetModel getModel() {
        return new NetModel();
    }
}
