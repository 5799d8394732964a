/*
 * Covers two chat-style screens under Robolectric. The service chat loads the desk's thread, then
 * posts a typed message and shows the echoed entry. The chat-style reader reveals a chapter's
 * dialogue one line per tap, records the position through BookmarkService, and swaps in the next
 * chapter from its footer. Every reply is registered with serve before the action that requests
 * it; the feedback path is registered a second time so the send receives a single-entry answer.
 */
package com.solviro.reader.activity.home.mine.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.Hooked.HookedDetailActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.BookmarkService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class ChatTest extends AppCase {

    /** The service chat shows the desk's thread from the server and posts what the user sends,
     *  showing the entry the server answers with. */
    @Test
    public void chatShowsServerThreadAndSends() throws Exception {
        // One entry is marked send true and the other send false, so the thread holds lines from
        // both sides; times are epoch milliseconds.
        serve("apk1.solviro.com/2/feedback", "{\"result\":true,\"data\":[{\"content\":\"怎么下载章节\",\"time\":1500000000000,\"send\":true},"
                + "{\"content\":\"在目录页点下载即可\",\"time\":1500000100000,\"send\":false}]}");
        final AutoChatActivity chat = Robolectric.buildActivity(AutoChatActivity.class,
                new Intent(ReaderApplication.getInstance(), AutoChatActivity.class)).setup().get();
        // Waiting for the second, desk-side entry shows the whole thread has been rendered before
        // its other contents are checked.
        assertTrue(screen(chat), settle(() -> screen(chat).contains("在目录页点下载即可")));
        assertTrue(screen(chat), screen(chat).contains("在线客服") && screen(chat).contains("怎么下载章节"));

        // For the send, data is a single object rather than an array: the one entry the server
        // returns for the posted message.
        serve("apk1.solviro.com/2/feedback", "{\"result\":true,\"data\":{\"content\":\"找不到目录页\",\"time\":1500000200000,\"send\":true}}");
        final EditText edit = (EditText) chat.findViewById(R.id.edit_chat);
        edit.setText("找不到目录页");
        chat.findViewById(R.id.tv_send).performClick();
        // Requiring the input field to be empty as well shows the field was cleared after sending,
        // not merely that the text is somewhere on screen.
        assertTrue(screen(chat), settle(() -> screen(chat).contains("找不到目录页") && edit.length() == 0));
        // An empty filter is passed to last, taking the most recent recorded request whatever its
        // path, which here should be the send.
        Map<String, Object> post = last("");
        assertEquals("POST", post.get("method"));
        assertEquals("找不到目录页", ((Map<?, ?>) post.get("form")).get("content"));
    }

    /** The chat-style reader shows a chapter's lines one tap at a time, speaker by speaker, keeps
     *  its place, and the footer's next chapter brings the next lines. */
    @Test
    public void hookedReaderAdvancesByTapAndChapter() throws Exception {
        // Both chapter replies share this role list, so roleId values in either diaList resolve to
        // a speaker name.
        String roles = "\"roleList\":[{\"id\":1,\"roleName\":\"林\",\"roleImg\":\"\",\"position\":1},{\"id\":2,\"roleName\":\"我\",\"roleImg\":\"\",\"position\":3}]";
        // This is the first chapter of book 7. Its nextChapterId 71 is what the footer later asks
        // for.
        serve("app.solviro.com/dialog/chapter1/7", "{\"result\":true,\"chapterId\":70,\"chapterIndex\":1,\"chapterCount\":2,\"nextChapterId\":71,"
                + "\"diaList\":[{\"roleId\":1,\"content\":\"你在吗？\"},{\"roleId\":2,\"content\":\"我在。\"}]," + roles + "}");
        serve("app.solviro.com/dialog/book/7/chapter", "{\"result\":true,\"bookName\":\"夜话\",\"bookAuthor\":\"甲\",\"chapterCount\":2,"
                + "\"list\":{\"content\":[{\"chapterId\":70,\"name\":\"相遇\",\"volume\":false}]}}");
        // The next-chapter path ends with the current chapter id 70. A nextChapterId of -1 marks
        // this as the last chapter.
        serve("app.solviro.com/dialog/chapter2/7/70", "{\"result\":true,\"chapterId\":71,\"chapterIndex\":2,\"chapterCount\":2,\"nextChapterId\":-1,"
                + "\"diaList\":[{\"roleId\":1,\"content\":\"天亮了\"}]," + roles + "}");
        Intent intent = new Intent(ReaderApplication.getInstance(), HookedDetailActivity.class)
                .putExtra("bookId", 7).putExtra("bookName", "夜话");
        final HookedDetailActivity reader = Robolectric.buildActivity(HookedDetailActivity.class, intent).setup().get();
        assertTrue(screen(reader), settle(() -> screen(reader).contains("你在吗？")));
        assertTrue(screen(reader), screen(reader).contains("林") && screen(reader).contains("第1章 | 共2章"));
        // Only the first line is visible before any tap; the second is still hidden.
        assertFalse(screen(reader), screen(reader).contains("我在。"));

        // A tap at a fixed point inside the list is enough to reveal the next line.
        tap(reader.findViewById(R.id.hooked_detail_rlist), 10, 10);
        assertTrue(screen(reader), settle(() -> screen(reader).contains("我在。")));
        // After the second line is shown, the saved position for chapter 70 is 1, the zero-based
        // index of that line.
        assertEquals(1, BookmarkService.getHookedBookmark(70).getPosition());

        // The 350 ms wait separates this tap from the previous one in real time; the test relies
        // on it for the second tap to take effect.
        Thread.sleep(350);
        tap(reader.findViewById(R.id.hooked_detail_rlist), 10, 10);
        // With every line of the chapter shown, a further tap brings up the footer prompting for
        // another chapter.
        assertTrue(screen(reader), settle(() -> screen(reader).contains("再来一章吧")));
        reader.findViewById(R.id.hooked_footer_nextChapter).performClick();
        assertTrue(screen(reader), settle(() -> screen(reader).contains("天亮了")));
        // The new chapter replaces the old lines rather than being appended below them.
        assertFalse(screen(reader), screen(reader).contains("你在吗？"));
    }
}
