/*
 * Takes the response of the welfare page load, splits one JSON result into page sections and hands
 * each to the presenter's view. onSuccess first clears the error and loading states. It then reads
 * notices, tabs, sign-in data, daily picks, bales and shelf entries in turn from the same "result"
 * object. The sign-in award list is also published as a sticky EventBus event. onFail only shows
 * the error state and hides loading.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import android.view.View;

import com.solviro.reader.activity.home.welfare.BalesBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

class WelfarePresenter$1 implements INetCallBack<JSONObject> {
    WelfarePresenter$1(WelfarePresenter presenter) {
        this.presenter = presenter;
    }

    final WelfarePresenter presenter;

    @Override
    public void onSuccess(JSONObject result) {
        ((IWelfareView) presenter.baseView).showErrow(false);
        ((IWelfareView) presenter.baseView).setLoadingViewVisibility(View.GONE);

        JSONObject resultObj = JsonUtil.getJSONObject(result, "result");


        String notifications = JsonUtil.getString(resultObj, "notifications");
        ((IWelfareView) presenter.baseView).initNotice(notifications);


        // Tabs are always passed on, so a missing "classifications" array gives initTabList an
        // empty list rather than skipping the call.
        List<JSONObject> list = new ArrayList<>();
        JSONArray classificationsArray = JsonUtil.getJSONArray(resultObj, "classifications");
        if (null != classificationsArray) {
            for (int i = 0; i < classificationsArray.length(); i++) {
                list.add(JsonUtil.getJSONObject(classificationsArray, i));
            }
        }
        ((IWelfareView) presenter.baseView).initTabList(list);


        JSONObject signMap = JsonUtil.getJSONObject(resultObj, "signMap");
        // Stays null when "signMap" is absent, and initSignLayout is still called with that null
        // value.
        JSONObject lateAward = null;
        if (signMap != null){
            lateAward = JsonUtil.getJSONObject(signMap, "lateAward");

            JSONArray allAward = JsonUtil.getJSONArray(signMap, "allAward");
            if (allAward != null){
                List<GetSignInfoData.ResultBean.AllAwardBean> awards = new ArrayList<>();
                for (int j = 0; j < allAward.length(); j++) {
                    // Each award object is turned back into a string so JsonUtil.JsonToBean can
                    // map it onto AllAwardBean.
                    awards.add((GetSignInfoData.ResultBean.AllAwardBean) JsonUtil.JsonToBean(JsonUtil.getJSONObject(allAward, j).toString(),GetSignInfoData.ResultBean.AllAwardBean.class));
                }
                // Posted as sticky so subscribers that register after this response still get the
                // latest award list; nothing is posted when "allAward" is missing.
                EventBus.getDefault().postSticky(awards);
            }
        }

        ((IWelfareView) presenter.baseView).initSignLayout(lateAward);

        List<JSONObject> recommendList = new ArrayList<>();
        JSONArray buyTop3 = JsonUtil.getJSONArray(resultObj, "buyTop3");
        // Unlike the other sections, initDayRecommend is not called at all when "buyTop3" is
        // missing.
        if (buyTop3 != null) {
            for (int i = 0; i < buyTop3.length(); i++) {
                recommendList.add(JsonUtil.getJSONObject(buyTop3, i));
            }

            ((IWelfareView) presenter.baseView).initDayRecommend(recommendList);
        }


        List<BalesBean> mealList = new ArrayList<>();

        JSONArray mealArray = JsonUtil.getJSONArray(resultObj, "bales");

        if (null != mealArray) {
            for (int i = 0; i < mealArray.length(); i++) {
                BalesBean mealBean = (BalesBean) JsonUtil.JsonToBean(JsonUtil.getJSONObject(mealArray, i).toString(), BalesBean.class);
                mealList.add(mealBean);
            }
        }
        ((IWelfareView) presenter.baseView).initMeal(mealList);

        List<JSONObject> mList = new ArrayList<>();
        JSONArray shelfListArray = JsonUtil.getJSONArray(resultObj, "shelfList");
        if (null != shelfListArray) {
            for (int i = 0; i < shelfListArray.length(); i++) {
                JSONObject shelf = JsonUtil.getJSONObject(shelfListArray, i);
                mList.add(shelf);
            }
        }
        ((IWelfareView) presenter.baseView).initRecommendList(mList);

    }

    /**
     * Leaves every section untouched and only switches the view to its error state.
     */
    @Override
    public void onFail(String msg) {
        ((IWelfareView) presenter.baseView).showErrow(true);
        ((IWelfareView) presenter.baseView).setLoadingViewVisibility(View.GONE);
    }
}
