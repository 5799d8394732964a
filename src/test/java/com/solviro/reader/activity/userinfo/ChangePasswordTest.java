/*
 * Drives the profile screen into the password screen and checks both outcomes of its submit
 * button. Mismatched new passwords are refused with a toast before any request. Matching ones are
 * posted with all three fields encrypted, and then the screen finishes. The modifyPassword reply
 * and a logged-in account with a bound phone are set up before the profile activity is built, so
 * that it starts from that state.
 */
package com.solviro.reader.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.StandInKey;
import com.solviro.reader.activity.setting.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.StandInServer;

public class ChangePasswordTest extends AppCase {

    /** A user with a bound phone opens 修改密码 from the profile; differing new passwords are
     *  refused before sending, matching ones are sent encrypted and the screen closes. */
    @Test
    public void changesPassword() throws Exception {
        serve("apk1.solviro.com/2/accounts/modifyPassword/encode", "{\"result\":true}");
        logIn("{\"userId\":77,\"name\":\"读者甲\",\"mobile\":true}");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        View row = info.findViewById(R.id.layout_user_info_password);
        // The password row is checked as visible first, so a hidden row fails here rather than at
        // the click.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        final PasswordActivity password = opened(info, PasswordActivity.class);

        ((EditText) password.findViewById(R.id.password)).setText("oldpass1");
        ((EditText) password.findViewById(R.id.password_new)).setText("newpass1");
        ((EditText) password.findViewById(R.id.password_repeat)).setText("newpass2");
        password.findViewById(R.id.button).performClick();
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        // The empty request record shows the mismatch was caught on the device and nothing was
        // sent.
        assertTrue(StandInServer.requests().isEmpty());

        ((EditText) password.findViewById(R.id.password_repeat)).setText("newpass1");
        password.findViewById(R.id.button).performClick();
        // The finish is awaited with settle rather than asserted at once.
        assertTrue(settle(password::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Each field sent must decrypt with StandInKey to the typed text, and the repeat field
        // holds the corrected value newpass1.
        Map<?, ?> form = form("");
        assertEquals("oldpass1", StandInKey.decrypt((String) form.get("password")));
        assertEquals("newpass1", StandInKey.decrypt((String) form.get("password_new")));
        assertEquals("newpass1", StandInKey.decrypt((String) form.get("password_repeat")));
    }
}
