/*
 * Screen that hosts GiveCoinFragment and offers a dialog for redeeming an exchange command.
 * onCreate adds the fragment only on first creation, so after a recreation giveCoinFragment stays
 * null here. showInputCommandDialog builds the dialog, whose done button passes the typed text to
 * exchangeCommand. exchangeCommand posts that text with device and sign fields to
 * /command/exchange and hands the reply to a listener holding this activity.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.MD5;

import java.util.HashMap;
import java.util.Map;

public class GiveCoinActivity extends BaseFragmentActivity implements GiveCoinFragment.OnModelBackListener {

    GiveCoinFragment giveCoinFragment;

    /**
     * Entry point; the intent carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GiveCoinActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_give_coin);
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolbar, "我的赠币");

        // Adding only without saved state avoids a second copy, since the fragment manager
        // restores the first one.
        if (savedInstanceState == null) {
            giveCoinFragment = new GiveCoinFragment();
            giveCoinFragment.setOnModelBackListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,giveCoinFragment).commitAllowingStateLoss();
        }

        View helpIv = root.findViewById(R.id.img_help);
        // The help icon may be absent from the layout, so its listener is set only when the view
        // exists.
        if (helpIv != null) {
            helpIv.setOnClickListener(new GiveCoinActivity$1(this));
        }

        root.findViewById(R.id.tv_zengbi_change).setOnClickListener(new GiveCoinActivity$2(this));
    }

    AlertDialog inputCommandDialog;

    final void showInputCommandDialog() {
        View inflate = View.inflate(this, R.layout.dialog_exchange_command, null);
        ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
        LinearLayout llInput = (LinearLayout) inflate.findViewById(R.id.ll_input);
        EditText etInputCommand = (EditText) inflate.findViewById(R.id.et_input_command);
        TextView tvBtnDone = (TextView) inflate.findViewById(R.id.tv_btn_done);
        TextView tvExchangeIntro = (TextView) inflate.findViewById(R.id.tv_exchange_intro);

        llInput.setVisibility(View.VISIBLE);
        tvExchangeIntro.setVisibility(View.VISIBLE);

        // Not cancelable, so back presses and outside touches do not dismiss it.
        inputCommandDialog = new AlertDialog.Builder(this).setCancelable(false).setView(inflate).show();
        // Clears the window's default background behind the dialog layout.
        inputCommandDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ivClose.setOnClickListener(new GiveCoinActivity$3(this));
        tvBtnDone.setOnClickListener(new GiveCoinActivity$4(this, etInputCommand));
        tvExchangeIntro.setOnClickListener(new GiveCoinActivity$5(this));
    }


    final void exchangeCommand(String commandName) {
        Map<String, String> params = new HashMap<>(16);
        params.put("commandName", commandName);
        params.put("deviceId", ReaderApplication.getInstance().getImei(""));
        params.put("version", "duihuankouling");
        // Concatenation with the empty string turns the boolean into "true" or "false".
        params.put("isModelDevice", "" + new CheckSimulatorUtils().isEmulator(this));
        // The sign is the MD5 of user id and device id joined by underscores with a fixed suffix
        // appended.
        String sign_mid = ReaderApplication.getInstance().getMyUserId() + "_" + ReaderApplication.getInstance().getImei("") + "_" + "YOUR_SIGN_SALT";
        String sign = MD5.MD5(sign_mid);
        params.put("sign", sign);
        NetModel netModel = new NetModel();
        // The reply is handled by a listener that holds this activity.
        netModel.doPost("/command/exchange", params, new GiveCoinActivity$6(this));

    }

    @Override
    public void showExchange(boolean isCanExchange) {


    }
}
