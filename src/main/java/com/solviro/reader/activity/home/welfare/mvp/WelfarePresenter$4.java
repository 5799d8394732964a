/*
 * Callback that WelfarePresenter.buyTheMeal passes to NetModel.doGet. On success the loading view
 * is left for buyMealSuccess to handle; on failure it is hidden and a network-failure toast is
 * shown.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;

import org.json.JSONObject;

/**
 * Hands the bale purchase reply to the view, which reads its result and code.
 */
class WelfarePresenter$4 implements INetCallBack<JSONObject> {
    WelfarePresenter$4(WelfarePresenter presenter) {
        this.presenter = presenter;
    }

    final WelfarePresenter presenter;

    @Override
    public void onSuccess(JSONObject response) {
        if (presenter.baseView != null) {
            presenter.baseView.buyMealSuccess(response);
        }
    }

    @Override
    public void onFail(String msg) {
        if (presenter.baseView != null) {
            presenter.baseView.setLoadingViewVisibility(View.GONE);
        }
        // The toast sits outside the null check, so it shows even when baseView is null.
        SolviRoToast.showToast(R.string.net_request_fail);
    }
}
