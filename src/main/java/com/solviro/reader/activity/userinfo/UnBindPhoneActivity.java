/*
 * Lets the user unbind a phone number in two server steps: a verification code is requested for
 * the RSA-encrypted number, then the number and the typed code are sent to unbind it. Both
 * requests run on StringSyncThread with the inherited handler, and each reply comes back to
 * handleMessage, which routes it by message code and then dismisses the progress dialog shown when
 * the request started. sendBtnEnable and the unbind button's enabled state keep the unbind step
 * behind a code request. A successful unbind clears the visitor flags, sets RESULT_OK and closes
 * the screen.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnBindPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    private ProgressDialog pd;

    /**
     * Message codes that tell handleMessage which of the two requests a reply belongs to.
     */
    private static final int
            WHAT_FETCH_CODE = 1,
            WHAT_UNBIND_SEND = 2;

    /**
     * Holds only the unbind request so onDestroy can cancel it; the code request is kept in the
     * inherited syncThread instead.
     */
    private StringSyncThread syncRegisterThread;

    private EditText phoneNumView;
    private EditText codeNumView;
    private TextView registerSendBtn;
    TextView fetchPhoneCodeBtn;

    //点击发送验证码后是否可以解绑
    private boolean sendBtnEnable = false;
    //倒计时
    private CountDownTimer countDownTimer;

    private String phoneNum;
    private String codeNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set before super.onCreate runs.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_phone);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.text_unbind_phone));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the unbind request and the countdown here keeps either from updating views
        // after the activity is gone.
        cancelThread(syncRegisterThread);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        phoneNumView = (EditText) findViewById(R.id.update_phone);
        codeNumView = (EditText) findViewById(R.id.update_phone_verify);
        fetchPhoneCodeBtn = (TextView) findViewById(R.id.update_phone_get_code);
        registerSendBtn = (TextView) findViewById(R.id.update_phone_btn);

        fetchPhoneCodeBtn.setOnClickListener(this);
        registerSendBtn.setOnClickListener(this);

        // The screen starts with the unbind button disabled and labelled "解绑" until a code request
        // succeeds.
        setRegisterSendBtnAble(false, "");
    }

    /**
     * A null or empty reason, as judged by StringUtil.strIsNull, falls back to the default "解绑"
     * label.
     */
    private void setRegisterSendBtnAble(boolean enable, String reason) {
        registerSendBtn.setEnabled(enable);
        registerSendBtn.setText(StringUtil.strIsNull(reason) ? "解绑" : reason);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the progress dialog cancels the inherited syncThread, which holds the code
        // request.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When the inherited onDestory flag is set the reply is ignored and false is returned, so
        // the dialog is not touched.
        if (onDestory) {
            return false;
        }
        String json = (String) msg.obj;
        // Both replies are JSON whose boolean "result" decides between the success and failure
        // paths.
        JSONObject obj = JsonUtil.getJSONObject(json);
        switch (msg.what) {
            case WHAT_FETCH_CODE:
                if (JsonUtil.getBoolean(obj, "result")) {
                    onFetchCodeSuccess();
                } else {
                    onFetchCodeFailed(obj);
                }
                break;
            case WHAT_UNBIND_SEND:
                if (JsonUtil.getBoolean(obj, "result")) {
                    onUnbindSendSuccess(obj);
                } else {
                    onRegisterSendFailed(obj);
                }
                break;
        }

        // pd is the dialog shown by whichever request was started last, and it is dismissed after
        // either branch.
        pd.dismiss();
        return true;
    }

    private void onFetchCodeSuccess() {
        // 如果发送验证码成功，则设置解绑按钮可执行并更改文字为“解绑”
        setRegisterSendBtnAble(true, "");
        // Enables unbinding and blocks a new code request until the 60-second countdown below
        // ends.
        sendBtnEnable = true;
        fetchPhoneCodeBtn.setClickable(false);
        fetchPhoneCodeBtn.setText("60秒");

        // Any earlier timer is cancelled first so two countdowns never write the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down 60000 ms in 1000 ms ticks; integer division means 59400 ms left shows "59秒",
        // and onFinish restores the fetch button.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                fetchPhoneCodeBtn.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setFetchPhoneCodeBtnEnable();
            }
        };
        countDownTimer.start();
    }

    /**
     * Restores the button's label from the string resource and makes it clickable again.
     */
    final void setFetchPhoneCodeBtnEnable() {
        fetchPhoneCodeBtn.setText(R.string.register_get_code);
        fetchPhoneCodeBtn.setClickable(true);
    }

    private void onFetchCodeFailed(JSONObject result) {
        showError(result);
    }

    //解绑发送
    private void onUnbindSendSuccess(JSONObject result) {
        showMessage(getString(R.string.unbind_phone_success));
        // A successful unbind saves "visiterLogin" as false and clears the application's visitor
        // flag before reporting RESULT_OK to the caller.
        ConfigService.saveValue("visiterLogin", false);

        ReaderApplication.getInstance().setVisitor(false);
        setResult(RESULT_OK);
        ConfigService.saveValue("phoneNum", false);
        finish();
    }

    //解绑失败
    private void onRegisterSendFailed(JSONObject result) {
        showError(result);
    }

    // 提示消息
    private void showMessage(String message) {
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showMessage(int resId) {
        Toast.makeText(ReaderApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    // 显示错误
    private void showError(JSONObject result) {
        // A server code of "ac-62" shows the login-first message and calls logout(true); otherwise
        // the server's message is shown, or "网络连接失败" when it is empty.
        String message = JsonUtil.getString(result, "message");
        if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
            showMessage(R.string.login_before_unbind_phone);
            ReaderApplication.getInstance().logout(true);
        } else {
            showMessage(StringUtil.strIsNull(message) ? "网络连接失败" : message);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_phone_get_code:
                fetchVerifyCode();
                break;
            case R.id.update_phone_btn:
                sendUnbindPhone();
                break;
        }
    }

    private void fetchVerifyCode() {
        String phone = phoneNumView.getText().toString().trim();

        // The number is trimmed and must pass Validation.mobileCheck before any request is sent.
        if (!Validation.mobileCheck(phone)) {
            // 手机号码不符合要求，给出提示
            showMessage(getString(R.string.please_write_right_phone_num));
        } else {
            // A new RSACodeHelper is built for each request, and initKey runs before encrypt.
            RSACodeHelper r = new RSACodeHelper();
            r.initKey();
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", r.encrypt(phone));
            params.put("from", "unbind");
            syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, params);
            syncThread.execute(EnumMethodType.POST);
            // The flag is set when the request is sent, but the unbind button itself stays
            // disabled until the success reply arrives.
            sendBtnEnable = true;

            pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
        }
    }

    private void sendUnbindPhone() {
        if (!sendBtnEnable) {
            // 未获取验证码
            showMessage(getString(R.string.please_get_code_first));
        } else {
            // Both fields are read again at submit time, so the number sent is whatever the field
            // holds now.
            phoneNum = phoneNumView.getText().toString().trim();
            codeNum = codeNumView.getText().toString().trim();

            if (StringUtil.strIsNull(codeNum)) {
                // 验证码为空时
                showMessage(getString(R.string.please_input_code));
            } else {
                // This step checks the number with Validation.telCheck rather than mobileCheck.
                if (!Validation.telCheck(phoneNum)) {

                    // 检验手机号格式失败
                    showMessage(getString(R.string.validate_phone_failed));
                } else {

                    // 执行解绑
                    Map<String, Object> data = new HashMap<>();
                    //加密
                    RSACodeHelper r = new RSACodeHelper();
                    r.initKey();
                    // Only the phone number is encrypted; the verification code is sent as typed.
                    data.put("mobile", r.encrypt(phoneNum));

                    data.put("code", codeNum);

                    // The type=2 query parameter is part of the request path.
                    syncRegisterThread = new StringSyncThread(handler, "/mobile/update?type=2", WHAT_UNBIND_SEND, data);
                    syncRegisterThread.execute(EnumMethodType.POST);

                    pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
                }
            }
        }
    }
}
