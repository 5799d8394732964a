/*
 * Drives a sign-in screen. It fetches the sign-in state and sends a sign-in, a reminder setting, a
 * gift claim and a make-up sign-in, passing each reply to the view. Every request goes through the
 * model to an endpoint from SolviRoApi. All of them except the make-up sign-in show the loading
 * view while waiting and hide it on both success and failure. Replies are passed on unread, as a
 * JSON object or its text, and the view reads the codes and messages.
 */
package com.solviro.reader.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IGetSignInfoContact;
import com.solviro.reader.mvp.model.GetSignInfoModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

public class GetSignInfoPresenter extends IGetSignInfoContact.IGetSignInfoLibraryPresenter {
    /**
     * Set on the first clickSign and never cleared here, so each presenter sends at most one
     * sign-in request, whether it succeeds or fails.
     */
    boolean hasSigned = false;

    @Override
    public IGetSignInfoContact.IGetSignInfoLibraryModel getModel() {
        return new GetSignInfoModel();
    }

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.GET_SIGN_INFO, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.setLoadingViewVisibility(View.GONE);
                // The view reads the String code ("ob-3" is success) and shows the message.
                baseView.setSignInfo(object);
            }

            @Override
            public void onFail(String errorMsg) {
                // Failure only hides the loading view; the view gets no other notice.
                baseView.setLoadingViewVisibility(View.GONE);
            }
        });
    }

    @Override
    public void clickSign() {
        if(!hasSigned) {
            hasSigned=true;
            baseView.setLoadingViewVisibility(View.VISIBLE);
            model.loadData(SolviRoApi.SIGN, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    // A null reply reaches the view as null rather than as text.
                    baseView.changeSignState(object == null ? null : object.toString());
                }

                @Override
                public void onFail(String errorMsg) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    // Only this exact failure message calls setFailView. Any other failure just
                    // hides the loading view.
                    if(TextUtils.equals(errorMsg,"签到失败")){
                        baseView.setFailView();
                    }
                }
            });
        }

    }

    @Override
    public void remindSign() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.REMIND_SIGN, new HashMap<String, String>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.setLoadingViewVisibility(View.GONE);
                // As with signing, the reply reaches the view as text, or as null when there is
                // none.
                baseView.changeRemindSignState(object == null ? null : object.toString());
            }

            @Override
            public void onFail(String errorMsg) {
                baseView.setLoadingViewVisibility(View.GONE);
            }
        });
    }

    /**
     * Used only by receiveGift; since conditionValue is its only key, each call replaces the
     * previous value.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    public void receiveGift(String signId) {
        params.put("conditionValue", signId);
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.RECEIVE_GIFT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.receiveGift(object == null ? null : object.toString());
            }

            @Override
            public void onFail(String errorMsg) {
                baseView.setLoadingViewVisibility(View.GONE);

            }
        });
    }

    /**
     * Unlike the other requests, this one is a POST and shows no loading view.
     */
    @Override
    public void repairSign(String time) {
        // A fresh map for each call, so a make-up request carries only the time key.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("time", time);
        model.repairSign(SolviRoApi.REPAIR_SIGN, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The view reads the code ("sign-8", "sign-7", "sign-9") and the message.
                baseView.repairSginSuccess(object);
            }

            @Override
            public void onFail(String errorMsg) {
                // Any failure shows the fail view here, whereas clickSign does so only for one
                // exact message.
                baseView.setFailView();
            }
        });
    }


}
