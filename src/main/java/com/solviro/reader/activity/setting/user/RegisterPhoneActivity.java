/*
 * Phone-number registration screen: the user enters a phone number, requests a verification code,
 * then submits number, code and password. Both requests run on a StringSyncThread that posts its
 * JSON reply to the shared handler, and handleMessage routes it by the message's what code to a
 * success or failure method. A code must first be fetched successfully (sendCodeSucceed) before
 * registration is accepted, and the register button is enabled only once that has happened and the
 * agreement box is checked. The phone number and password are RSA-encrypted with a fresh helper
 * per request, while the code is sent as typed. A successful registration sets result code 1001
 * and finishes the screen.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ad.adsdk.YingsiActivity;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.util.constant.Constants;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener for every tappable view and its own cancel listener for
 * the progress dialog.
 */
public class RegisterPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Result code returned to the caller only after a successful registration.
	 */
	public static final int RESULT_CODE_REGISTER_PHONE = 1001;
	/**
	 * Message what codes that tell handleMessage which request a reply belongs to.
	 */
	private static final int WHAT_FETCH_CODE = 1;
	private static final int WHAT_REGISTER_SEND = 2;

	private EditText codeNumView;
	EditText phoneNumView;
	EditText passView;
	TextView fetchPhoneCodeBtn;
	private TextView registerSendBtn;

	private String phoneNum;
	private String codeNum;
	private String password;
	
	private StringSyncThread syncRegisterThread;
	private ProgressDialog pd;
	
	/**
	 * Set true only in onFetchCodeSuccess and never reset here; it gates sendRegister and the
	 * agreement toggle.
	 */
	private boolean sendCodeSucceed = false;
	/**
	 * Started on a successful code fetch; cancelled when registration is sent and in onDestroy.
	 */
	private CountDownTimer codeTimer;
	private CheckBox checkBox;
	private TextView textView_agreement;

	protected void onCreate(Bundle bundle) {
		setStatusBar(true);
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_register_phone);
		setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar),getString(R.string.register_phone));
		initViews();
	}

	ImageView iv_delete_phone;
	ImageView iv_delete_password;
	private View layout_ageement;
	
	private TextWatcher et_watcher;

	private void initViews() {
		phoneNumView = (EditText) this.findViewById(R.id.register_phone);
		codeNumView = (EditText) this.findViewById(R.id.register_verify);
		passView = (EditText) this.findViewById(R.id.register_pass);

		fetchPhoneCodeBtn = (TextView) this.findViewById(R.id.register_get_code);
		registerSendBtn = (TextView) this.findViewById(R.id.register_btn);
		
		iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
		checkBox = (CheckBox) findViewById(R.id.checkbox_agree);//同意隐私协议
		textView_agreement = (TextView) findViewById(R.id.textView_agreement);
		textView_agreement.getPaint().setAntiAlias(true);
		textView_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		layout_ageement = findViewById(R.id.layout_agreement);
		
		iv_display_password = (ImageView)findViewById(R.id.iv_display_password); //显示密码
		iv_delete_password = (ImageView) findViewById(R.id.iv_delete_password);

		fetchPhoneCodeBtn.setOnClickListener(this);
		registerSendBtn.setOnClickListener(this);
		layout_ageement.setOnClickListener(this);
		textView_agreement.setOnClickListener(this);
		iv_display_password.setOnClickListener(this);
		iv_delete_phone.setOnClickListener(this);
		iv_delete_password.setOnClickListener(this);
		
		// One watcher serves both fields and recomputes all three icons from both fields on every
		// edit, so either field can trigger it.
		et_watcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				iv_delete_phone.setVisibility(TextUtils.isEmpty(phoneNumView.getText().toString())?View.GONE:View.VISIBLE);
				iv_delete_password.setVisibility(TextUtils.isEmpty(passView.getText().toString())?View.GONE:View.VISIBLE);
				iv_display_password.setVisibility(TextUtils.isEmpty(passView.getText().toString())?View.GONE:View.VISIBLE);
			}
		};
		phoneNumView.addTextChangedListener(et_watcher);
		passView.addTextChangedListener(et_watcher);
		// Register starts disabled until a code is fetched and the agreement is checked.
		setRegisterSendBtnAble(false, "");
	}

	/**
	 * A null or empty text falls back to the default button label.
	 */
	private void setRegisterSendBtnAble(boolean enableClick, String text) {
		registerSendBtn.setEnabled(enableClick);
		registerSendBtn.setText(StringUtil.strIsNull(text) ? "注册" : text);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelThread(syncThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies arriving after destruction are dropped, and the progress dialog is not touched.
		if (onDestory) {
			return false;
		}
		// The reply string is parsed as JSON, and its "result" field decides success or failure
		// for both request types.
		JSONObject obj = JsonUtil.getJSONObject((String) msg.obj);
		boolean success = JsonUtil.getBoolean(obj, "result");
		
		switch (msg.what) {
		case WHAT_FETCH_CODE:
			if (success) {
				onFetchCodeSuccess();
			} else {
				onFetchCodeFailed(obj);
			}
			break;
		case WHAT_REGISTER_SEND:
			if (success) {
				onRegisterSendSuccess(obj);
			} else {
				onRegisterSendFailed(obj);
			}
			break;
		}
		// Dismisses whichever dialog the last started request assigned to pd.
		pd.dismiss();
		return true;
	}

	private void onFetchCodeSuccess() {
		// Registration is possible now only if the agreement box is already checked.
		setRegisterSendBtnAble(checkBox.isChecked(), "");

		sendCodeSucceed = true;
		fetchPhoneCodeBtn.setClickable(false);
		fetchPhoneCodeBtn.setText("60秒");
		
		// Runs 60000 ms with 1000 ms ticks; integer division gives the label, e.g. 45300 ms left
		// shows "45秒".
		codeTimer = new CountDownTimer(1000 * 60, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				fetchPhoneCodeBtn.setText((millisUntilFinished / 1000) + "秒");
			}
			@Override
			public void onFinish() {
				setFetchPhoneCodeBtnEnable();
			}
		}.start();
		
		showMessage("验证码已发送，请注意查收");
	}

	/**
	 * Restores the default label and lets the user request a new code.
	 */
	final void setFetchPhoneCodeBtnEnable() {
		fetchPhoneCodeBtn.setText(R.string.register_get_code);
		fetchPhoneCodeBtn.setClickable(true);
	}

	private void onFetchCodeFailed(JSONObject obj) {
		String message = JsonUtil.getString(obj, "message");
		// The server's message is shown when present, otherwise a default hint.
		showError(StringUtil.strIsNull(message) ? "验证码获取失败，请检查手机号是否正确" : message);
	}

	private void onRegisterSendSuccess(JSONObject obj) {
		showMessage("注册成功");
		this.setNormLogin(obj);
		this.setResult(RESULT_CODE_REGISTER_PHONE);
		
		// Reports the registered userId from the reply to TalkingData before the screen closes.
		TalkingDataAppCpa.onRegister(JsonUtil.getString(obj, "userId"));
		
		this.finish();
	}

	private void onRegisterSendFailed(JSONObject obj) {
		String message = JsonUtil.getString(obj, "message");
		showError(StringUtil.strIsNull(message) ? "注册失败，请检查验证码、手机号是否正确，密码是否符合要求" : message);
	}

	private void showMessage(String message) {
		// Uses the application context, so the toast does not hold on to this activity.
		Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	private void showError(String message) {
		// A null or empty message falls back to a generic failure text.
		showMessage(StringUtil.strIsNull(message) ? "操作失败！" : message);
	}

	private boolean isPasswordVisible;
	ImageView iv_display_password;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_get_code:
			this.fetchVerifyCode();
			break;
		case R.id.layout_agreement:
			// Tapping the row flips the box, then the button is re-evaluated against both the box
			// and sendCodeSucceed.
			checkBox.setChecked(!checkBox.isChecked());
			setRegisterSendBtnAble(checkBox.isChecked() && sendCodeSucceed, "");
			break;
		case R.id.textView_agreement:
			Intent intent = new Intent();
			// Opens the agreement page in YingsiActivity, passing its URL and title as extras.
			intent.putExtra("loadUrl", Constants.ANDROID_URL_AGREEMENT);
			intent.putExtra("title", "隐私声明");
			intent.setClass(this, YingsiActivity.class);
			startActivity(intent);
			break;
		case R.id.register_btn:
			this.sendRegister();
			break;
		case R.id.iv_delete_phone:
			phoneNumView.setText("");
			break;
		case R.id.iv_delete_password:
			passView.setText("");
			break;
		case R.id.iv_display_password:
			// Toggling does nothing while the password is empty; after each input-type change the
			// cursor is moved back to the end of the text.
			if(!TextUtils.isEmpty(passView.getText().toString())){
				if(isPasswordVisible){
					iv_display_password.setImageResource(R.drawable.mine_password_visible);
					isPasswordVisible = false;
					passView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passView.setSelection(passView.getText().toString().length());
				}else{
					iv_display_password.setImageResource(R.drawable.mine_password_gone);
					isPasswordVisible = true;
					passView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passView.setSelection(passView.getText().toString().length());
				}
			}
			break;
		}
	}

	private void fetchVerifyCode() {
		// Validated with mobileCheck here, while sendRegister checks the same field with telCheck.
		String mobile = phoneNumView.getText().toString().trim();
		if (!Validation.mobileCheck(mobile)) {
			showMessage(getString(R.string.please_write_right_phone_num));
			return;
		}
		
		// initKey must run before encrypt; a new helper is built for each request.
		RSACodeHelper rsaHelper = new RSACodeHelper();
		rsaHelper.initKey();
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", rsaHelper.encrypt(mobile));
		params.put("from", "sign");
		// Stored in syncThread, which onCancel cancels when the progress dialog is dismissed by
		// the user.
		syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, params);
		syncThread.execute(EnumMethodType.POST);
		// The dialog is shown after the request starts and is dismissed in handleMessage.
		pd = ProgressDialog.show(RegisterPhoneActivity.this, getString(R.string.dialog_title), "发送请求中，请稍后。");
	}

	private void sendRegister() {
		// A code must have been sent before any other input is checked.
		if (!sendCodeSucceed) {
			showMessage(getString(R.string.please_get_code_first));
			return;
		}
		
		// All three inputs are trimmed before validation and encryption.
		phoneNum = phoneNumView.getText().toString().trim();
		codeNum = codeNumView.getText().toString().trim();
		password = passView.getText().toString().trim();

		if (StringUtil.strIsNull(codeNum)) {
			showMessage(getString(R.string.please_input_code));
			return;
		}
		if (!Validation.telCheck(phoneNum)) {
			showMessage(getString(R.string.validate_phone_failed));
			return;
		}
		if (!Validation.checkInputPassword(password)) {
			showMessage(getString(R.string.check_password_notify));
			return;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();

		RSACodeHelper rsaHelper = new RSACodeHelper();
		rsaHelper.initKey();
		
		params.put("mobile", rsaHelper.encrypt(phoneNum));
		params.put("password", rsaHelper.encrypt(password));
		// Only the verification code goes to the server unencrypted.
		params.put("code", codeNum);
		syncRegisterThread = new StringSyncThread(handler, "/accounts2/register/encode", WHAT_REGISTER_SEND, params);
		syncRegisterThread.execute(EnumMethodType.POST);
		// The countdown stops and the fetch button is re-enabled as soon as registration is sent,
		// so a failed attempt can request a fresh code.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		this.setFetchPhoneCodeBtnEnable();
		
		pd = ProgressDialog.show(RegisterPhoneActivity.this, getString(R.string.dialog_title), "发送请求中，请稍后。");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops later ticks from writing to this destroyed screen's button.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		if(et_watcher != null){
			phoneNumView.removeTextChangedListener(et_watcher);
			passView.removeTextChangedListener(et_watcher);
		}
	}

}
