/*
 * Opens the message centre with nothing served and checks its title, its three message kinds and
 * the no-new-message text. It then clicks the list's feedback row and expects the feedback screen
 * to start.
 */
package com.solviro.reader.activity.setting.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends AppCase {

    /** The message centre lists its three kinds with no new message; the feedback row opens
     *  the feedback screen. */
    @Test
    public void messageCentreListsKindsAndOpensFeedback() throws Exception {
        Intent intent = new Intent(ReaderApplication.getInstance(), MessageCenterActivity.class);
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        String screen = screen(centre);
        assertTrue(screen, screen.contains("消息中心") && screen.contains("通知") && screen.contains("评论与回复")
                && screen.contains("帮助反馈") && screen.contains("没有新消息哦！"));

        ListView list = (ListView) centre.findViewById(R.id.listView_message);
        // The position is zero-based, so 2 is the third row, 帮助反馈.
        shadowOf(list).performItemClick(2);
        next(centre, FeedbackActivity.class);
    }
}
