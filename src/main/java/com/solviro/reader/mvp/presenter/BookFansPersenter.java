/*
 * Loads a book's fan ranking from the book reply in one GET. The raw JSON is split into a
 * Gson-parsed fan list and the reader's own fan entry, and both go to the view in one
 * BookFansData. Each is set only when the reply has it, so either may be absent. A false result or
 * a failed request both end in loadFail.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for a book's fan ranking. The ranking comes with the book reply (/book/{id}): its
 * fansList becomes the list and myFans the reader's own entry.
 */
public class BookFansPersenter extends BasePresenter<BookFansPersenter.IBookFansView, NetModel> {

    /**
     * The view the presenter talks to, nested here rather than in a contract interface; it either
     * gets the assembled data or is told the load failed.
     */
    public interface IBookFansView extends IBaseView {

        void bindData(BookFansData data);

        void loadFail();
    }

    /**
     * Shared by both parses in onSuccess; the fan list needs a TypeToken because its element type
     * is generic.
     */
    private Gson gson = new Gson();

    public void loadData(String bookId) {
        // bookId is put straight into the path; for example, 42 asks for /book/42.
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.doGet("/book/" + bookId, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The view may have gone while the request ran; returning here avoids calls on a
                // null view.
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                // A reply whose result flag is not true counts as a failure, even though the
                // request itself went through.
                if (!JsonUtil.getBoolean(object, "result")) {
                    baseView.loadFail();
                    return;
                }
                BookFansData data = new BookFansData();
                JSONArray fansList = JsonUtil.getJSONArray(object, "fansList");
                // Without a fansList the data's list is never set, and the view gets whatever
                // BookFansData holds by default.
                if (fansList != null) {
                    List<BookFansData.ListBean> list = gson.fromJson(fansList.toString(), new TypeToken<List<BookFansData.ListBean>>() {
                    }.getType());
                    data.setList(list);
                }
                JSONObject myFans = JsonUtil.getJSONObject(object, "myFans");
                // Not every reply carries myFans; in that case the reader's entry is simply left
                // unset.
                if (myFans != null) {
                    data.setMyFans(gson.fromJson(myFans.toString(), BookFansData.MyFansBean.class));
                }
                baseView.bindData(data);
            }

            @Override
            public void onFail(String errorMsg) {
                // Request failures hide the loading view and report loadFail, the same as a false
                // result.
                if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.loadFail();
                }
            }
        });
    }

    @Override
    public NetModel getModel() {
        return new NetModel();
    }
}
