package com.solviro.reader.activity.home.welfare.mvp;

import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RedDotUtils;

import org.json.JSONObject;

/**
 * Shows the welfare red dot while the reply says an award is waiting, and hides it otherwise.
 */
class WelfarePresenter$5 implements INetCallBack<JSONObject> {
    WelfarePresenter$5(WelfarePresenter presenter) {
        this.presenter = presenter;
    }

    final WelfarePresenter presenter;

    @Override
    public void onSuccess(JSONObject response) {
        RedDotUtils.setRedDotStatus(JsonUtil.getBoolean(response, "result") ? EnumRedDotType.WELFARE_SHOW : EnumRedDotType.WELFARE_HIDE);
    }

    @Override
    public void onFail(String msg) {
    }
}
