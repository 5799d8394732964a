/*
 * Opens the password-reset screen from the login screen's forgot link, then builds two separate
 * instances from the same intent, one for each route. The email route posts the encrypted address,
 * the typed captcha code and a time t that must match a captcha image request, and then shows the
 * success layout. The phone route asks for an SMS code, starts a countdown, posts the encrypted
 * new password with the code, closes and shows a toast.
 */
package com.solviro.reader.activity.setting.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.StandInKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ForgotPasswordTest extends AppCase {

    /** Opened from the login screen: the email route sends the address with the captcha's code
     *  and time and shows that the mail went out; the phone route sets a new password by SMS code. */
    @Test
    public void resetsByEmailAndByPhone() throws Exception {
        serve("apk1.solviro.com/2/accounts/forgot/encode", "{\"result\":true}");
        serve("apk1.solviro.com/2/mobile/send", "{\"result\":true}");
        serve("apk1.solviro.com/2/mobile/modifypass", "{\"result\":true}");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
        login.findViewById(R.id.text_password_forget).performClick();
        // The started intent is kept and reused to build both screens, so each route starts from a
        // fresh instance.
        Intent opened = shadowOf(login).getNextStartedActivity();

        PasswordForgetActivity byEmail = Robolectric.buildActivity(PasswordForgetActivity.class, opened).setup().get();
        // Switches the screen to the email route before the email and captcha fields are filled.
        byEmail.findViewById(R.id.radio_btn_verify_email).performClick();
        ((EditText) byEmail.findViewById(R.id.edit_email)).setText("reader@example.com");
        ((EditText) byEmail.findViewById(R.id.edit_verify)).setText("x7k2");
        byEmail.findViewById(R.id.btn_send).performClick();
        final View success = byEmail.findViewById(R.id.layout_success);
        // The success layout becomes visible only after the served encode reply arrives.
        assertTrue(settle(() -> success.getVisibility() == View.VISIBLE));
        Map<?, ?> form = form("/accounts/forgot/encode");
        // The email goes out encrypted with StandInKey, while the captcha code goes out as typed.
        assertEquals("reader@example.com", StandInKey.decrypt((String) form.get("email")));
        assertEquals("x7k2", form.get("code"));
        // The t posted with the form must also appear in a captcha image request, which ties the
        // typed code to the captcha shown.
        final String captcha = "/ajax/auth/code?t=" + form.get("t");
        assertTrue(settle(() -> !sent(captcha).isEmpty()));

        final PasswordForgetActivity byPhone = Robolectric.buildActivity(PasswordForgetActivity.class, opened).setup().get();
        final TextView getCode = byPhone.findViewById(R.id.ver_text_get_code);
        ((EditText) byPhone.findViewById(R.id.ver_text_phone)).setText("13800138000");
        getCode.performClick();
        // Once the SMS send is accepted, the get-code button shows a 60秒 countdown.
        assertTrue(settle(() -> "60秒".equals(getCode.getText().toString())));
        ((EditText) byPhone.findViewById(R.id.ver_text_code)).setText("1357");
        ((EditText) byPhone.findViewById(R.id.ver_text_pass)).setText("newpass1");
        byPhone.findViewById(R.id.ver_btn_send).performClick();
        // A successful modifypass reply closes the screen and shows the toast asking the user to
        // log in again.
        assertTrue(settle(byPhone::isFinishing));
        assertEquals("密码已修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        Map<?, ?> reset = form("/mobile/modifypass");
        // The new password is posted encrypted, and the SMS code is posted as typed.
        assertEquals("newpass1", StandInKey.decrypt((String) reset.get("password")));
        assertEquals("1357", reset.get("code"));
    }
}
