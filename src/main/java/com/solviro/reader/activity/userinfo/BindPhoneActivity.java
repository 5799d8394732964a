/*
 * Binds a phone number to the current account in two steps: request a verification code, then send
 * number, code and password. Each step validates input, passes sensitive fields through
 * RSACodeHelper.encrypt and posts them on a StringSyncThread. The reply comes back to
 * handleMessage tagged WHAT_FETCH_CODE or WHAT_REGISTER_SEND. A successful code request starts a
 * 60-second countdown on the code button. A successful bind clears the visitor state, records the
 * phone as bound and returns RESULT_OK, while sendBtnEnable holds back the second step until a
 * code has been requested.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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

public class BindPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Tags pairing each request with its reply in handleMessage.
     */
    private static final int WHAT_FETCH_CODE = 1;
    private static final int WHAT_REGISTER_SEND = 2;

    private EditText phoneNumView;
    private EditText codeNumView;
    private EditText passView;

    TextView fetchPhoneCodeBtn;
    private TextView registerSendBtn;

    private ProgressDialog pd;

    private CountDownTimer countDownTimer;
    /**
     * sendRegister refuses to bind while this is false, and nothing here sets it back to false.
     */
    private boolean sendBtnEnable = false;

    private StringSyncThread syncRegisterThread;

    private String codeNum;
    private String phoneNum;
    private String password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.text_bind_phone));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its ticks from writing to the code button after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        phoneNumView = (EditText) findViewById(R.id.register_phone);
        codeNumView = (EditText) findViewById(R.id.register_verify);
        passView = (EditText) findViewById(R.id.register_pass);
        fetchPhoneCodeBtn = (TextView) findViewById(R.id.register_get_code);
        registerSendBtn = (TextView) findViewById(R.id.register_btn);
        fetchPhoneCodeBtn.setOnClickListener(this);
        registerSendBtn.setOnClickListener(this);
        // The bind button starts disabled with its default label, so it cannot be clicked until a
        // code request succeeds.
        setRegisterSendBtnAble(false, "");
    }

    private void setRegisterSendBtnAble(boolean enable, String msg) {
        // An empty or null msg restores the default 绑定 label, and the background colour follows
        // the enabled state.
        registerSendBtn.setEnabled(enable);
        registerSendBtn.setBackgroundColor(ContextCompat.getColor(this, enable ? R.color.login_bg_normal : R.color.brown_btn_disabled_bg));
        registerSendBtn.setText(StringUtil.strIsNull(msg) ? "绑定" : msg);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops the request held in syncThread when the dialog is cancelled.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When the onDestory flag is set, the reply is ignored and reported as unhandled.
        if (onDestory) {
            return false;
        }
        // msg.obj is expected to be the reply's JSON text; both branches decide on its result
        // field.
        JSONObject object = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_FETCH_CODE:
                boolean isSuccess = JsonUtil.getBoolean(object, "result");
                if (isSuccess) {
                    onFetchCodeSuccess();
                } else {
                    onFetchCodeFailed(object);
                }
                break;
            case WHAT_REGISTER_SEND:
                isSuccess = JsonUtil.getBoolean(object, "result");
                if (isSuccess) {
                    onRegisterSendSuccess(object);
                } else {
                    onRegisterSendFailed(object);
                }
                break;
        }
        // Both send paths assign pd right after starting their request. The method returns true
        // without passing the message to the base handler.
        pd.dismiss();
        return  true;
    }


    private void onFetchCodeSuccess() {
        // A delivered code enables the bind button and locks the code button for the countdown.
        setRegisterSendBtnAble(true, "");
        sendBtnEnable = true;
        fetchPhoneCodeBtn.setClickable(false);
        fetchPhoneCodeBtn.setText("60秒");
        //之前如果有就全部取消，重新计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down 60 000 ms in 1 000 ms ticks, and the label shows whole seconds left. For
        // example, 42 500 ms remaining gives 42500 / 1000 = 42, shown as 42秒. When the timer ends,
        // the button becomes clickable with its normal text again.
        countDownTimer = new CountDownTimer(1 * 60000, 1000) {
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


    final void setFetchPhoneCodeBtnEnable() {
        fetchPhoneCodeBtn.setText(R.string.register_get_code);
        fetchPhoneCodeBtn.setClickable(true);
    }

    /*
    发送验证码失败
     */
    private void onFetchCodeFailed(JSONObject object) {
        showError(object);
    }

    /**
     * 绑定手机请求成功
     */
    private void onRegisterSendSuccess(JSONObject object) {
        showMessage(getString(R.string.bind_phone_success));
        // Updates both the stored flag and the in-memory flag, so that later launches and the
        // running app agree that the user is no longer a visitor. The bound flag is what the
        // profile's rows read when it refreshes on RESULT_OK (UnBindPhoneActivity clears it).
        ConfigService.saveValue("visiterLogin", false);
        ReaderApplication.getInstance().setVisitor(false);
        ConfigService.saveValue("phoneNum", true);
        setResult(RESULT_OK);
        finish();
    }

    /*
    绑定手机请求失败
     */
    private void onRegisterSendFailed(JSONObject object) {
        showError(object);
    }


    private void showMessage(String msg) {
        // Toasts use the application context, so they still show after the activity finishes, as
        // onRegisterSendSuccess does right before finish.
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showMessage(int resId) {
        Toast.makeText(ReaderApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Code ac-62 shows the log-in-first message and calls logout(true). Otherwise the server's
     * message is shown, or a fixed network-failure text when strIsNull reports it empty.
     */
    private void showError(JSONObject object) {
        String msgError = JsonUtil.getString(object, "message");
        String code = JsonUtil.getString(object, "code");
        if ("ac-62".equals(code)) {
            showMessage(R.string.login_before_bind_phone);
            ReaderApplication.getInstance().logout(true);
        } else {
            showMessage(StringUtil.strIsNull(msgError) ? "网络连接是失败" : msgError);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_get_code:
                fetchVerifyCode();
                break;
            case R.id.register_btn:
                sendRegister();
                break;
        }
    }

    private void fetchVerifyCode() {
        // The number is trimmed and checked with mobileCheck before anything is sent; an invalid
        // one only shows a hint.
        String phone = phoneNumView.getText().toString().trim();
        if (!Validation.mobileCheck(phone)) {
            showMessage(getString(R.string.please_write_right_phone_num));
        } else {
            // initKey runs before encrypt. The phone is sent encrypted with from set to sign, and
            // the reply is tagged WHAT_FETCH_CODE.
            RSACodeHelper rsa = new RSACodeHelper();
            rsa.initKey();
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("mobile", rsa.encrypt(phone));
            paramMap.put("from", "sign");
            syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, paramMap);
            syncThread.execute(EnumMethodType.POST);
            // Setting the flag here, before any reply, opens the bind step as soon as a code
            // request is made.
            sendBtnEnable = true;
            pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
        }
    }

    private void sendRegister() {
        // Checks run in order and stop at the first failure: a code must have been requested and
        // the code field must be non-empty. The phone must then pass telCheck (not the mobileCheck
        // used when fetching the code), and the password must pass pwdCheck.
        if (!sendBtnEnable) {
            showMessage(getString(R.string.please_get_code_first));
        } else {
            // The phone is read from the field again, so it can differ from the number the code
            // was sent to.
            phoneNum = phoneNumView.getText().toString().trim();
            codeNum = codeNumView.getText().toString().trim();
            password = passView.getText().toString().trim();
            if (StringUtil.strIsNull(codeNum)) {
                showMessage(getString(R.string.please_input_code));
            } else if (!Validation.telCheck(phoneNum)) {
                showMessage(getString(R.string.validate_phone_failed));
            } else if (!Validation.pwdCheck(password)) {
                showMessage(getString(R.string.validate_pwd_failed));
            } else {
                Map<String, Object> paramMap = new HashMap<>();
                RSACodeHelper rsa = new RSACodeHelper();
                rsa.initKey();
                // Phone and password go through the RSA helper, while the verification code is
                // sent as typed, trimmed.
                paramMap.put("mobile", rsa.encrypt(phoneNum));
                paramMap.put("password", rsa.encrypt(password));
                paramMap.put("code", codeNum);
                // The bind reply returns tagged WHAT_REGISTER_SEND; success leads to
                // onRegisterSendSuccess, which closes the screen with RESULT_OK.
                syncRegisterThread = new StringSyncThread(handler, "/mobile/bind", WHAT_REGISTER_SEND, paramMap);
                syncRegisterThread.execute(EnumMethodType.POST);
                pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
            }
        }
    }


}
