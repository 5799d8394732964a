package com.solviro.reader.activity.home.welfare.mvp;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 福利页：loads the page, the red-dot award state, claims the streak gift, and buys a bale with a
 * coupon. Each reply is handled by its own WelfarePresenter$N callback.
 */
public class WelfarePresenter extends BasePresenter<IWelfareView, NetModel> {

    @Override
    public NetModel getModel() {
        return new NetModel();
    }

    public void getRuochuWelfareListdata() {
        model.doGet(SolviRoApi.HOME_WELFARE_URL, new HashMap<String, String>(16), new WelfarePresenter$1(this));
    }

    /**
     * Claims the streak gift named by conditionValue; the reply goes to receiveGift as text.
     */
    public void receiveGift(String conditionValue) {
        Map<String, String> params = new HashMap<>(16);
        params.put("conditionValue", conditionValue);
        model.doGet(SolviRoApi.RECEIVE_GIFT, params, new WelfarePresenter$2(this));
    }

    /**
     * The coupons usable for a bale price.
     */
    public void getUsebleConpon(int balePriceId) {
        model.doGet("/coupon/" + balePriceId, new HashMap<String, String>(16), new WelfarePresenter$3(this));
    }

    /**
     * Buys the bale at the price; a couponId of 0 buys without a coupon.
     */
    public void buyTheMeal(int baleId, int balePriceId, int couponId) {
        String url = "/buy/bale/" + baleId + "/" + balePriceId;
        if (couponId != 0) {
            url += "?cardId=" + couponId;
        }
        model.doGet(url, new HashMap<String, String>(16), new WelfarePresenter$4(this));
    }

    /**
     * Whether an award is waiting; the answer shows or hides the welfare tab's red dot.
     */
    public void haveAward() {
        model.doGet(SolviRoApi.WELFARE_AWARD_URL, new HashMap<String, String>(16), new WelfarePresenter$5(this));
    }
}
