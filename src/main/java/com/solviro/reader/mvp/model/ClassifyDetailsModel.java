/*
 * Serves the category detail presenter's model interface by handing each loadData call, unchanged,
 * to the base model's GET with a JSONObject callback.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IClassifyDatailsContact;

import java.util.Map;

import org.json.JSONObject;

public class ClassifyDetailsModel extends BaseNetModel implements IClassifyDatailsContact.IBookLibrarySortModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
