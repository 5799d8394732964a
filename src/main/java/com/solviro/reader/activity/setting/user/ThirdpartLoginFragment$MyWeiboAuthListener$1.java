/*
 * Main-looper handler that receives the Weibo access-token response fetched by
 * MyWeiboAuthListener.fetchTokenAsync. The reply text is parsed into an Oauth2AccessToken. A valid
 * session is stored through AccessTokenKeeper and passed to the app server as a SINA login, while
 * an empty reply or invalid token shows the login-failed message.
 */
package com.solviro.reader.activity.setting.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class ThirdpartLoginFragment$MyWeiboAuthListener$1 extends Handler {
		final ThirdpartLoginFragment.MyWeiboAuthListener listener;

		ThirdpartLoginFragment$MyWeiboAuthListener$1(ThirdpartLoginFragment.MyWeiboAuthListener listener, Looper looper) {
			super(looper);
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Drops the reply once the fragment is detached, since getActivity and getString need
			// an attached fragment.
			if (listener.fragment.isAdded()) {
				System.out.println("--->微博结果=" + msg);

				if (msg.obj != null) {
					Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(msg.obj.toString());
					if (token != null && token.isSessionValid()) {
						AccessTokenKeeper.writeAccessToken(listener.fragment.getActivity().getApplication(), token);
						String accessToken = token.getToken();
						listener.fragment.loginOnThirdpart(EnumThirdpartType.SINA, accessToken);
					} else {
						listener.fragment.showErrorLogin(listener.fragment.getString(R.string.login_failed));
					}
				} else {
					listener.fragment.showErrorLogin(listener.fragment.getString(R.string.login_failed));
				}
			}
		}
	}
