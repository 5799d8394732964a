/*
 * Serves the follow list model interface by passing each loadData call unchanged to the base
 * model's GET request.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IFollowContact;

import java.util.Map;

import org.json.JSONObject;

public class FollowModel extends BaseNetModel implements IFollowContact.IFollowModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }
}
