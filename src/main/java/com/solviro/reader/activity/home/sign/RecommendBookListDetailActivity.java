/*
 * Works as a loading step in front of BookListDetailActivity: it fetches the shelf by id, fills in
 * missing fields the detail page reads, passes the parsed ShelfListBean on as an extra and
 * finishes itself. Only the first entry of the reply's data array is used. A failure or an empty
 * reply leaves this page open with the error view, whose refresh repeats the request.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书单详情（按书单id）：loads the list named by the "shelfId" extra and shows it in
 * BookListDetailActivity.
 */
public class RecommendBookListDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {
    private ErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_book_list);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "书单详情");
        setLoadingView(findViewById(R.id.root));
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        loadShelf();
    }

    /**
     * Returns null when the extra is missing; string concatenation in loadShelf then puts the text
     * "null" in the query.
     */
    protected String getShelfId() {
        return getIntent().getStringExtra("shelfId");
    }

    private void loadShelf() {
        loading();
        new NetModel().doGet("/recommend/shelfs?shelfs=" + getShelfId(), new HashMap<String, String>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A reply after destruction is dropped, so no activity is started from a finished
                // page.
                if (onDestory) {
                    return;
                }
                disLoading();
                JSONArray data = JsonUtil.getJSONArray(result, "data");
                // A missing data array, or no object at index 0, ends in the error view.
                JSONObject shelf = data == null ? null : JsonUtil.getJSONObject(data, 0);
                if (shelf == null) {
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                // The shelf may carry its books under "items"; the detail page reads "list" and
                // "allTags".
                if (JsonUtil.getJSONArray(shelf, "list") == null) {
                    JSONArray items = JsonUtil.getJSONArray(shelf, "items");
                    // With neither key present an empty array is put, so the bean always gets a
                    // list.
                    JsonUtil.put(shelf, "list", items != null ? items : new JSONArray());
                }
                if (JsonUtil.getJSONArray(shelf, "allTags") == null) {
                    JsonUtil.put(shelf, "allTags", new JSONArray());
                }
                Intent intent = new Intent(RecommendBookListDetailActivity.this, BookListDetailActivity.class);
                // The bean is parsed from the patched JSON, so the added keys reach it.
                intent.putExtra("shelfListBean", JsonUtil.JsonToBean(shelf.toString(), ShelfListBean.class));
                startActivity(intent);
                // Finishing removes this loading page, so back from the detail page does not
                // return to it.
                finish();
            }

            @Override
            public void onFail(String msg) {
                if (onDestory) {
                    return;
                }
                disLoading();
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void clickRefresh() {
        // Hidden before reloading so only the loading view shows.
        errorView.setVisibility(View.GONE);
        loadShelf();
    }
}
