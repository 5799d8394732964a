/*
 * Builds a phone-binding dialog on the base settings dialog. init inflates the phone, password and
 * code form, routes taps on the get-code label to onClick, and registers the dialog as its own OK
 * listener. A tap checks the number, posts it RSA-encrypted to "/mobile/send" and shows a progress
 * dialog. The Handler reply either starts a 60-second countdown on the label or shows an error
 * toast, and then closes the progress dialog. OK passes the three typed values on to the external
 * listener.
 */
package com.solviro.reader.activity.home.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindPhoneDialog extends BaseSettingDialog implements View.OnClickListener, BaseSettingDialog.OnOkClickListener {

    private View customView;
    private EditText editText_phone, editText_password, editText_code;
    TextView textView_getCode;
    private OnBindPhoneOkClickListener onBindPhoneOkClickListener;
    private boolean sendBtnEnable;

    public void setOnBindPhoneOkClickListener(OnBindPhoneOkClickListener onBindPhoneOkClickListener) {
        this.onBindPhoneOkClickListener = onBindPhoneOkClickListener;
    }

    public TextView getTextView_getCode() {
        return textView_getCode;
    }

    protected BindPhoneDialog(Context context) {
        super(context);
        init(context);
    }

    protected BindPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Both constructors call this after the base dialog exists, so each theme gets the same form.
     * Setting this as the OK listener sends the base dialog's OK button to clickOk.
     */
    private void init(Context context) {
        customView = View.inflate(context, R.layout.dialog_custom_bind_phone, null);
        editText_phone = (EditText) customView.findViewById(R.id.editText_phone);
        editText_password = (EditText) customView.findViewById(R.id.editText_password);
        editText_code = (EditText) customView.findViewById(R.id.editText_code);
        textView_getCode = (TextView) customView.findViewById(R.id.textView_get_code);
        textView_getCode.setOnClickListener(this);
        setOnOkClickListener(this);
        setCustomView(customView);
        setTitle("绑定手机");
        setTopBackground(R.drawable.dialog_top_bg_green);
        setIcon(R.drawable.sn_bindphone_top);
    }

    @Override
    public void clickOk() {
        // With no listener set, OK does nothing. The values are passed exactly as typed, without
        // trimming or checks, and may be empty.
        if (onBindPhoneOkClickListener != null && customView != null && editText_phone != null
                && editText_password != null && editText_code != null) {

            String phone = editText_phone.getText().toString();
            String password = editText_password.getText().toString();
            String code = editText_code.getText().toString();
            onBindPhoneOkClickListener.clickBindPhoneOk(phone, password, code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_get_code:
                // The phone is trimmed before checking. It must pass Validation.mobileCheck and be
                // exactly 11 characters long, so an entry that is 12 characters after trimming is
                // rejected.
                String strPhone = editText_phone.getText().toString().trim();
                if (Validation.mobileCheck(strPhone) && strPhone.length() == 11) {
                    // Each request makes a new helper and key. The body sends only the encrypted
                    // mobile together with from=sign.
                    RSACodeHelper rsaCodeHelper = new RSACodeHelper();
                    rsaCodeHelper.initKey();
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", rsaCodeHelper.encrypt(strPhone));
                    map.put("from", "sign");
                    // Handler(Callback) binds to the Looper of the thread running onClick, which
                    // is the UI thread, so the reply can update views and show toasts.
                    new StringSyncThread(new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // Only message code 2 is acted on. Returning false lets the Handler's
                            // own handleMessage run as well.
                            if (msg.what == 2) {
                                Object data = msg.obj;
                                if (data instanceof JSONObject) {
                                    JSONObject response = (JSONObject) data;
                                    int code = JsonUtil.getInt(response, "code");
                                    // A code of 0 means the code was sent; any other code shows
                                    // the server's message through showError.
                                    if (code == 0) {
                                        onFetchCodeSuccess();
                                    } else {
                                        showError(response);
                                    }

                                } else {
                                    showMessage("获取验证码失败");
                                }
                                // Both the success and the failure paths end here, so the progress
                                // dialog is closed whatever the reply.
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }

                            return false;
                        }
                    }), "/mobile/send", map).execute(EnumMethodType.POST);

                    sendBtnEnable = true;
                    // The dialog is kept in pd so that the reply callback can dismiss it.
                    pd = ProgressDialog.show(getContext(), getContext().getString(R.string.dialog_title), "发送请求中，请稍后。");
                } else {
                    // An invalid number only shows a toast; no request is made.
                    showMessage(getContext().getString(R.string.please_write_right_phone_num));
                }
                break;
            default:
                break;
        }
    }

    ProgressDialog pd;

    /**
     * Makes the label unclickable and counts down 60000 ms in 1000 ms ticks. Integer division
     * shows whole seconds, so 59400 ms shows "59秒". onFinish makes the label clickable again and
     * restores its text. No reference to the timer is kept, so this code has no way to cancel it.
     */
    final void onFetchCodeSuccess() {
        sendBtnEnable = true;
        textView_getCode.setClickable(false);
        textView_getCode.setText("60秒");

        CountDownTimer mCountDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView_getCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                textView_getCode.setClickable(true);
                textView_getCode.setText(R.string.register_get_code);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Uses the server's message field when it is not empty; otherwise shows the generic failure
     * text.
     */
    final void showError(JSONObject result) {
        String msg = JsonUtil.getString(result, "message");
        if (StringUtil.strNotNull(msg)) {
            showMessage(msg);
        } else {
            showMessage("获取验证码失败");
        }
    }

    /**
     * Lets callers restore the get-code label. A countdown that is already running keeps ticking
     * and updating the label text.
     */
    public void setFetchPhoneCodeBtnEnable() {
        if (textView_getCode != null) {
            textView_getCode.setText(R.string.register_get_code);
            textView_getCode.setClickable(true);
        }
    }

    private void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the phone, password and code strings exactly as typed when OK is pressed.
     */
    public interface OnBindPhoneOkClickListener {
        void clickBindPhoneOk(String phone, String password, String code);
    }
}
