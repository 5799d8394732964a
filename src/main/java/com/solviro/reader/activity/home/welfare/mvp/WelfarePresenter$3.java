/*
 * Handles the response for buying a bale and picks one of three outcomes: open the purchase dialog
 * with a preselected coupon, ask the user to log in, or show a message. Success depends only on
 * the "status" flag, and "code" is checked only when status is false.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import com.solviro.reader.R;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WelfarePresenter$3 implements INetCallBack<JSONObject> {
        WelfarePresenter$3(WelfarePresenter presenter) {
            this.presenter = presenter;
        }

        final WelfarePresenter presenter;

        @Override
        public void onSuccess(JSONObject response) {

            String code = JsonUtil.getString(response, "code");
            String message = JsonUtil.getString(response, "message");
            boolean status = JsonUtil.getBoolean(response, "status");
            if (status) {
                // With no coupons returned, the dialog gets these defaults: id 0 and an empty
                // price.
                int couponId = 0;
                boolean isShowCoupon;

                String price = "";
                JSONArray couponList = JsonUtil.getJSONArray(response, "result");
                if (couponList != null && couponList.length() > 0) {
                    isShowCoupon = true;
                    // The first coupon is the preselected one. For example, a result of [{id:5,
                    // price:"3"}, {id:8}] opens the dialog with couponId 5 and price "3".
                    JSONObject coupon = JsonUtil.getJSONObject(couponList, 0);
                    price = JsonUtil.getString(coupon, "price");
                    couponId = JsonUtil.getInt(coupon, "id");

                    List<JSONObject> list = new ArrayList<>();
                    // The full list, minus null entries, feeds the coupon chooser and is set
                    // before the dialog opens.
                    for (int i = 0; i < couponList.length(); i++) {
                        JSONObject tmp = JsonUtil.getJSONObject(couponList, i);
                        if (tmp != null) {
                            list.add(tmp);
                        }
                    }
                    ((IWelfareView) presenter.baseView).initMealCouponList(list);
                } else {
                    isShowCoupon = false;
                }
                ((IWelfareView) presenter.baseView).showBaleBuyDialog(isShowCoupon, couponId, 0, price);
            } else if ("ac-62".equals(code)) {
                SolviRoToast.showToast(R.string.login_please);
                ((IWelfareView) presenter.baseView).Login();
            } else {
                // A fixed failure text is shown when StringUtil.strIsNull reports the server
                // message as missing.
                SolviRoToast.showToast(StringUtil.strIsNull(message) ? "购买信息获取失败" : message);
            }
        }

        @Override
        public void onFail(String msg) {
            SolviRoToast.showToast(R.string.net_request_fail);
        }
    }
