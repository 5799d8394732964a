/*
 * Runs the email-or-phone and password login screen, plus entry points for the forgotten-password,
 * phone-registration and web-login flows. A password login RSA-encrypts both fields and posts them
 * through NetModel; the callback either finishes the activity with the account's money or shows an
 * error. A web login instead runs a LoginSyncThread whose replies, like the show and hide progress
 * requests, arrive as messages in handleMessage. The shared cancel flag and ProgressDialog let a
 * user-cancelled dialog suppress late replies. A decor-view layout listener also measures the soft
 * keyboard height and stores it in ConfigService.
 */
package com.solviro.reader.activity.setting.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SolviRoLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Message codes read by handleMessage; WHAT_BIND_WIFI is only sent by the thread started in
     * bindWIFI, and the switch has no branch for it.
     */
    private static final int WHAT_SHOW_PROGRESS = 10;
    private static final int WHAT_HIDE_PROGRESS = 11;
    private static final int WHAT_LOGIN = 12;
    private static final int WHAT_BIND_WIFI = 13;
    EditText emailText, passwordText;
    /**
     * Set by onCancel when the user dismisses the progress dialog; handleMessage and the login
     * callback return early while it is true, and each new login resets it to false.
     */
    boolean cancel;
    /**
     * The one progress dialog in use, replaced each time one is shown; handleMessage dismisses it
     * for every message that arrives before the fragment is destroyed.
     */
    ProgressDialog pd;
    ImageView iv_delete_phone, iv_delete_password, iv_visible_password;
    private boolean isPasswordVisible;
    private TextWatcher textWatcher;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Doubles as request code and expected result code, so only a result of exactly 1000 from the
     * web login screen starts the key-based sync.
     */
    public static final int WEB_LOGIN = 1000;
    public static final int REQUEST_CODE_REGISTER_PHONE = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_solviro_login, container, false);
        emailText = (EditText) v.findViewById(R.id.email);
        // Prefills the account saved by login(), so the last account typed reappears on the next
        // visit.
        emailText.setText(ConfigService.getStringValue("email"));
        passwordText = (EditText) v.findViewById(R.id.password);
        iv_delete_phone = (ImageView) v.findViewById(R.id.iv_delete_phone);
        iv_delete_password = (ImageView) v.findViewById(R.id.iv_delete_password);
        iv_visible_password = (ImageView) v.findViewById(R.id.iv_visible_password);
        v.findViewById(R.id.login_button).setOnClickListener(this);
        v.findViewById(R.id.text_password_forget).setOnClickListener(this);
        v.findViewById(R.id.register_phone).setOnClickListener(this);
        v.findViewById(R.id.button_back).setOnClickListener(this);
        // The keyboard listener is registered on the activity's decor view, not on the fragment's
        // view, so onDestroyView must remove it.
        addKeyboardListener();
        initListener();
        // Set once here because the TextWatcher only runs on later edits, and the prefilled email
        // would otherwise leave the clear icon in its layout state.
        iv_delete_phone.setVisibility(TextUtils.isEmpty(emailText.getText().toString()) ? View.GONE : View.VISIBLE);

        return v;
    }

    /**
     * Wires the clear and show-password icons to onClick and installs one watcher shared by both
     * fields.
     */
    private void initListener() {
        iv_delete_phone.setOnClickListener(this);
        iv_delete_password.setOnClickListener(this);
        iv_visible_password.setOnClickListener(this);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit to either field recomputes all three icons, so the clear-email icon
                // tracks the email field and both password icons appear only while the password is
                // non-empty.
                iv_delete_phone.setVisibility(TextUtils.isEmpty(emailText.getText().toString()) ? View.GONE : View.VISIBLE);
                iv_delete_password.setVisibility(TextUtils.isEmpty(passwordText.getText().toString()) ? View.GONE : View.VISIBLE);
                iv_visible_password.setVisibility(TextUtils.isEmpty(passwordText.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        };
        emailText.addTextChangedListener(textWatcher);
        passwordText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detaches the decor-view listener, which would otherwise keep calling back into this
        // fragment after its views are gone.
        if (keyboardListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textWatcher != null) {
            emailText.removeTextChangedListener(textWatcher);
            passwordText.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The key extra is expected whenever the result code matches; the sync replies through
        // handler, and showLoading first posts WHAT_SHOW_PROGRESS to open a non-cancelable dialog.
        if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {
            cancel = false;
            showLoading();
            String key = data.getStringExtra("key");
            syncThread = new LoginSyncThread(handler, key);
            syncThread.execute(EnumMethodType.GET);
        }
        // A successful phone registration closes this login activity too, without setting a result
        // here.
        if (REQUEST_CODE_REGISTER_PHONE == requestCode && resultCode == REQUEST_CODE_REGISTER_PHONE) {
            getActivity().finish();
        }

    }

    /**
     * Estimates the keyboard height after each layout pass of the window and saves it under
     * config_soft_input_height for later use.
     */
    private void addKeyboardListener() {
        if (getActivity() != null) {
            final View decorView = getActivity().getWindow().getDecorView();
            if (decorView != null) {
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = decorView.getRootView().getHeight();
                        // Screen height minus the bottom of the visible frame: with a 1920 px root
                        // and the frame ending at 1100, softHeight is 820.
                        int softHeight = screenHeight - r.bottom;
                        // Gaps of 100 px or less are treated as no keyboard, so a navigation bar
                        // alone is not saved.
                        if (softHeight > 100) {
                            if (Build.VERSION.SDK_INT >= 20) {
                                // On API 20 and later the navigation bar is part of the gap; from
                                // 820 with a 120 px bar this leaves 700, which is what gets saved.
                                softHeight -= getSoftButtonsBarHeight();
                            }
                            System.out.println("--->键盘弹起, 高度=" + softHeight);
                            if (softHeight < 0) {
                                LogUtil.logw("", "警告：键盘高度获取结果为 " + softHeight);
                            }
                            // Zero or negative results are never saved, so an earlier valid height
                            // stays in place.
                            if (softHeight > 0) {
                                ConfigService.saveValue("config_soft_input_height", softHeight);
                            }
                        }
                    }
                });
            }
        }
    }

    @TargetApi(17)
    final int getSoftButtonsBarHeight() {
        if (null == getActivity()) {
            return DensityUtil.dip2px(getActivity(), 40.0F);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Login checks run in order (network, empty account, email or mobile format, empty
        // password), and each failure focuses the offending field and stops before any request.
        if (R.id.login_button == v.getId()) {
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            String account = emailText.getText().toString();
            String pwd = passwordText.getText().toString();

            if (account == null || "".equals(account)) {
                emailText.requestFocus();
                Toast.makeText(getActivity(), R.string.please_input_email_or_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!(Validation.emailCheck(account) || Validation.mobileCheck(account))) {
                emailText.requestFocus();
                Toast.makeText(getActivity(), R.string.please_input_email_or_phone_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (pwd == null || "".equals(pwd)) {
                passwordText.requestFocus();
                Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is cancelable and reports to onCancel, which lets the user abandon a
            // pending password login.
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
            login(account, pwd);
        } else if (v.getId() == R.id.text_password_forget) {
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), PasswordForgetActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.register_phone) {
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterPhoneActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REGISTER_PHONE);
        } else if (v.getId() == R.id.button_back) {
            // Leaving with the back button reports RESULT_OK, unlike finishMe, which reports
            // result code 1 after a successful login.
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        } else if (v.getId() == R.id.iv_delete_phone) {
            emailText.setText("");
        } else if (v.getId() == R.id.iv_delete_password) {
            passwordText.setText("");
        } else if (v.getId() == R.id.iv_visible_password) {
            // Toggling only works while a password is typed; the icon shows the action the next
            // tap will take, not the current state.
            if (!TextUtils.isEmpty(passwordText.getText().toString())) {
                if (isPasswordVisible) {
                    iv_visible_password.setImageResource(R.drawable.mine_password_visible);
                    isPasswordVisible = false;
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Resets the cursor to the end of the text after the input type changes, so
                    // typing continues after the last character.
                    passwordText.setSelection(passwordText.getText().toString().length());
                } else {
                    iv_visible_password.setImageResource(R.drawable.mine_password_gone);
                    isPasswordVisible = true;
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordText.setSelection(passwordText.getText().toString().length());
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        if (pd != null) {
            pd.dismiss();
        }
        if (cancel) {
            return false;
        }
        boolean sc = true;
        // msg.obj is the raw JSON string; the progress messages carry none, so data is null for
        // them.
        String data = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(data);
        String errorMessage = JsonUtil.getString(json, "message");
        int money = JsonUtil.getInt(json, "money");
        switch (msg.what) {
            case WHAT_SHOW_PROGRESS:
                sc = false;
                // Replaces the just-dismissed dialog with a non-cancelable one, so a sync started
                // by web login cannot be interrupted from the dialog.
                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
                pd.setCancelable(false);
                break;
            case WHAT_HIDE_PROGRESS:
                sc = false;
                break;
            case WHAT_LOGIN:
                if (JsonUtil.getBoolean(json, "result")) {
                    if (isAdded()) {
                        StatService.onEvent(getActivity(), "login_normal", "账号密码登录", 1);
                    }
                    setNormLogin(json);
                    finishMe(money);
                } else {
                    // A failed result with no reply text is reported as a server failure and
                    // returns false, while a reply that says result false shows the server message
                    // instead.
                    if (data == null) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), R.string.network_server_fail, Toast.LENGTH_SHORT).show();
                        }
                        sc = false;
                    } else {
                        showErrorLogin(errorMessage);
                    }
                }
                break;
        }
        return sc;
    }

    /**
     * Falls back to a generic failure text, 登录失败, when the server gives no message, then posts
     * WHAT_HIDE_PROGRESS so the dialog is dismissed on the handler path.
     */
    final void showErrorLogin(String errorMessage) {
        if (StringUtil.strIsNull(errorMessage)) {
            errorMessage = "登录失败";
        }
        if (isAdded()) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        hideLoading();
    }

    /**
     * The key pair is created fresh for each call, and both the account and the password are
     * encrypted before being placed in the form map.
     */
    public void login(String userName, String password) {
        cancel = false;
        Map<String, String> map = new HashMap<>();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        map.put("email", rsaCodeHelper.encrypt(userName));
        map.put("password", rsaCodeHelper.encrypt(password));

        new NetModel().doPost("/accounts/login/encode", map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply after destruction or after the user cancelled is dropped without
                // touching the UI.
                if (onDestory) {
                    return;
                }
                if (cancel) {
                    return;
                }
                if (pd != null) {
                    pd.dismiss();
                }
                String errorMessage = JsonUtil.getString(json, "message");
                int money = JsonUtil.getInt(json, "money");

                if (JsonUtil.getBoolean(json, "result")) {
                    if (isAdded()) {
                        StatService.onEvent(getActivity(), "login_normal", "账号密码登录", 1);
                    }
                    setNormLogin(json);
                    finishMe(money);
                } else {
                    showErrorLogin(errorMessage);
                }
            }

            @Override
            public void onFail(String message) {
                showErrorLogin(isAdded() ? getString(R.string.network_server_fail) : null);
            }
        });
        // The account is saved as soon as the request is sent, whether or not the login later
        // succeeds.
        ConfigService.saveValue("email", userName);
    }

    /**
     * Runs only when a recommended book id is set; an id of 0 sends nothing.
     */
    public void bindWIFI() {
        int id = ReaderApplication.getInstance().getRecommendBookId();
        if (0 != id) {
            String url = Constants.ANDROID_URL_BIND_WIFI + "?bookId=" + id;
            syncThread = new LoginSyncThread(handler, url, WHAT_BIND_WIFI);
            syncThread.execute(EnumMethodType.GET);
        }
    }

    /**
     * Hides the keyboard before finishing, then returns money and the caller's dType extra, which
     * defaults to 0 when the launching intent lacks it.
     */
    final void finishMe(int money) {
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        Intent intent = new Intent();
        intent.putExtra("money", money);
        intent.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel = true;
        cancelThread(syncThread);
    }

    /**
     * Goes through the handler rather than showing the dialog directly, so the dialog is created
     * in handleMessage's WHAT_SHOW_PROGRESS branch.
     */
    private void showLoading() {
        Message message = handler.obtainMessage();
        message.what = WHAT_SHOW_PROGRESS;
        message.sendToTarget();
    }

    /**
     * Triggers handleMessage's dialog dismissal; the WHAT_HIDE_PROGRESS branch itself does nothing
     * more and returns false.
     */
    private void hideLoading() {
        Message message = handler.obtainMessage();
        message.what = WHAT_HIDE_PROGRESS;
        message.sendToTarget();
    }
}
