/*
 * Signs in, goes from the FAQ screen to feedback, waits for the served two-entry thread, and
 * checks that a text of blanks disables sending. A real text is then posted once, with a remark
 * beginning "model:", and the server's returned entry appears while the input clears.
 */
package com.solviro.reader.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class FeedbackTest extends AppCase {

    /** From the FAQ a signed-in reader opens feedback: the thread loads, an empty text is refused,
     *  a real one is posted and the server's entry joins the thread. */
    @Test
    public void feedbackListAndSend() throws Exception {
        logIn("sid=s5", "{\"userId\":5,\"name\":\"读者五\"}");
        serve("apk1.solviro.com/2/feedback", "{\"result\":true,\"data\":[{\"content\":\"书架打不开\",\"time\":1500000000000,\"send\":true},"
                + "{\"content\":\"已修复，请更新\",\"time\":1500000100000,\"send\":false}]}");
        Intent intent = new Intent(ReaderApplication.getInstance(), FAQActivity.class).putExtra("title", "常见问题");
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, intent).setup().get();
        // The ll_faq row is the way into FeedbackActivity that is checked here.
        faq.findViewById(R.id.ll_faq).performClick();
        final FeedbackActivity feedback = opened(faq, FeedbackActivity.class);
        assertTrue(screen(feedback), settle(() -> screen(feedback).contains("已修复，请更新")));

        EditText edit = (EditText) feedback.findViewById(R.id.editText_comment);
        Button send = (Button) feedback.findViewById(R.id.button_send);
        edit.setText("   ");
        // Three spaces count as empty, so send stays disabled and the click after it must not
        // post.
        assertFalse(send.isEnabled());
        send.performClick();
        // The answer for the coming post is a single data object rather than the list the thread
        // loaded from.
        serve("apk1.solviro.com/2/feedback", "{\"result\":true,\"data\":{\"content\":\"希望增加夜间模式\",\"time\":1500000200000,\"send\":true}}");
        edit.setText("希望增加夜间模式");
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(screen(feedback), settle(() -> screen(feedback).contains("希望增加夜间模式") && edit.getText().length() == 0));
        // Exactly one POST proves the click on the disabled button sent nothing.
        List<Map<String, Object>> posts = sent("POST ");
        assertEquals(1, posts.size());
        Map<?, ?> form = (Map<?, ?>) posts.get(0).get("form");
        assertEquals("希望增加夜间模式", form.get("content"));
        // The remark sent along is expected to start with "model:".
        assertTrue(String.valueOf(form.get("remark")).startsWith("model:"));
    }
}
