/*
 * Serves the search result model interface by sending each getData call unchanged as a GET with a
 * JSONObject callback.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.ISearchResultContact;

import java.util.Map;

import org.json.JSONObject;

public class SearchResultModel extends BaseNetModel implements ISearchResultContact.ISearchResultModel {

    @Override
    public void getData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
