/*
 * Runs a login and registration screen with two modes, switched by a radio group: login takes an
 * email or phone plus a password, and registration takes a phone, an SMS code and a password.
 * Credentials are RSA-encrypted and posted on background threads that report to the shared
 * handler. handleMessage dispatches on msg.what; it first dismisses the current progress dialog
 * and drops results once the view is destroyed or the request was cancelled. Registration needs a
 * code request first, and a 60-second timer blocks re-requests and then clears that permission. A
 * keyboard-height listener goes on the decor view in onCreateView and comes off in onDestroyView.
 */
package com.solviro.reader.activity.setting.user;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for the button, the code link and the forgot-password link. It is
 * also the cancel listener of the login progress dialogs, so cancelling one stops syncThread.
 */
public class SNDreamLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {
	/**
	 * After a successful registration this is set as the activity result; when it comes back for
	 * REQUEST_CODE_REGISTER_PHONE, the host activity finishes.
	 */
	public static final int RESULT_CODE_REGISTER_PHONE = 1001;
	public static final int REQUEST_CODE_REGISTER_PHONE = 1002;
	/**
	 * Used both as request code and as expected result code; the returned intent's "key" extra
	 * then drives a LoginSyncThread.
	 */
	public static final int WEB_LOGIN = 1000;

	/**
	 * Values of msg.what that the sync threads and showLoading/hideLoading post, and that
	 * handleMessage switches on.
	 */
	private static final int WHAT_LOGIN = 9;
	private static final int WHAT_FETCH_CODE = 1;
	private static final int WHAT_REGISTER_SEND = 2;
	private static final int WHAT_SHOW_PROGRESS = 10;
	private static final int WHAT_HIDE_PROGRESS = 11;

	private static final int MODE_LOGIN = 0;
	private static final int MODE_REGISTER = 1;

	private View rootView;

	/**
	 * Replaced by each new request; handleMessage dismisses whichever dialog is current before
	 * anything else.
	 */
	private ProgressDialog pd;
	/**
	 * Loaded once in onCreateView while attached, then swapped into the phone field's hint on each
	 * mode change.
	 */
	String str_inutPhoneOrEmail;
	String str_inputPhone;

	/**
	 * Prefilled from the saved "email" value, which login() overwrites on every attempt.
	 */
	String str_phone;

	String str_password;

	private String str_phoneRegister;
	private String str_passwordRegister;
	/**
	 * Registration runs on its own field rather than the inherited syncThread.
	 */
	private StringSyncThread syncRegisterThread;
	/**
	 * Read by onClick to choose login() or register(); starts as MODE_LOGIN and only the radio
	 * listener changes it.
	 */
	int MODE = MODE_LOGIN;

	private RadioGroup radioGroup;
	private RadioButton radioButton_login;
	private RadioButton radioButton_register;

	EditText editText_phone;
	private EditText editText_code;
	EditText editText_password;
	TextView textView_forgetPW;
	TextView textView_getCode;
	View layout_code;

	private FrameLayout layout_loginButton;

	private CardView cardView;
	/**
	 * Set by onCancel and reset before each new request; while it is true, handleMessage drops
	 * results after closing the dialog.
	 */
	private boolean cancel;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sndream_login, container, false);
		initView();
		initListener();
		if (isAdded()) {
			str_inputPhone = this.getString(R.string.login_text_phone);
			str_inutPhoneOrEmail = this.getString(R.string.login_text_email_or_phone);
		}
		addKeyboardListener();
		return rootView;
	}

	private void initListener() {
		// Each branch sets MODE, highlights the chosen tab, shows the code row only for
		// registration and the forgot link only for login, and swaps the phone hint.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton_login_login:
					MODE = MODE_LOGIN;
					radioButton_login.setBackgroundResource(R.drawable.login_item_left);
					radioButton_register.setBackgroundColor(Color.TRANSPARENT);
					// INVISIBLE keeps the row's space, so switching modes does not change the
					// card's height.
					layout_code.setVisibility(View.INVISIBLE);
					textView_forgetPW.setVisibility(View.VISIBLE);
					editText_phone.setHint(str_inutPhoneOrEmail);
					break;
				case R.id.radioButton_login_register:
					MODE = MODE_REGISTER;
					radioButton_login.setBackgroundColor(Color.TRANSPARENT);
					radioButton_register.setBackgroundResource(R.drawable.login_item_right);
					layout_code.setVisibility(View.VISIBLE);
					textView_forgetPW.setVisibility(View.INVISIBLE);
					editText_phone.setHint(str_inputPhone);
					break;
				}
			}
		});
		// All three views route to onClick, which first checks the network.
		layout_loginButton.setOnClickListener(this);
		textView_getCode.setOnClickListener(this);
		textView_forgetPW.setOnClickListener(this);
	}

	private void initView() {
		editText_phone = (EditText) rootView.findViewById(R.id.editText_login_phone);
		editText_password = (EditText) rootView.findViewById(R.id.editText_login_password);
		editText_code = (EditText) rootView.findViewById(R.id.editText_login_code);
		textView_forgetPW = (TextView) rootView.findViewById(R.id.textView_login_forget_password);
		textView_getCode = (TextView) rootView.findViewById(R.id.textView_login_get_code);

		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_login);
		radioButton_login = (RadioButton) rootView.findViewById(R.id.radioButton_login_login);
		radioButton_register = (RadioButton) rootView.findViewById(R.id.radioButton_login_register);
		layout_code = rootView.findViewById(R.id.layout_login_code);
		cardView = (CardView) rootView.findViewById(R.id.cardView_login);
		layout_loginButton = (FrameLayout) rootView.findViewById(R.id.layout_login_button);
		// 设置初始是登录状态
		layout_code.setVisibility(View.INVISIBLE);
		textView_forgetPW.setVisibility(View.VISIBLE);
		str_phone = ConfigService.getStringValue("email");
		editText_phone.setText(str_phone);

		if (isAdded()) {
			if (cardView != null) {
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				// Side margins are 14% of the width (8% at 480 px or less) and the top margin is
				// one point lower. For example, 1080x1920 gives 151 px sides and a 249 px top,
				// plus a fixed 10 dp bottom.
				double maxboder = 0.14;
				if (width <= 480) {
					maxboder = 0.08;
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins((int) (width * maxboder), (int) (height * (maxboder - 0.01)), (int) (width * maxboder), ChapterReplyCtrl.DensityUtil.dip2px(getActivity(), 10));
				cardView.setLayoutParams(lp);
			}
		}
	}

	private void addKeyboardListener() {
		// Without an attached activity there is no window, so no keyboard height is recorded.
		if (getActivity() == null) {
			return;
		}
		final View decorView = getActivity().getWindow().getDecorView();
		if (decorView != null) {
			// Kept in keyboardListener so that onDestroyView can unregister the same instance.
			decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new SNDreamLoginFragment$2(this, decorView));
		}
	}

	/**
	 * Gives the navigation-bar height as the real display height minus the usable height. For
	 * example, 2040 and 1920 give 120, and equal heights give 0. getRealMetrics needs API 17; the
	 * keyboard listener calls this only on API 20 and above.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	final int getSoftButtonsBarHeight() {
		if (getActivity() == null) {
			return DensityUtil.dip2px(getActivity(), 40);// 取默认值
		} else {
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

	}

	/**
	 * The dialog is dismissed before the cancel check, so a cancelled request's dialog still
	 * closes. A null payload for a network message shows a server-failure toast. Progress messages
	 * return false, and handled login, code or register results return true.
	 */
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
		String resultString = (String) msg.obj;
		if (resultString == null && msg.what != WHAT_SHOW_PROGRESS && msg.what != WHAT_HIDE_PROGRESS && isAdded()) {
			Toast.makeText(getActivity(), R.string.network_server_fail, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The message and money are parsed up front for every case; money is used only for a
		// successful login.
		JSONObject obj = JsonUtil.getJSONObject(resultString);
		String message = JsonUtil.getString(obj, "message");
		int money = JsonUtil.getInt(obj, "money");

		switch (msg.what) {
		case WHAT_LOGIN:
			if (JsonUtil.getBoolean(obj, "result")) {
				// Stores the login through setNormLogin before finishMe closes the activity with
				// the money result.
				setNormLogin(obj);
				finishMe(money);
			} else {
				showErrorLogin(message);
			}
			break;
		case WHAT_FETCH_CODE:
			if (JsonUtil.getBoolean(obj, "result")) {
				onFetchCodeSuccess();
			} else {
				onFetchCodeFailed(obj);
			}
			break;
		case WHAT_REGISTER_SEND:
			if (JsonUtil.getBoolean(obj, "result")) {
				onRegisterSendSuccess(obj);
			} else {
				onRegisterSendFailed(obj);
			}
			break;
		case WHAT_SHOW_PROGRESS:
			// Reached through showLoading on the web-login path. setCancelable(false) overrides
			// the cancelable argument, so the back key cannot dismiss this dialog.
			pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
			pd.setCancelable(false);
			return false;
		case WHAT_HIDE_PROGRESS:
			return false;
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resets cancel so the GET result for the returned key is not dropped by handleMessage.
		if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {
			cancel = false;
			showLoading();
			String key = data.getStringExtra("key");
			syncThread = new LoginSyncThread(handler, key);
			syncThread.execute(EnumMethodType.GET);
		}
		if (REQUEST_CODE_REGISTER_PHONE == requestCode && resultCode == RESULT_CODE_REGISTER_PHONE) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The network check comes before every click, including the forgot-password link, which
		// needs no request.
		if (!isNetworkConnected()) {
			if (isAdded()) {
				Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		switch (v.getId()) {
		case R.id.layout_login_button:
			if (MODE == MODE_LOGIN) {
				login();
			} else {
				register();
			}
			break;
		case R.id.textView_login_get_code:
			fetchVerifyCode();
			break;
		case R.id.textView_login_forget_password:
			forgetPassword();
			break;
		}
	}

	private void forgetPassword() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PasswordForgetActivity.class);
		startActivity(intent);
	}

	private void register() {
		sendRegister();
	}

	/**
	 * Checks run in order: an empty identifier, then an email or mobile format, then an empty
	 * password. Each failure focuses the field and shows a toast. Unlike the register path, input
	 * is not trimmed.
	 */
	private void login() {
		String phone = editText_phone.getText().toString();
		String pwd = editText_password.getText().toString();
		if (phone == null || "".equals(phone)) {
			editText_phone.requestFocus();
			if (isAdded()) {
				Toast.makeText(getActivity(), R.string.please_input_email_or_phone, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (Validation.emailCheck(phone) || Validation.mobileCheck(phone)) {

		} else {
			editText_phone.requestFocus();
			if (isAdded()) {
				Toast.makeText(getActivity(), R.string.please_input_email_or_phone_error, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (pwd == null || "".equals(pwd)) {
			editText_password.requestFocus();
			if (isAdded()) {
				Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Cancelable with this fragment as listener, so the back key reaches onCancel and stops
		// syncThread.
		pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
		login(phone, pwd);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancel = true;
		this.cancelThread(syncThread);
	}

	private void showErrorLogin(String message) {
		if (StringUtil.strIsNull(message)) {
			message = "登录失败";
		}
		if (isAdded()) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each call builds a fresh RSACodeHelper and calls initKey before encrypting. The raw
	 * identifier is saved under "email" right after the request starts, whatever the server
	 * answers, so initView prefills it next time.
	 */
	public void login(String mobileOrEmail, String pwd) {
		cancel = false;
		Map<String, Object> map = new HashMap<>();

		RSACodeHelper rsaHelper = new RSACodeHelper();
		rsaHelper.initKey();

		map.put("email", rsaHelper.encrypt(mobileOrEmail));
		map.put("password", rsaHelper.encrypt(pwd));
		syncThread = new LoginSyncThread(handler, "/accounts/login/encode", WHAT_LOGIN, map);
		syncThread.execute(EnumMethodType.POST);
		ConfigService.saveValue("email", mobileOrEmail);
	}

	/**
	 * Hides the keyboard, then returns result code 1 with the money and the launching intent's
	 * "dType" (default 0) before finishing.
	 */
	private void finishMe(int money) {
		// 关闭键盘
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		Intent intent = new Intent();
		intent.putExtra("money", money);
		int type = getActivity().getIntent().getIntExtra("dType", 0);
		intent.putExtra("dType", type);
		getActivity().setResult(1, intent);
		getActivity().finish();
	}


	/**
	 * The dialog is created inside handleMessage rather than here, by posting through the handler.
	 */
	private void showLoading(){
		Message msg = handler.obtainMessage();
		msg.what = WHAT_SHOW_PROGRESS;
		msg.sendToTarget();
	}

	/**
	 * handleMessage has no separate branch for this; its common first step dismisses the current
	 * dialog.
	 */
	private void hideLoading(){
		Message msg = handler.obtainMessage();
		msg.what = WHAT_HIDE_PROGRESS;
		msg.sendToTarget();
	}



	/**
	 * Gates sendRegister. It is set as soon as a code request is sent and cleared when the
	 * 60-second countdown ends.
	 */
	private boolean sendBtnEnable = false;

	/**
	 * Cancelled by sendRegister and onDestroyView so it stops updating the code link.
	 */
	private CountDownTimer codeTimer;

	private SNDreamLoginFragment$2 keyboardListener;



	/**
	 * Needs a mobile-format number that is exactly 11 characters after trimming. The number is
	 * encrypted and sent with from=sign, under a dialog that has no cancel listener.
	 */
	private void fetchVerifyCode() {
		String phone = editText_phone.getText().toString().trim();
		if (Validation.mobileCheck(phone) && phone.length() == 11) {
		} else {
			showMessage(getString(R.string.please_write_right_phone_num));
			return;
		}
		RSACodeHelper rsaHelper = new RSACodeHelper();
		rsaHelper.initKey();
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", rsaHelper.encrypt(phone));
		map.put("from", "sign");
		cancel = false;
		syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, map);
		syncThread.execute(EnumMethodType.POST);
		sendBtnEnable = true;
		pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");
	}

	/**
	 * Checks run in order: a code was requested, the code is non-empty, the phone passes telCheck
	 * with 11 characters, and the password passes pwdCheck. The phone and password are encrypted,
	 * but the code is sent as typed.
	 */
	private void sendRegister() {

		if (!sendBtnEnable) {
			showMessage(getString(R.string.please_get_code_first));
			return;
		}
		String phone = editText_phone.getText().toString().trim();
		String vertifyCode = editText_code.getText().toString().trim();
		String pwd = editText_password.getText().toString().trim();

		if (StringUtil.strIsNull(vertifyCode)) {
			showMessage(getString(R.string.please_input_code));
			return;
		}

		if (Validation.telCheck(phone) && phone.length()==11) {

		} else {
			showMessage(getString(R.string.validate_phone_failed));
			return;
		}
		if (!Validation.pwdCheck(pwd)) {
			showMessage(getString(R.string.validate_pwd_failed));
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		RSACodeHelper rsaHelper = new RSACodeHelper();
		rsaHelper.initKey();
		map.put("mobile", rsaHelper.encrypt(phone));
		map.put("password", rsaHelper.encrypt(pwd));
		map.put("code", vertifyCode);
		cancel = false;
		syncRegisterThread = new StringSyncThread(handler, "/accounts2/register/encode", WHAT_REGISTER_SEND, map);
		syncRegisterThread.execute(EnumMethodType.POST);
		// Stops the countdown and restores the code link so a new code can be requested after
		// submitting.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		this.setFetchPhoneCodeBtnEnable();
		pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");
	}

	final void setFetchPhoneCodeBtnEnable() {
		textView_getCode.setText(R.string.register_get_code);
		textView_getCode.setClickable(true);
	}

	private void showMessage(String message) {
		if (isAdded()) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each tick shows the whole seconds left (for example, 59,400 ms shows 59). The link stays
	 * unclickable until onFinish, which also revokes permission to register.
	 */
	private void onFetchCodeSuccess() {
		sendBtnEnable = true;
		textView_getCode.setClickable(false);
		textView_getCode.setText("60秒");
		codeTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				textView_getCode.setText((millisUntilFinished / 1000) + "秒");
			}

			@Override
			public void onFinish() {
				sendBtnEnable = false;
				textView_getCode.setClickable(true);
				textView_getCode.setText(R.string.register_get_again);
			}
		}.start();
	}

	private void onFetchCodeFailed(JSONObject obj) {
		showError(obj);
	}

	@Override
	public void onDestroyView() {
		if (codeTimer != null) {
			codeTimer.cancel();
		}
		if (keyboardListener != null && getActivity() != null) {
			getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
			keyboardListener = null;
		}
		super.onDestroyView();
	}

	/**
	 * Shows nothing when the response has no message.
	 */
	private void showError(JSONObject obj) {
		String message = JsonUtil.getString(obj, "message");
		if (StringUtil.strNotNull(message)) {
			showMessage(message);
		}
	}

	/**
	 * Stores the login and sets RESULT_CODE_REGISTER_PHONE on the host activity, but leaves the
	 * activity open.
	 */
	private void onRegisterSendSuccess(JSONObject obj) {
		showMessage("注册成功");
		setNormLogin(obj);
		if (isAdded()) {
			getActivity().setResult(RESULT_CODE_REGISTER_PHONE);
		}
	}

	private void onRegisterSendFailed(JSONObject obj) {
		showError(obj);
	}

}
