/*
 * Shows the user's plan status and a list of buyable plans, and runs the purchase flow. Each
 * server call is a StringSyncThread that posts its reply to handler under a what code;
 * handleMessage parses the reply and branches on that code. User-info replies are stored in
 * ConfigService, and refreshUserInfo draws the header from those stored values. A plan chosen by
 * row click or buy button goes through gotoBuyMonthly, a confirmation dialog and a POST, and a
 * successful buy starts a fresh user-info fetch.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.FitScrollViewListView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ListAdapterMonthly.OnMonthlyChickListener,
		ErrorView.IErrorViewListener {

	/**
	 * Request code for the login screen; onActivityResult acts only on results carrying it.
	 */
	private static final int REQUEST_CODE = 74;
	/**
	 * These codes tag each request so handleMessage can tell the replies apart; their values only
	 * need to differ.
	 */
	private static final int WHAT_VIP_BUY = 7515285;
	private static final int WHAT_VIP_LIST = 7515475;
	private static final int WHAT_GET_USER_INFO = 745;
	
	private FitScrollViewListView listView;
	private ListAdapterMonthly adapter;
	private ImageView headIconView;
	/**
	 * Shared with the adapter, so items added here appear once notifyDataSetChanged is called.
	 */
	private List<JSONObject> list;
	private TextView textView_userName, textView_userId, textView_monthly;
	private SpannableStringBuilder spBuilder;
	private TextView textView_monthlyRule;
	private ScrollView sv_layout;

	private ErrorView errorView;
	private StringSyncThread signInCheckThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_monthly_detail);
		// Created before the adapter, which holds this same list object.
		list = new ArrayList<JSONObject>();
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "开通包月");

		headIconView = (ImageView) findViewById(R.id.imageView_header);
		listView = (FitScrollViewListView) findViewById(R.id.listView_monthly);
		
		textView_userName = (TextView) findViewById(R.id.textView_user_name);
		textView_userId = (TextView) findViewById(R.id.textView_user_id);
		textView_monthly = (TextView) findViewById(R.id.textView_monthly);
		textView_monthlyRule = (TextView) findViewById(R.id.textView_monthly_rule);
		setLoadingView(findViewById(R.id.root));
		sv_layout = (ScrollView) findViewById(R.id.sv_layout);
		textView_monthlyRule.setOnClickListener(this);

		adapter = new ListAdapterMonthly(this, list);
		adapter.setOnMonthlyChickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);

		// Both requests start before the login check; without a login the user is sent to log in,
		// and the header is filled on return through onActivityResult.
		getVipList();
		getUserMonthlyInfo();
		if (!isLogin()) {
			forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
		} else {
			refreshUserInfo();
		}
	}

	/**
	 * Draws the header only from stored values: remaining days in red when userIsVip is true,
	 * otherwise a not-a-member text. For the icon, "@!us" is removed and the server domain is
	 * prefixed, e.g. "/u/1.png@!us" becomes IMG_SERVER_DOMAIN + "/u/1.png"; an empty URL shows the
	 * head_pic drawable.
	 */
	private void refreshUserInfo() {
		int userId = ReaderApplication.getInstance().getMyUserId();
		String userName = ConfigService.getStringValue("userName");
		textView_userName.setText(userName);
		textView_userId.setText("ID:" + userId);
		if (ConfigService.getBooleanValue("userIsVip", false)) {
			int days = ConfigService.getIntValue("userVipDay");
			textView_monthly.setText("包月剩余" + days + "天");
			textView_monthly.setTextColor(Color.RED);
		}else {
			textView_monthly.setText("您还不是包月用户");
		}

		String url = ConfigService.getStringValue("userIcon");
		if (StringUtil.strNotNull(url)) {
			url = url.replace("@!us", "");
		}
		if(StringUtil.strNotNull(url)){
			url = Constants.IMG_SERVER_DOMAIN + url;
		}
		if (StringUtil.strNotNull(url)) {
			ImageLoader.getInstance().displayImage(url, headIconView,
					ImageLoaderOptUtils.getHeaderOpt());
		} else {
			headIconView.setImageResource(R.drawable.head_pic);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			// A result code of 1 counts as a successful login; user info is re-fetched, and the
			// header is redrawn from stored values in the meantime.
			if (resultCode == 1) {
				getUserMonthlyInfo();
				refreshUserInfo();
			} else {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive once the activity is being destroyed are dropped before any view is
		// touched.
		if (onDestory) {
			return false;
		}
		String result = (String) msg.obj;
		JSONObject json = JsonUtil.getJSONObject(result);
		String message = JsonUtil.getString(json, "message");
		String code = JsonUtil.getString(json, "code");
		// The loading view and any purchase progress dialog are closed on every reply, whichever
		// request it answers.
		disLoading();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case WHAT_GET_USER_INFO:

			if (JsonUtil.getBoolean(json, "status")) {
				
				System.out.println("--->个人信息="+ json);
				
				boolean isVip = JsonUtil.getBoolean(json, "isVip");
				// userVipDay is written only when isVip is true, so a non-VIP reply leaves the old
				// day count stored; refreshUserInfo reads it only while userIsVip holds.
				ConfigService.saveValue("userIsVip", isVip);
				if (isVip) {
					int vipOverDay = JsonUtil.getInt(json, "vipOverDay");
					ConfigService.saveValue("userVipDay", vipOverDay);
				}
				
				refreshUserInfo();
			}
			break;
		case WHAT_VIP_BUY:
			if (JsonUtil.getBoolean(json, "status")) {
				Toast.makeText(this,
						StringUtil.strIsNull(message) ? "购买成功" : message,
						Toast.LENGTH_SHORT).show();
				getUserMonthlyInfo();
			} else {
				// Code "ac-62" sends the user to log in again, keeping the bookmark; any other
				// failure falls back to a default failure text when the server sends no message.
				if ("ac-62".equals(code)) {
					forceLogOutAndToLoginKeepBookMark(REQUEST_CODE);
				} else {
					message = StringUtil.strIsNull(message) ? "购买失败" : message;
				}
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;
		case WHAT_VIP_LIST:
			if (JsonUtil.getBoolean(json, "status")) {
				sv_layout.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				// Items are appended to the shared list, skipping null entries; the list is not
				// cleared first.
				JSONArray jsonArray = JsonUtil.getJSONArray(json, "vips");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = JsonUtil.getJSONObject(jsonArray, i);
						if (object != null) {
							list.add(object);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}else {
				// On failure the error view shows while the scroll view stays invisible; its
				// refresh action calls clickRefresh, which reloads the list.
				errorView.setVisibility(View.VISIBLE);
			}
			break;
		}
		return super.handleMessage(msg);
	}

	public void getUserMonthlyInfo() {
		signInCheckThread = new StringSyncThread(handler, "/user/info", WHAT_GET_USER_INFO);
		signInCheckThread.execute();
	}

	/**
	 * Holds whichever request started last, the list load or the purchase; onDestroy cancels only
	 * that one.
	 */
	private StringSyncThread thread;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelThread(thread);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.textView_monthly_rule:
			final MonthlyDialog dialog = new MonthlyDialog(
					MonthlyDetailActivity.this, null, "包月规则:", false);
			dialog.setSureListener(new MonthlyDialog.SureListener() {
				@Override
				public void onSure() {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onMonthlyClick(JSONObject jsonObject) {
		gotoBuyMonthly(jsonObject);
	}

	ProgressDialog progressDialog;

	public void gotoBuyMonthly(JSONObject jsonObject) {
		if (jsonObject != null) {
			final int type = JsonUtil.getInt(jsonObject, "type");
			int money = JsonUtil.getInt(jsonObject, "money");
			String desc = JsonUtil.getString(jsonObject, "desc");

			// Plans of type 0 open no dialog and cannot be bought here.
			if (type != 0) {
				String msg = "确定使用 " + money + " 岩币购买 “" + desc + "” 包月服务吗？";
				final MonthlyDialog dialog = new MonthlyDialog(
						MonthlyDetailActivity.this, msg, "开通包月须知:", true);
				dialog.setSureListener(new MonthlyDialog.SureListener() {
					@Override
					public void onSure() {
						// Closed in handleMessage, which dismisses it on the next reply of any
						// kind.
						progressDialog = new ProgressDialog(
								MonthlyDetailActivity.this);
						progressDialog.setMessage("购买中，请稍后...");
						progressDialog.show();
						Map<String, Object> params = new HashMap<String, Object>();
						// Only the plan type is sent with the POST.
						params.put("type", type);
						thread = new StringSyncThread(handler,Constants.ANDROID_URL_MONTHLY_BUY,WHAT_VIP_BUY, params);
						thread.execute(EnumMethodType.POST);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	private void getVipList() {
		// INVISIBLE keeps the layout space while hiding content until a successful list reply
		// shows it.
		sv_layout.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.GONE);
		loading();
		thread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_DETAIL, WHAT_VIP_LIST);
		thread.execute();
	}

	@Override
	public void clickRefresh() {
		getVipList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row clicks and buy-button clicks both end in gotoBuyMonthly with the same JSONObject.
		JSONObject object = (JSONObject) adapter.getItem(position);
		gotoBuyMonthly(object);
	}
}
