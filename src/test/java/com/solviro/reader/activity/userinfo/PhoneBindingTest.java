/*
 * Follows a phone change from the profile through ReBindPhoneActivity, which starts the unbind
 * screen and, once that result comes back, the bind screen. The test builds each child screen
 * itself from the intent the parent started and feeds the child's result code back by hand. Both
 * children share sendWithCode: ask for an SMS code, wait for the countdown, enter the code and
 * submit. The recorded requests are then checked in order, and last the profile is paused and
 * resumed to show the phone still bound.
 */
package com.solviro.reader.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.StandInKey;
import com.solviro.reader.activity.setting.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stub.StandInServer;

public class PhoneBindingTest extends AppCase {

    /** 更换手机 on the profile: the old phone is unbound by SMS code, then the new one bound by
     *  SMS code and password; afterwards the profile still shows the phone as bound. */
    @Test
    public void changesPhoneByUnbindingAndBinding() throws Exception {
        // All three endpoints are registered before any screen is built, because both child
        // screens call send.
        serve("apk1.solviro.com/2/mobile/send", "{\"result\":true}");
        serve("apk1.solviro.com/2/mobile/update", "{\"result\":true}");
        serve("apk1.solviro.com/2/mobile/bind", "{\"result\":true}");
        logIn("{\"userId\":77,\"name\":\"读者甲\",\"mobile\":true}");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup();
        UserInfoActivity info = controller.get();
        info.findViewById(R.id.layout_user_update_phone).performClick();
        ReBindPhoneActivity rebind = opened(info, ReBindPhoneActivity.class);

        // Robolectric records started activities without launching them, so the unbind screen is
        // built from the parent's intent.
        Intent toUnbind = shadowOf(rebind).getNextStartedActivity();
        UnBindPhoneActivity unbind = Robolectric.buildActivity(UnBindPhoneActivity.class, toUnbind).setup().get();
        sendWithCode(unbind, R.id.update_phone, "13800138000", R.id.update_phone_get_code, R.id.update_phone_verify, "1111", R.id.update_phone_btn);
        // Delivering the unbind screen's result to the parent is what makes it start the bind
        // screen read on the next line.
        shadowOf(rebind).receiveResult(toUnbind, shadowOf(unbind).getResultCode(), null);

        Intent toBind = shadowOf(rebind).getNextStartedActivity();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(R.id.register_pass)).setText("abc123");
        sendWithCode(bind, R.id.register_phone, "13900139000", R.id.register_get_code, R.id.register_verify, "2222", R.id.register_btn);
        shadowOf(rebind).receiveResult(toBind, shadowOf(bind).getResultCode(), null);
        // After the second result the parent itself closes with RESULT_OK.
        assertTrue(rebind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rebind).getResultCode());

        // Indexes 0 to 3 rely on the order: code for unbind, unbind update, code for sign, bind.
        List<Map<String, Object>> sent = StandInServer.requests();
        assertEquals("unbind", ((Map<?, ?>) sent.get(0).get("form")).get("from"));
        // The unbind goes to mobile/update with type=2 in the query, and the phone inside it is
        // encrypted.
        assertTrue(((String) sent.get(1).get("url")).endsWith("/mobile/update?type=2"));
        Map<?, ?> unbound = (Map<?, ?>) sent.get(1).get("form");
        assertEquals("13800138000", StandInKey.decrypt((String) unbound.get("mobile")));
        assertEquals("1111", unbound.get("code"));
        assertEquals("sign", ((Map<?, ?>) sent.get(2).get("form")).get("from"));
        Map<?, ?> bound = (Map<?, ?>) sent.get(3).get("form");
        assertEquals("13900139000", StandInKey.decrypt((String) bound.get("mobile")));
        assertEquals("abc123", StandInKey.decrypt((String) bound.get("password")));
        assertEquals("2222", bound.get("code"));

        // Pausing and resuming makes the profile read the account again. The update-phone row
        // stays visible and the phone row gone, as for a bound phone.
        controller.pause().resume();
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_user_update_phone).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layout_user_info_phone).getVisibility());
    }

    /** Asks for an SMS code for phone, then sends the code with the send button; waits for the
     *  screen to close. */
    private static void sendWithCode(final Activity screen, int phoneField, String phone, int getCode,
                                     int codeField, String code, int send) throws Exception {
        ((EditText) screen.findViewById(phoneField)).setText(phone);
        screen.findViewById(getCode).performClick();
        final TextView button = screen.findViewById(getCode);
        // The get-code button reading 60秒 marks the start of its countdown, so the code request
        // was accepted.
        assertTrue(settle(() -> "60秒".equals(button.getText().toString())));
        ((EditText) screen.findViewById(codeField)).setText(code);
        screen.findViewById(send).performClick();
        // Each child must close with RESULT_OK, the code the parent then receives.
        assertTrue(settle(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
