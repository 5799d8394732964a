/*
 * Taps each third-party sign-in option on the login screen and checks the refusal toast it leaves.
 * The WeChat option goes through its entry screen, which finishes at once. None of these sends a
 * request. The visitor option then logs in as a visitor: it keeps the reply's user, sets the
 * visitor flag and closes the login screen with result code 1.
 */
package com.solviro.reader.activity.setting.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

public class ThirdPartyLoginTest extends AppCase {

    /** Each sign-in SDK's refusal ends in the login screen's error toast (WeChat's in its entry
     *  screen) and sends nothing; the visitor login logs in as a visitor and closes the screen. */
    @Test
    public void sdkFailuresShowErrorsAndVisitorLogsIn() throws Exception {
        serve("apk1.solviro.com/2/visitor", "{\"result\":true,\"userId\":501,\"name\":\"游客501\",\"money\":0}");
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();

        login.findViewById(R.id.tvWeibo).performClick();
        assertEquals("登录失败暂不支持微博登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tvQq).performClick();
        assertEquals("暂不支持QQ登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tvBd).performClick();
        assertEquals("暂不支持百度登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tvWx).performClick();
        // The WeChat option starts its entry screen, which finishes at once and shows the
        // authorisation-refused toast.
        WXEntryActivity wx = opened(login, WXEntryActivity.class);
        assertTrue(wx.isFinishing());
        assertEquals("授权被拒绝", ShadowToast.getTextOfLatestToast());
        // No sign-in refusal reached the server; the visitor login below is the first request.
        assertTrue(StandInServer.requests().isEmpty());

        // The visitor option posts to the visitor path served above and uses its reply's userId of
        // 501.
        login.findViewById(R.id.tvVT).performClick();
        assertTrue(settle(login::isFinishing));
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(501, ReaderApplication.getInstance().getMyUserId());
        assertTrue(ReaderApplication.getInstance().isVisitor());
        // The visitor flag is stored under the key spelled visiterLogin.
        assertTrue(ConfigService.getBooleanValue("visiterLogin"));
    }
}
