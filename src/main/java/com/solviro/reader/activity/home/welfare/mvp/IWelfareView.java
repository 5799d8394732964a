/*
 * Calls that WelfarePresenter's reply handlers make on the welfare page; each one is made only
 * after checking that baseView is not null.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import com.solviro.reader.activity.home.welfare.BalesBean;
import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

import org.json.JSONObject;

/**
 * 福利页视图：what WelfarePresenter hands back to the welfare page.
 */
public interface IWelfareView extends IBaseView {

    void initNotice(String notice);

    void initTabList(List<JSONObject> list);

    void initSignLayout(JSONObject ob);

    /**
     * Receives the gift reply as JSON text, or null when the reply object was null.
     */
    void receiveGift(String response);

    void initDayRecommend(List<JSONObject> list);

    void initRecommendList(List<JSONObject> list);

    void initMeal(List<BalesBean> list);

    void showBaleBuyDialog(boolean showCoupon, int couponId, int count, String discount);

    void initMealCouponList(List<JSONObject> list);

    void Login();

    /**
     * Gets the raw purchase reply even when its result is false, so the view must check it.
     */
    void buyMealSuccess(JSONObject object);

    void showErrow(boolean flag);
}
