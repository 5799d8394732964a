/*
 * Starts registration from the login screen's register link. The test asks for an SMS code, which
 * starts a countdown and leaves the register button enabled, then submits the phone number, code
 * and password. The registration request posts the phone number and password encrypted, logs in
 * the new user and closes the register screen with its result code. Feeding that result back to
 * the login screen makes it close too, which ends the chain.
 */
package com.solviro.reader.activity.setting.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.StandInKey;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.StandInServer;

public class RegisterTest extends AppCase {

    /** From the login screen: an SMS code is asked for, then the account is registered, the new
     *  user is logged in and both screens close. */
    @Test
    public void registersBySmsCode() throws Exception {
        serve("apk1.solviro.com/2/mobile/send", "{\"result\":true}");
        serve("apk1.solviro.com/2/accounts2/register/encode", "{\"result\":true,\"userId\":88,\"name\":\"新读者\",\"from\":6,\"mobile\":true}");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
        login.findViewById(R.id.register_phone).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        final RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class, opened).setup().get();

        final TextView getCode = register.findViewById(R.id.register_get_code);
        ((EditText) register.findViewById(R.id.register_phone)).setText("13800138000");
        getCode.performClick();
        assertTrue(settle(() -> "60秒".equals(getCode.getText().toString())));
        // The register button must be enabled after the code has been asked for.
        assertTrue(register.findViewById(R.id.register_btn).isEnabled());
        ((EditText) register.findViewById(R.id.register_verify)).setText("2468");
        ((EditText) register.findViewById(R.id.register_pass)).setText("abc123");
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(settle(register::isFinishing));

        // The requests come in the order they were sent: index 0 is the SMS send and index 1 is
        // the registration.
        List<Map<String, Object>> sent = StandInServer.requests();
        Map<?, ?> send = (Map<?, ?>) sent.get(0).get("form");
        Map<?, ?> form = (Map<?, ?>) sent.get(1).get("form");
        // The SMS send marks its purpose with from set to sign.
        assertEquals("sign", send.get("from"));
        assertEquals("13800138000", StandInKey.decrypt((String) form.get("mobile")));
        assertEquals("abc123", StandInKey.decrypt((String) form.get("password")));
        assertEquals("2468", form.get("code"));
        // The reply's userId of 88 becomes the logged-in user.
        assertEquals(88, ReaderApplication.getInstance().getMyUserId());
        assertEquals(RegisterPhoneActivity.RESULT_CODE_REGISTER_PHONE, shadowOf(register).getResultCode());
        // Passing the register result code back, with null data, is enough to make the login
        // screen finish.
        shadowOf(login).receiveResult(opened, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }
}
