/*
 * Receiver tied to ThirdpartLoginFragment that turns an intent carrying a weixinCode extra into a
 * WeChat login on that fragment.
 */
package com.solviro.reader.activity.setting.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.StringUtil;

/**
 * Receives the WeChat login code that WXEntryActivity broadcasts and logs in with it.
 */
class ThirdpartLoginFragment$2 extends BroadcastReceiver {
	final ThirdpartLoginFragment fragment;

	ThirdpartLoginFragment$2(ThirdpartLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String code = intent.getStringExtra("weixinCode");
		// An intent with a missing or empty code is dropped silently, so no loading indicator is
		// shown for it.
		if (StringUtil.strNotNull(code)) {
			// Loading is shown before the login call, and the code itself is what loginOnThirdpart
			// receives as the credential.
			fragment.showLoading();
			fragment.loginOnThirdpart(EnumThirdpartType.WEIXIN, code);
		}
	}
}
