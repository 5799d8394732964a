/*
 * Receives the QQ user-info reply requested by MyQQUiListener.onComplete. When its ret field is 0,
 * it logs in to the app server with the QQ access token captured at construction. Any other ret,
 * or an SDK error, shows the failure text with the reply's detail appended.
 */
package com.solviro.reader.activity.setting.user;

import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ThirdpartLoginFragment$MyQQUiListener$1 implements IUiListener {
		final ThirdpartLoginFragment.MyQQUiListener listener;

		final String accessToken;

		ThirdpartLoginFragment$MyQQUiListener$1(ThirdpartLoginFragment.MyQQUiListener listener, String accessToken) {
			this.listener = listener;
			this.accessToken = accessToken;
		}

		@Override
		public void onCancel() {
			listener.fragment.hideLoading();
		}

		@Override
		public void onComplete(Object response) {

			JSONObject json = JsonUtil.getJSONObject(response.toString());
			String nickname = JsonUtil.getString(json, "nickname");
			String figureurl;
			if (StringUtil.strIsNull(JsonUtil.getString(json, "figureurl_qq_2"))) {
				figureurl = JsonUtil.getString(json, "figureurl_qq_1");
			}
			int ret = JsonUtil.getInt(json, "ret");
			if (ret == 0) {
				// Sends the token saved by the constructor, not a value read from this reply.
				listener.fragment.loginOnThirdpart(EnumThirdpartType.TENCENT, accessToken);
			} else {
				String msg = JsonUtil.getString(json, "msg");
				listener.fragment.showErrorLogin("登录失败：" + msg);
			}
		}

		@Override
		public void onError(UiError error) {
			listener.fragment.showErrorLogin("登录失败，获取用户信息出错." + error.errorMessage);
		}
	}
