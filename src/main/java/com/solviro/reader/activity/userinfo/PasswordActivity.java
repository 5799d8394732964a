/*
 * Lets a logged-in user change their password through three fields: the old password, a new one
 * and a repeat of the new one. One shared TextWatcher shows each field's clear and display icons
 * only while that field has text. Taps on those icons go through onClick, either to clear a field
 * or to changeNotify, which flips that field between masked and plain input. The submit button
 * runs changePassword, which validates locally, RSA-encrypts all three values and posts them on a
 * LoginSyncThread behind a progress dialog. handleMessage then reads the JSON reply, closes the
 * dialog and either finishes the activity or reports the failure.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Index 0, 1 and 2 stand for the old, new and repeated password fields, and the watcher,
     * onClick and changeNotify all rely on that order. The arrays created here are replaced when
     * ButterKnife.bind runs in onCreate.
     */
    @BindViews({R.id.iv_delete_old_password, R.id.iv_delete_new_password, R.id.iv_delete_sure_password})
    ImageView[] deleteImages = new ImageView[3];
    @BindViews({R.id.iv_display_old_password, R.id.iv_display_new_password, R.id.iv_display_sure_password})
    ImageView[] displayImages = new ImageView[3];

    /**
     * Per-field show flags. All start false, so the first tap on a field's display icon switches
     * that field to plain text, and the next tap masks it again.
     */
    private boolean oldDisplay;
    private boolean newDisplay;
    private boolean repeatDisplay;
    EditText passwordText, passwordNewText, passwordRepeatText;
    private ProgressDialog pd;
    /**
     * Kept as a field so onDestroy can detach this same instance from all three fields.
     */
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password);
        // Fills deleteImages and displayImages and wires the six icon clicks to onClick. It must
        // run after setContentView because it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolBar, getString(R.string.user_info_password));
        // The submit button is not part of the ButterKnife bindings, so it is wired to this
        // activity by hand and reaches the R.id.button case in onClick.
        findViewById(R.id.button).setOnClickListener(this);
        passwordText = (EditText) findViewById(R.id.password);
        passwordNewText = (EditText) findViewById(R.id.password_new);
        passwordRepeatText = (EditText) findViewById(R.id.password_repeat);
        // Must follow the findViewById calls above, because the watcher is attached to these three
        // fields.
        initListener();
    }

    private void initListener() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes all six icons from the text of all three fields, not just the field that
            // changed, so one watcher instance can serve every field. An empty field hides both
            // its clear icon and its display icon.
            @Override
            public void afterTextChanged(Editable s) {
                deleteImages[0].setVisibility(TextUtils.isEmpty(passwordText.getText().toString()) ? View.GONE : View.VISIBLE);
                deleteImages[1].setVisibility(TextUtils.isEmpty(passwordNewText.getText().toString()) ? View.GONE : View.VISIBLE);
                deleteImages[2].setVisibility(TextUtils.isEmpty(passwordRepeatText.getText().toString()) ? View.GONE : View.VISIBLE);
                displayImages[0].setVisibility(TextUtils.isEmpty(passwordText.getText().toString()) ? View.GONE : View.VISIBLE);
                displayImages[1].setVisibility(TextUtils.isEmpty(passwordNewText.getText().toString()) ? View.GONE : View.VISIBLE);
                displayImages[2].setVisibility(TextUtils.isEmpty(passwordRepeatText.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        };
        passwordText.addTextChangedListener(textWatcher);
        passwordNewText.addTextChangedListener(textWatcher);
        passwordRepeatText.addTextChangedListener(textWatcher);
    }

    @Override
    @OnClick({R.id.iv_delete_old_password, R.id.iv_display_old_password,
            R.id.iv_delete_new_password, R.id.iv_display_new_password,
            R.id.iv_delete_sure_password, R.id.iv_display_sure_password})
    public void onClick(View view) {
        // Clearing a field with setText("") fires the watcher, which then hides that field's
        // icons. Display taps on an empty field are ignored, to match those icons being hidden.
        switch (view.getId()) {
            case R.id.button:
                changePassword();
                break;
            case R.id.iv_delete_old_password:
                passwordText.setText("");
                break;
            case R.id.iv_display_old_password:
                if (!TextUtils.isEmpty(passwordText.getText().toString())) {
                    // The flag is passed by value, so changeNotify uses the index to write the
                    // toggled result back to the right field.
                    changeNotify(oldDisplay, passwordText, displayImages[0], 0);
                }
                break;
            case R.id.iv_delete_new_password:
                passwordNewText.setText("");
                break;
            case R.id.iv_display_new_password:
                if (!TextUtils.isEmpty(passwordNewText.getText().toString())) {
                    changeNotify(newDisplay, passwordNewText, displayImages[1], 1);
                }
                break;
            case R.id.iv_delete_sure_password:
                passwordRepeatText.setText("");
                break;
            case R.id.iv_display_sure_password:
                if (!TextUtils.isEmpty(passwordRepeatText.getText().toString())) {
                    changeNotify(repeatDisplay, passwordRepeatText, displayImages[2], 2);
                }
                break;
        }
    }

    // Toggles between masked (129) and plain (144) text input and flips the matching display flag
    private void changeNotify(boolean display, EditText editText, ImageView imageView, int i) {
        // Example: with oldDisplay false, the first tap takes the else branch. The old field
        // switches to plain text with the gone icon, and oldDisplay becomes true, so the next tap
        // masks it again. In both branches the caret is moved back to the end of the text after
        // the input type changes.
        if (display) {
            imageView.setImageResource(R.drawable.mine_password_visible);
            editText.setInputType(129);
            editText.setSelection(editText.getText().toString().length());
        } else {
            imageView.setImageResource(R.drawable.mine_password_gone);
            editText.setInputType(144);
            editText.setSelection(editText.getText().toString().length());
        }
        // Each case leaves its flag inverted. Case 1 works from the passed value, which onClick
        // supplies as newDisplay itself, so it has the same effect as the other two cases.
        switch (i) {
            case 0:
                oldDisplay = !oldDisplay;
                break;
            case 1:
                newDisplay = !display;
                break;
            case 2:
                repeatDisplay = !repeatDisplay;
                break;
        }
    }

    private void changePassword() {
        // The checks run in order, and the first failure shows a toast and returns. Nothing is
        // encrypted or sent until the network, all three fields (non-empty per
        // StringUtil.strIsNull), the matching new passwords and the login state have all passed.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            showError(getString(R.string.network_fail));
            return;
        }
        String password = passwordText.getText().toString();
        if (StringUtil.strIsNull(password)) {
            passwordText.requestFocus();
            showError("请输入旧密码");
            return;
        }
        String newPassword = passwordNewText.getText().toString();
        if (StringUtil.strIsNull(newPassword)) {
            showError("请输入新密码");
            passwordNewText.requestFocus();
            return;
        }
        String repeatPassword = passwordRepeatText.getText().toString();
        if (StringUtil.strIsNull(repeatPassword)) {
            passwordRepeatText.requestFocus();
            showError("请输入确认密码");
            return;
        }
        // Only the new and repeated values are compared. The old password is checked only for
        // being non-empty.
        if (!newPassword.equals(repeatPassword)) {
            showError("两次新密码输入不一致");
            return;
        }
        // A user who is not logged in is told to log in and is logged out through the application.
        // handleMessage gives the server code ac-62 the same handling.
        if (!isLogin()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_change_password, Toast.LENGTH_LONG).show();
            ReaderApplication.getInstance().logout(true);
            return;
        }

        // initKey must run before the encrypt calls. Each submit builds a fresh helper.
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();

        // The repeated password is sent as well, even though it is already known to equal the new
        // one.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("password", helper.encrypt(password));
        params.put("password_new", helper.encrypt(newPassword));
        params.put("password_repeat", helper.encrypt(repeatPassword));
        // The thread is given the handler, and handleMessage below reads msg.obj as the JSON reply
        // text.
        syncThread = new LoginSyncThread(handler, "/accounts/modifyPassword/encode", params);
        syncThread.execute(EnumMethodType.POST);
        // The dialog is shown after the request starts, and it is indeterminate and cancelable.
        // handleMessage dismisses it when the reply is handled.
        pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.loading_wait), true, true);
    }

    private void showError(String error) {
        // A null message is dropped without a toast.
        if (error != null) {
            Toast.makeText(ReaderApplication.getContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The progress dialog is dismissed before the reply is examined, so it closes on success
        // and on every failure path.
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        if (pd != null) {
            pd.dismiss();
        }
        String message = JsonUtil.getString(jsonObject, "message");
        String resultCode = JsonUtil.getString(jsonObject, "code");
        // A true "result" field means success: the confirmation is shown and this screen closes.
        if (JsonUtil.getBoolean(jsonObject, "result")) {
            Toast.makeText(ReaderApplication.getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Server code ac-62 gets the same login-required toast and logout as the local isLogin
            // check in changePassword.
            if ("ac-62".equals(resultCode)) {
                Toast.makeText(ReaderApplication.getContext(), R.string.login_before_change_password, Toast.LENGTH_LONG).show();
                ReaderApplication.getInstance().logout(true);
                return true;
            } else {
                String error = message;
                // Uses the server's message, falling back to a fixed failure text when
                // StringUtil.strIsNull rejects it.
                if (StringUtil.strIsNull(error)) {
                    error = "密码修改失败";
                }
                Toast.makeText(ReaderApplication.getContext(), error, Toast.LENGTH_LONG).show();
            }
        }
        // Returns true on every path, including the ac-62 branch.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // textWatcher is null only if initListener never ran. Otherwise the one shared instance is
        // removed from each of the three fields.
        if (textWatcher != null) {
            passwordText.removeTextChangedListener(textWatcher);
            passwordNewText.removeTextChangedListener(textWatcher);
            passwordRepeatText.removeTextChangedListener(textWatcher);
        }
    }
}
