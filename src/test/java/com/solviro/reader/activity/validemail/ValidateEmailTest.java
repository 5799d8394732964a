/*
 * Opens the email-validation screen, checks its text, presses the send button and checks that the
 * first recorded request is a GET to send/email under the API root.
 */
package com.solviro.reader.activity.validemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.StandInServer;

public class ValidateEmailTest extends AppCase {

    /** 发送验证邮件 asks the server to send the mail (the screen reads nothing from the reply). */
    @Test
    public void asksForTheValidationMail() throws Exception {
        ValidemailActivity valid = Robolectric.buildActivity(ValidemailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ValidemailActivity.class)).setup().get();
        assertTrue(screen(valid).contains("发送验证邮件"));

        valid.findViewById(R.id.button).performClick();
        // The request is awaited with settle until anything has been recorded.
        assertTrue(settle(() -> !StandInServer.requests().isEmpty()));
        List<Map<String, Object>> sent = StandInServer.requests();
        assertEquals("GET", sent.get(0).get("method"));
        // The full https URL shows the relative path was joined to the API root.
        assertEquals("https://apk1.solviro.com/2/send/email", sent.get(0).get("url"));
    }
}
