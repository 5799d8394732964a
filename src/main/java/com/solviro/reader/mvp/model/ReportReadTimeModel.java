/*
 * Sends a single read-time report for the novice task. No result flows back to the caller.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 新手任务：上报阅读时长
 */
public class ReportReadTimeModel extends BaseNetModel {

    /**
     * The device is named the same way as in the novice mission requests. The reply is only
     * logged.
     */
    public void reportReadTime() {
        HashMap<String, String> params = new HashMap<>();
        // The identifier from getImei is hashed with the project's MD5 helper, so the raw value is
        // never sent as is.
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        // A failed report is logged like a successful one and is not retried, so a lost report is
        // simply dropped.
        doGet(SolviRoApi.ANDROID_NOVICE_UPDATE_READ_TIME, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.logd("ReportReadTimeModel", "上报阅读时长：" + result);
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtil.logd("ReportReadTimeModel", "上报阅读时长失败：" + errorMsg);
            }
        });
    }
}
