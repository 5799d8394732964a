/*
 * Network callback for a command exchange request that turns the JSON reply into UI. On the
 * success code it reads coinAmount, closes the input dialog and builds a non-cancelable dialog
 * from a custom layout. Its close icon and done button each get a listener that holds that dialog.
 * The code field alone decides success, so a reply with any other code, or none, falls to the
 * message toast.
 */
package com.solviro.reader.activity.setting.give;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * Reply of /command/exchange. Code "ce-1" is success: the input dialog closes and a success
 * dialog shows the coins granted; any other reply shows its message.
 */
class GiveCoinActivity$6 implements INetCallBack<JSONObject> {
    final GiveCoinActivity activity;

    GiveCoinActivity$6(GiveCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if ("ce-1".equals(JsonUtil.getString(json, "code"))) {
            int coin = JsonUtil.getInt(json, "coinAmount");
            // Guarded because the activity's field may be null here.
            if (activity.inputCommandDialog != null) {
                activity.inputCommandDialog.dismiss();
            }
            View view = View.inflate(activity, R.layout.dialog_exchange_command_success, null);
            TextView tvSuccessTip = (TextView) view.findViewById(R.id.tv_success_tip);
            // The string resource is a format taking the coin count, so coinAmount 50 fills it
            // with 50.
            tvSuccessTip.setText(String.format(activity.getString(R.string.dialog_exchange_command_success_text), coin));
            // setCancelable(false) keeps back presses and outside taps from closing it, leaving
            // that to the code behind the two buttons.
            AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setView(view).show();
            // The transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            view.findViewById(R.id.iv_close).setOnClickListener(new GiveCoinActivity$6$1(this, dialog));
            view.findViewById(R.id.tv_btn_done).setOnClickListener(new GiveCoinActivity$6$2(this, dialog));
        } else {
            SolviRoToast.showToast(JsonUtil.getString(json, "message"));
        }
    }

    @Override
    public void onFail(String errorMsg) {
        SolviRoToast.showToast("网络连接失败");
    }
}
