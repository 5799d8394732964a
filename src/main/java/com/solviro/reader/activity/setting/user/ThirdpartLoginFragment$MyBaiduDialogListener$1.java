package com.solviro.reader.activity.setting.user;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.BaiduException;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.io.IOException;

/**
 * Answer of Baidu's getLoggedInUser. A reply naming the user logs in with the access token that
 * the authorisation left on the Baidu object; anything else is a failed login.
 */
class ThirdpartLoginFragment$MyBaiduDialogListener$1 implements AsyncBaiduRunner.RequestListener {
		final ThirdpartLoginFragment.MyBaiduDialogListener listener;

		ThirdpartLoginFragment$MyBaiduDialogListener$1(ThirdpartLoginFragment.MyBaiduDialogListener listener) {
			this.listener = listener;
		}

		@Override
		public void onComplete(String response) {
			String uid = JsonUtil.getString(JsonUtil.getJSONObject(response), "uid");
			if (StringUtil.strNotNull(uid)) {
				listener.fragment.loginOnThirdpart(EnumThirdpartType.BAIDU, listener.fragment.baidu.getAccessToken());
			} else {
				listener.fragment.showErrorLogin(listener.fragment.getString(R.string.login_failed));
			}
		}

		@Override
		public void onIOException(IOException e) {
			listener.fragment.showErrorLogin(listener.fragment.getString(R.string.login_failed));
		}

		@Override
		public void onBaiduException(BaiduException e) {
			listener.fragment.showErrorLogin(e.getErrorDesp());
		}
	}
