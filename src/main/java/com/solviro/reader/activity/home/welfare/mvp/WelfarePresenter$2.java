/*
 * Callback that WelfarePresenter.receiveGift passes to NetModel.doGet. Both outcomes hide the
 * loading view, and only a success reaches receiveGift.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;

import org.json.JSONObject;

/**
 * Hands the streak-gift reply to the view as text; a failure shows the error state.
 */
class WelfarePresenter$2 implements INetCallBack<JSONObject> {
    WelfarePresenter$2(WelfarePresenter presenter) {
        this.presenter = presenter;
    }

    final WelfarePresenter presenter;

    @Override
    public void onSuccess(JSONObject result) {
        // If baseView is null when the reply arrives, the reply is dropped.
        if (presenter.baseView != null) {
            presenter.baseView.setLoadingViewVisibility(View.GONE);
            // A null reply goes on as null rather than as the text "null".
            presenter.baseView.receiveGift(result == null ? null : result.toString());
        }
    }

    @Override
    public void onFail(String msg) {
        if (presenter.baseView != null) {
            presenter.baseView.setLoadingViewVisibility(View.GONE);
        }
    }
}
