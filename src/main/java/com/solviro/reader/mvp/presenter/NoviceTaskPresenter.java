/*
 * Runs the beginner-task flow and a few related requests: reading task info, taking the next task,
 * claiming the prize, adding a book to the shelf and reporting a share. The task level and amount
 * from each successful reply are saved in ConfigService under novice_level and novice_amount.
 * receiveNoviceTask sends the saved level as nextLevel, so task info needs to be loaded first, and
 * a successful prize claim resets both values to 0. Task requests identify the device by passing
 * its IMEI through MD5.MD5, and each method clears the one shared parameter map before filling it.
 */
package com.solviro.reader.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.icontact.INoviceTaskContract;
import com.solviro.reader.mvp.model.NoviceTaskModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;

import java.util.HashMap;

import org.json.JSONObject;

public class NoviceTaskPresenter extends INoviceTaskContract.INoviceTaskPresenter {

    /**
     * Shared by all requests; each method clears it first, so keys from an earlier call, such as
     * amount or nextLevel, are not sent again.
     */
    private HashMap<String, String> params = new HashMap<>();
    Gson gson = new Gson();

    @Override
    public INoviceTaskContract.INoviceTaskModel getModel() {
        return new NoviceTaskModel();
    }

    @Override
    public void loadNoviceTaskInfo() {
        // Without a logged-in user nothing is sent and the view gets no callback.
        if (ReaderApplication.getInstance().userIsLogin()) {
            params.clear();
            params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
            model.loadData("/mission/info", params, new INetCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    // A reply without a result object is ignored; unlike receiveNoviceTask, status
                    // is not checked here.
                    if (object.optJSONObject("result") != null) {
                        NoviceTaskInfo info = gson.fromJson(object.toString(), NoviceTaskInfo.class);
                        // Saved before the view is told, so a following receiveNoviceTask sends
                        // this level.
                        ConfigService.saveValue("novice_level", info.getResult().getLevel());
                        ConfigService.saveValue("novice_amount", info.getResult().getAmount());
                        baseView.onNoviceTaskInfoBack(info);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    // Failure is only logged; the view is not told.
                    LogUtil.loge("flag", "--------------loadNoviceTaskInfo-onFail--" + errorMsg);
                }
            });
        }
    }

    @Override
    public void receiveNoviceTask() {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        // Reads the level saved by an earlier info or receive reply; the empty string prefix turns
        // the int into text.
        params.put("nextLevel", "" + ConfigService.getIntValue("novice_level"));
        model.loadData("/mission/receive", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Values are saved and the view is told only when status is true and a result
                // object is present; otherwise nothing happens.
                if (object != null && object.optBoolean("status") && object.optJSONObject("result") != null) {
                    NoviceTaskInfo info = gson.fromJson(object.toString(), NoviceTaskInfo.class);
                    ConfigService.saveValue("novice_level", info.getResult().getLevel());
                    ConfigService.saveValue("novice_amount", info.getResult().getAmount());
                    baseView.onNoviceTaskReceiverBack(info);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                LogUtil.loge("flag", "--------------receiveNoviceTask-onFail--" + errorMsg);
                // Unlike the info request, a failure here shows a fixed toast to the user.
                SolviRoToast.showToast("领取任务失败请稍后重试");
            }
        });
    }

    /**
     * 领取新手任务奖励
     */
    @Override
    public void receiveNovicePrize(int amount) {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        params.put("amount", "" + amount);
        model.getNovicePrize(params, new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                // On success both saved values go back to 0, so a later receiveNoviceTask sends
                // nextLevel 0.
                if (object != null && object.optBoolean("status")) {
                    ConfigService.saveValue("novice_level", 0);
                    ConfigService.saveValue("novice_amount", 0);
                    baseView.onNovicePrizeBack(gson.fromJson(object.toString(), NoviceTaskInfo.class));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // The failure message is shown as received.
                SolviRoToast.showToast(errorMsg);
            }
        });
    }

    /**
     * 添加到书架
     */
    @Override
    public void addBookToShelf(final int bookId) {
        params.clear();
        params.put("add", "true");
        // The progress view is hidden again on both success and failure.
        baseView.showProgress(true);
        model.loadData("/book/follow/" + bookId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.showProgress(false);
                // Whatever desc the server sends is shown; a missing or empty desc, or no reply at
                // all, shows the fixed failure text.
                SolviRoToast.showToast(object == null || object.optString("desc").length() == 0 ? "加入失败" : object.optString("desc"));
                // Only a desc of exactly OK counts as added; the view then gets a local_notify
                // intent carrying the book id and the SHELF_SHOW_ADD type.
                if (object != null && TextUtils.equals("OK", object.optString("desc"))) {
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                    baseView.addShelfSuccess(intent);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                baseView.showProgress(false);
                SolviRoToast.showToast("加入失败");
            }
        });
    }

    /**
     * 分享成功后的操作
     */
    @Override
    public void shareSuccess(int missionType) {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        params.put("missionType", ""+missionType);
        model.shareSuccess(params, new INetCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                // Success is only logged and failure is ignored, so the view is never told the
                // outcome.
                if(object != null && object.optBoolean("status")) {
                    LogUtil.loge("flag","分享成功");
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }



}
