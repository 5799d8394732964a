/*
 * Serves the novice task model interface with three GETs. loadData uses the caller's url, while
 * prize claims and share reports go to their own fixed endpoints.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.INoviceTaskContract;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Map;

import org.json.JSONObject;

public class NoviceTaskModel extends BaseNetModel implements INoviceTaskContract.INoviceTaskModel {

    @Override
    public void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(url, params, callBack);
    }

    /**
     * 领取新手任务奖励
     */
    @Override
    public void getNovicePrize(Map<String, String> params, INetCallBack<JSONObject> callBack) {
        // The endpoint is fixed here; params alone decide which prize is claimed.
        doGet(SolviRoApi.ANDROID_NOVICE_TASK_PRIZE, params, callBack);
    }

    /**
     * 分享成功后上报
     */
    @Override
    public void shareSuccess(Map<String, String> params, INetCallBack<JSONObject> callBack) {
        doGet(SolviRoApi.ANDROID_NOVICE_SHARE, params, callBack);
    }
}
