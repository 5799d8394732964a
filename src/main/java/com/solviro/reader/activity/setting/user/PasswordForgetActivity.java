/*
 * Drives a password-reset screen with two channels, chosen by a radio group: an email form guarded
 * by a server image captcha, and a phone form that first requests an SMS code and then submits the
 * new password. Each send validates its input, RSA-encrypts the email, phone or password with a
 * fresh RSACodeHelper, starts a StringSyncThread POST tagged with a WHATE_ constant, and shows a
 * progress dialog. Replies come back through handleMessage, which picks the success or failure
 * step by that tag and then dismisses the dialog. The password change is accepted only after an
 * SMS code request has succeeded, which changePassBtnEnable tracks, and a 60 second timer locks
 * the code button in the meantime.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordForgetActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Message tags given to StringSyncThread and matched in handleMessage; each request type needs
     * its own value so that its reply reaches the right handler.
     */
    public static final int WHATE_SEND_EMIAL = 2;
    public static final int WHATE_FETCH_PHONE_CODE = 1;
    public static final int WHATE_CHANG_PASS_BY_PHONE = 3;

    TextView fetchPhoneCodeBtn;
    EditText phoneView;
    EditText newPassView;
    EditText emailEditText;

    private View successView;

    ImageView iv_delete_email;
    ImageView iv_delete_password;
    ImageView iv_delete_phone;
    ImageView iv_visible_password;

    private RadioGroup verifyChannelRG;

    private View phoneTab;
    private View emailTab;

    private View contentView;
    private ImageView verifyImageView;
    private EditText verifyCodeEditText;
    private EditText phoneCodeView;

    /**
     * One watcher is shared by the email, phone and password fields; on any change it recomputes
     * every clear and eye icon from the current text, so it never needs to know which field fired.
     */
    private TextWatcher et_watcher;

    private ProgressDialog progressDialog;

    /**
     * Time at which the current captcha image was requested; it is sent as t with the email
     * request, so it must belong to the image the user is reading, and every refreshVerifyImage
     * renews it.
     */
    private long verifyTimestamp;

    /**
     * Set only after the server confirms an SMS code was sent, and cleared again whenever a new
     * code is requested, so changePassByPhone refuses to send until a code request has succeeded.
     */
    private boolean changePassBtnEnable = false;

    /**
     * Whether the password field currently shows plain text; the eye icon flips it.
     */
    private boolean isPasswordVisible;

    /**
     * Null until the first successful code request.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forget);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "忘记密码");
        initViews();
    }

    private void initViews() {
        successView = findViewById(R.id.layout_success);
        contentView = findViewById(R.id.layout_content);
        verifyChannelRG = (RadioGroup) findViewById(R.id.select_verify_channel);
        emailTab = findViewById(R.id.layout_forget_pass_email);
        phoneTab = findViewById(R.id.layout_forget_pass_phone);
        // Clearing the group first and then letting showPhoneTab check the phone button makes the
        // phone form the default, with the email form hidden.
        verifyChannelRG.clearCheck();
        showPhoneTab();
        findViewById(R.id.radio_btn_verify_email).setOnClickListener(this);
        findViewById(R.id.radio_btn_verify_phone).setOnClickListener(this);

        verifyImageView = (ImageView) findViewById(R.id.img_verify);
        verifyCodeEditText = (EditText) findViewById(R.id.edit_verify);
        emailEditText = (EditText) findViewById(R.id.edit_email);

        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.img_verify).setOnClickListener(this);
        iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
        iv_delete_password = (ImageView) findViewById(R.id.iv_delete_password);
        iv_visible_password = (ImageView) findViewById(R.id.iv_visible_password);
        iv_delete_email = (ImageView) findViewById(R.id.iv_delete_email);
        phoneView = (EditText) findViewById(R.id.ver_text_phone);
        phoneCodeView = (EditText) findViewById(R.id.ver_text_code);
        newPassView = (EditText) findViewById(R.id.ver_text_pass);
        fetchPhoneCodeBtn = (TextView) findViewById(R.id.ver_text_get_code);

        fetchPhoneCodeBtn.setOnClickListener(this);
        iv_delete_phone.setOnClickListener(this);
        iv_delete_password.setOnClickListener(this);
        iv_visible_password.setOnClickListener(this);
        iv_delete_email.setOnClickListener(this);
        findViewById(R.id.ver_btn_send).setOnClickListener(this);
        et_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                iv_delete_phone.setVisibility(TextUtils.isEmpty(phoneView.getText().toString()) ? View.GONE : View.VISIBLE);
                iv_delete_password.setVisibility(TextUtils.isEmpty(newPassView.getText().toString()) ? View.GONE : View.VISIBLE);
                iv_visible_password.setVisibility(TextUtils.isEmpty(newPassView.getText().toString()) ? View.GONE : View.VISIBLE);
                iv_delete_email.setVisibility(TextUtils.isEmpty(emailEditText.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        };
        emailEditText.addTextChangedListener(et_watcher);
        phoneView.addTextChangedListener(et_watcher);
        newPassView.addTextChangedListener(et_watcher);
        // Loads the first captcha as soon as the views exist, so the email form has both an image
        // and a verifyTimestamp before any send.
        refreshVerifyImage();
    }

    /**
     * 刷新显示--更新验证码
     */
    private void refreshVerifyImage() {
        // The timestamp also makes each URL unique, so ImageLoader fetches a new image on every
        // refresh instead of reusing the one it already has for an earlier URL.
        verifyTimestamp = System.currentTimeMillis();
        String imgUrl = "http://a.reader.example" + "/ajax/auth/code?t=" + verifyTimestamp;
        LogUtil.logd("refreshVerifyImage", "refreshVerifyImage imgUrl=" + imgUrl);
        ImageLoader.getInstance().displayImage(imgUrl, verifyImageView);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels whichever request last assigned syncThread.
        cancelThread(syncThread);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is torn down are dropped, so no toast, view
        // change or dialog dismiss runs on a dead screen.
        if (onDestory) {
            return false;
        }
        // Every reply body is parsed the same way, and each branch tests its boolean result field
        // to choose between the success and failure steps.
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHATE_FETCH_PHONE_CODE:
                if (JsonUtil.getBoolean(result, "result")) {
                    onFetchCodeSuccess();
                } else {
                    onFetchCodeFailed(result);
                }
                break;
            case WHATE_CHANG_PASS_BY_PHONE:
                if (JsonUtil.getBoolean(result, "result")) {
                    onChangePassSuccess();
                } else {
                    onChangePassFailed(result);
                }
                break;
            case WHATE_SEND_EMIAL:
                if (JsonUtil.getBoolean(result, "result")) {
                    onSendSuccess();
                } else {
                    onFailed(result);
                }
                break;
            default:
                break;
        }
        // Runs for every tag, including ones not listed; each sender shows the dialog right after
        // it starts its request.
        progressDialog.dismiss();
        return true;
    }

    private void onSendSuccess() {
        // Replaces the whole form with the success panel, so the user cannot send again from this
        // screen.
        successView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        showMessage("邮件已发送,请尽快登录您的邮箱完成密码重置。");
    }

    /**
     * Only a reply that carries a message toasts, loads a new captcha and clears the typed code;
     * the refresh also renews verifyTimestamp, so the next send pairs with the new image.
     */
    private void onFailed(JSONObject result) {
        String message = JsonUtil.getString(result, "message");
        if (StringUtil.strNotNull(message)) {
            showMessage(message);
            refreshVerifyImage();
            resetVerifyCodeEditText();
        }
    }

    /**
     * Clears the captcha field, not the SMS code field, and leaves changePassBtnEnable false, as
     * fetchPhoneCode set it before sending.
     */
    private void onFetchCodeFailed(JSONObject result) {
        String message = JsonUtil.getString(result, "message");
        if (StringUtil.strNotNull(message)) {
            showMessage(message);
            resetVerifyCodeEditText();
        }
    }

    private void onFetchCodeSuccess() {
        // Unlocks the password submit and locks the code button for 60 seconds.
        changePassBtnEnable = true;
        fetchPhoneCodeBtn.setClickable(false);
        fetchPhoneCodeBtn.setText(60 + "秒");
        // Counts down 60000 ms in 1000 ms ticks; the label shows whole seconds by integer
        // division, so 59400 ms left shows 59, and onFinish gives the button back.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                setFetchPhoneCodeBtnEnable();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                fetchPhoneCodeBtn.setText(millisUntilFinished / 1000 + "秒");
            }
        };
        countDownTimer.start();
    }

    /**
     * Restores the default label and makes the button clickable again once the countdown ends.
     */
    final void setFetchPhoneCodeBtnEnable() {
        fetchPhoneCodeBtn.setText(R.string.register_get_code);
        fetchPhoneCodeBtn.setClickable(true);
    }

    /**
     * Only the SMS code field is cleared; changePassBtnEnable stays true, so the user can retype
     * the code without requesting a new one.
     */
    private void onChangePassFailed(JSONObject result) {
        String message = JsonUtil.getString(result, "message");
        if (StringUtil.strNotNull(message)) {
            showMessage(message);
            resetVerifyPhoneCodeEditText();
        }
    }

    private void onChangePassSuccess() {
        showMessage("密码已修改成功，请重新登录");
        finish();
    }

    private void showMessage(String message) {
        // Uses the application context, so the toast is not tied to this activity and still shows
        // after finish() in onChangePassSuccess.
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void resetVerifyCodeEditText() {
        if (verifyCodeEditText != null) {
            verifyCodeEditText.setText("");
        }
    }

    private void resetVerifyPhoneCodeEditText() {
        if (phoneCodeView != null) {
            phoneCodeView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view shares this listener and is told apart by its id; an id that is not
        // listed does nothing.
        switch (v.getId()) {
            case R.id.radio_btn_verify_email:
                showEmailTab();
                break;
            case R.id.radio_btn_verify_phone:
                showPhoneTab();
                break;
            case R.id.iv_delete_phone:
                phoneView.setText("");
                break;
            case R.id.iv_delete_password:
                newPassView.setText("");

                break;
            case R.id.iv_visible_password:
                // The eye icon acts only while the password field has text, which matches the
                // watcher hiding the icon when the field is empty.
                if (!TextUtils.isEmpty(newPassView.getText().toString())) {
                    if (isPasswordVisible) {
                        iv_visible_password.setImageResource(R.drawable.mine_password_visible);
                        isPasswordVisible = false;
                        newPassView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                        // Setting the input type can move the cursor, so it is put back at the end
                        // of the text.
                        newPassView.setSelection(newPassView.getText().toString().length());
                    } else {
                        iv_visible_password.setImageResource(R.drawable.mine_password_gone);
                        isPasswordVisible = true;
                        newPassView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        newPassView.setSelection(newPassView.getText().toString().length());
                    }
                }
                break;
            case R.id.iv_delete_email:
                emailEditText.setText("");
                break;
            case R.id.img_verify:
                refreshVerifyImage();
                break;
            case R.id.btn_send:
                changePassByEmail();
                break;
            case R.id.ver_text_get_code:
                fetchPhoneCode();
                break;
            case R.id.ver_btn_send:
                changePassByPhone();
                break;
        }
    }

    private void showPhoneTab() {
        verifyChannelRG.clearCheck();
        verifyChannelRG.check(R.id.radio_btn_verify_phone);
        // Only one form is visible at a time; the hidden one keeps its typed text, because it is
        // only hidden.
        emailTab.setVisibility(View.GONE);
        phoneTab.setVisibility(View.VISIBLE);
    }

    private void showEmailTab() {
        verifyChannelRG.clearCheck();
        verifyChannelRG.check(R.id.radio_btn_verify_email);
        emailTab.setVisibility(View.VISIBLE);
        phoneTab.setVisibility(View.GONE);
    }

    /**
     * 发送重置邮件
     */
    private void changePassByEmail() {
        // The email format is checked first and the captcha code second; the first check that
        // fails focuses its field, shows a toast and sends nothing.
        String email = emailEditText.getText().toString().trim();
        if (!Validation.emailCheck(email)) {
            emailEditText.requestFocus();
            showMessage(getString(R.string.please_input_email_error));
        } else {
            String code = verifyCodeEditText.getText().toString().trim();
            if (!Validation.verifyForgetCheck(code)) {
                verifyCodeEditText.requestFocus();
                showMessage(getString(R.string.please_input_verify_error));
            } else {
                // Each request builds a fresh helper with its own initKey; only the email is
                // encrypted, while the captcha code and its timestamp are sent as plain values.
                final RSACodeHelper rsaCodeHelper = new RSACodeHelper();
                rsaCodeHelper.initKey();

                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("email", rsaCodeHelper.encrypt(email));
                paramsMap.put("code", code);
                paramsMap.put("t", verifyTimestamp);
                // Assigning the field lets onCancel stop this request.
                syncThread = new StringSyncThread(handler, "/accounts/forgot/encode", WHATE_SEND_EMIAL, paramsMap);
                syncThread.execute(EnumMethodType.POST);
                progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
            }
        }
    }

    /**
     * 用手机号修改密码
     */
    private void changePassByPhone() {
        // A code must have been requested successfully first, and then the new password must pass
        // checkInputPassword; the phone and code are sent as typed.
        if (!changePassBtnEnable) {
            showMessage(getString(R.string.please_input_code));
        } else if (!Validation.checkInputPassword(newPassView.getText().toString().trim())) {
            showMessage(getString(R.string.check_password_notify));
        } else {
            String phone = phoneView.getText().toString().trim();
            String code = phoneCodeView.getText().toString().trim();
            String pass = newPassView.getText().toString().trim();
            final RSACodeHelper rsaCodeHelper = new RSACodeHelper();
            rsaCodeHelper.initKey();
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            // The phone number and new password are sent RSA-encrypted, and the SMS code is sent
            // as plain text.
            paramsMap.put("mobile", rsaCodeHelper.encrypt(phone));
            paramsMap.put("code", code);
            paramsMap.put("password", rsaCodeHelper.encrypt(pass));
            syncThread = new StringSyncThread(handler, "/mobile/modifypass", WHATE_CHANG_PASS_BY_PHONE, paramsMap);
            syncThread.execute(EnumMethodType.POST);
            progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
        }
    }

    /**
     * 获得手机号验证码
     */
    private void fetchPhoneCode() {
        String phone = phoneView.getText().toString().trim();
        // An invalid number only shows a toast; no request is sent and changePassBtnEnable is left
        // as it was.
        if (!Validation.mobileCheck(phone)) {
            showMessage(getString(R.string.please_write_right_phone_num));

        } else {
            final RSACodeHelper rsaCodeHelper = new RSACodeHelper();
            rsaCodeHelper.initKey();
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("mobile", rsaCodeHelper.encrypt(phone));
            paramsMap.put("from", "forget");
            syncThread = new StringSyncThread(handler, "/mobile/send", WHATE_FETCH_PHONE_CODE, paramsMap);
            syncThread.execute(EnumMethodType.POST);
            // Cleared as soon as a new code is requested, so a submit stays blocked until this
            // request's success reply arrives.
            changePassBtnEnable = false;
            progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful code request; cancelling it stops onTick from
        // writing to the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Detaches the shared watcher from all three fields it was added to.
        if (et_watcher != null) {
            phoneView.removeTextChangedListener(et_watcher);
            newPassView.removeTextChangedListener(et_watcher);
            emailEditText.removeTextChangedListener(et_watcher);
        }
    }
}
