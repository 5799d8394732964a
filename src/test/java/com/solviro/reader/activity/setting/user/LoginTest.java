/*
 * Checks account-and-password login on the login screen. A malformed account is refused locally
 * with a toast. A phone number is accepted, and its login is posted with the account and password
 * encrypted. The reply's user, money and session cookie are then kept in the application and in
 * ConfigService, and the screen closes with result code 1.
 */
package com.solviro.reader.activity.setting.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.StandInKey;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.StandInServer;

public class LoginTest extends AppCase {

    /** A bad account is refused before anything is sent; a good one is sent encrypted, and the
     *  reply's user and the session cookie are kept. */
    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        serve("apk1.solviro.com/2/accounts/login/encode", "{\"result\":true,\"userId\":77,\"name\":\"读者甲\","
                + "\"icon\":\"/u/77.jpg\",\"from\":0,\"mobile\":true,\"money\":300}");
        // The .cookie entry serves the login reply's cookie header. Only ud=77; is kept, and the
        // Path attribute is dropped.
        serve("apk1.solviro.com/2/accounts/login/encode.cookie", "ud=77; Path=/");
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
        EditText account = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);

        // "reader" is neither an email nor a phone number, so the login is refused with a toast.
        // The request count of one below shows it sent nothing.
        account.setText("reader");
        password.setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("邮箱或手机号格式不正确", ShadowToast.getTextOfLatestToast());

        account.setText("13800138000");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(settle(login::isFinishing));

        List<Map<String, Object>> sent = StandInServer.requests();
        // Only the second, valid attempt reached the server.
        assertEquals(1, sent.size());
        Map<?, ?> form = (Map<?, ?>) sent.get(0).get("form");
        // Both the account and the password are posted encrypted and decrypt back to what was
        // typed.
        assertEquals("13800138000", StandInKey.decrypt((String) form.get("email")));
        assertEquals("secret1", StandInKey.decrypt((String) form.get("password")));
        // The screen closes with result code 1 and passes the reply's money of 300 back to its
        // caller.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(300, shadowOf(login).getResultIntent().getIntExtra("money", 0));
        assertEquals(77, ReaderApplication.getInstance().getMyUserId());
        assertEquals("读者甲", ConfigService.getStringValue("userName"));
        assertEquals("13800138000", ConfigService.getStringValue("email"));
        // The stored cookie keeps the name and value with its trailing semicolon, without the Path
        // attribute.
        assertEquals("ud=77;", ConfigService.getStringValue("cookie"));
    }
}
