/*
 * Serves the sign-in model interface. Loading info goes out as a GET and making up a missed day as
 * a POST, each with the caller's url and params.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IGetSignInfoContact;

import java.util.Map;

import org.json.JSONObject;

public class GetSignInfoModel extends BaseNetModel implements IGetSignInfoContact.IGetSignInfoLibraryModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }

    /**
     * 补签
     */
    @Override
    public void repairSign(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        // Make-up requests use POST, unlike the info load, and keep the same JSONObject callback
        // shape.
        doPost(url, params, callBack);
    }
}
