/*
 * Handles the server reply to the third-party login request sent by
 * ThirdpartLoginFragment.loginOnThirdpart. The fragment's progress dialog is closed first in both
 * outcomes. A true result stores the login, records a statistics event and finishes with the
 * returned money. A false result or a network failure shows an error.
 */
package com.solviro.reader.activity.setting.user;

import com.baidu.mobstat.StatService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

class ThirdpartLoginFragment$1 implements INetCallBack<JSONObject> {
	final ThirdpartLoginFragment fragment;

	ThirdpartLoginFragment$1(ThirdpartLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject object) {
		if (fragment.pd != null) {
			fragment.pd.dismiss();
		}
		String message = JsonUtil.getString(object, "message");
		if (JsonUtil.getBoolean(object, "result")) {
			fragment.setNormLogin(object);
			if (fragment.isAdded()) {
				StatService.onEvent(fragment.getActivity(), "login_third_party", "第三方登录", 1);
			}
			int money = JsonUtil.getInt(object, "money");
			fragment.finishMe(money);
		} else {
			fragment.showErrorLogin(message);
		}
	}

	@Override
	public void onFail(String message) {
		if (fragment.pd != null) {
			fragment.pd.dismiss();
		}
		// Uses fixed text because a failed request carries no server message to show.
		fragment.showErrorLogin("连接服务器失败");
	}
}
