/*
 * Book list for a see-more page: it shows BookMoreListAdapter over the inherited jsonList and
 * reads a nested response where the books sit in data[0].items instead of directly in data.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.ResultUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看更多的图书列表
 */
public class BookMoreFragment extends BookListFrame{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new BookMoreListAdapter(getActivity(),R.layout.home_list_book_item, jsonList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public boolean refreshListView(Message msg) {
        boolean result = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        // Cleared before parsing, so a failed or empty response leaves the list empty.
        jsonList.clear();
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (ResultUtil.isSuccess(json)) {
            JSONArray data = JsonUtil.getJSONArray(json,"data");//更多数据有多条itemList
            try {
                // Only the first element of data is read; any later groups are ignored.
                if(data != null && data.length() >=1){
                    JSONObject itemObject = (JSONObject)data.get(0);
                    JSONArray items = JsonUtil.getJSONArray(itemObject, "items");
                    if(items != null && items.length() >0){
                        for(int i= 0;i<items.length();i++){
                            JSONObject object = JsonUtil.getJSONObject(items, i);
                            jsonList.add(object);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            // The adapter is attached again on every successful response.
            listView.setAdapter(listAdapter);
            result = true;
        }
        if (errorView != null) {
            // The error view shows only when the response is not a success, and the method returns
            // false in that case.
            errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
        }
        return result;
    }
}
