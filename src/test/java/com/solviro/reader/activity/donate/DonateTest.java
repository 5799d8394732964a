/*
 * Exercises MoreActivity as the donate screen for book 12. Stubbed list and donate responses fill
 * in the donors and the balance. Choosing a gift and typing a count produce a price line. The same
 * donate button sends a logged-out user to UserLoginActivity and, after logIn, posts the form. The
 * recorded POST is read back, so the URL and the form's field names and values are fixed by this
 * test.
 */
package com.solviro.reader.activity.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class DonateTest extends AppCase {

    /** The donate screen lists the book's donors and the balance; a logged-out reader is sent to
     *  log in, a logged-in one posts the chosen gift, count and words. */
    @Test
    public void listsDonorsAndDonatesTheChosenGift() throws Exception {
        serve("spend.solviro.com/donate/list/12", "{\"result\":true,\"money\":5000,\"donatelist\":["
                + "{\"userName\":\"张三\",\"count\":2,\"type\":1,\"createTime\":\"2020-05-01\",\"iconUrlSmall\":\"/u/1.png\"}]}");
        serve("spend.solviro.com/donate/12", "{\"result\":true,\"totalDonate\":9}");
        Intent intent = new Intent(ReaderApplication.getContext(), MoreActivity.class);
        intent.putExtra("bookId", 12);
        intent.putExtra("title", "打赏");
        final MoreActivity donate = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        assertTrue(screen(donate), settle(() -> screen(donate).contains("张三")));
        assertTrue(screen(donate), screen(donate).contains("5000"));

        donate.findViewById(R.id.imageView_donate_2).performClick();
        ((EditText) donate.findViewById(R.id.edit_text)).setText("3");
        assertTrue(screen(donate), screen(donate).contains("3把扇子=1500"));
        donate.findViewById(R.id.do_donate).performClick();
        // The returned login intent is not used further. Only the redirect while logged out is
        // checked.
        Intent login = next(donate, UserLoginActivity.class);

        // Logs in with a session cookie and the user's JSON, so the next click posts instead of
        // redirecting.
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        donate.findViewById(R.id.do_donate).performClick();
        assertTrue(settle(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Takes the first recorded request whose text contains POST.
        Map<String, Object> post = sent("POST ").get(0);
        assertEquals("https://spend.solviro.com/donate/12", post.get("url"));
        Map<?, ?> form = (Map<?, ?>) post.get("form");
        // type 2 is the gift picked above and count 3 is the edited text. content is the default
        // message, because no words were typed.
        assertEquals("2 3 支持作者风流倜傥，玉树临风", form.get("type") + " " + form.get("count") + " " + form.get("content"));
    }
}
