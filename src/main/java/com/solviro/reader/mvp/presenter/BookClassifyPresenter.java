/*
 * Loads the category list from /sort/list in one GET, parses it with JsonUtil into
 * BookClassifyData and shows either the list or the empty state. The loading view is shown first
 * and hidden on every reply.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Presenter for the category grid: loads the whole category list at once.
 */
public class BookClassifyPresenter extends IBookLibrarysContact.IBookPresenter {

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.doGet("/sort/list", new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The view may be gone by the time the reply arrives; without this check the calls
                // below would fail on a null view.
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                // A null reply is treated like an unparsable one, and the data stays null.
                BookClassifyData data = object == null ? null : JsonUtil.JsonToBean(object.toString(), BookClassifyData.class);
                // Empty when parsing failed, when result is false, or when the data is missing or
                // has zero entries; any one of these shows the empty view and skips binding.
                boolean isEmpty = data == null || !data.isResult() || data.getData() == null || data.getData().size() == 0;
                baseView.upDataEmptyView(isEmpty);
                if (!isEmpty) {
                    baseView.bindAdapter(data.getData());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (baseView != null) {
                    // A failed request ends like an empty result: loading is hidden and the empty
                    // view is shown.
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.upDataEmptyView(true);
                }
            }
        });
    }

    @Override
    public NetModel getModel() {
        return new NetModel();
    }
}
