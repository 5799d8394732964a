package com.solviro.reader.activity.barrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Native graphics, so that the page's lines get the heights and places the user sees. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarrageTest extends AppCase {

    private final String pmd5 = MD5.MD5("雨下了一夜。");

    /** With paragraph comments on, the reader marks the paragraph with the server's barrage count;
     *  the mark opens the send bar, and SendBarrageActivity sends one for the chapter too. */
    @Test
    public void readerShowsBarrageCountsAndSendsOne() throws Exception {
        ReaderApplication app = ReaderApplication.getInstance();
        grantStorage();
        ConfigService.saveValue("config_read_show_para_comment", true);
        serve("apk1.solviro.com/2/chapter1/12", "{\"result\":true,\"chapterId\":101,\"title\":\"第一章 雨夜\","
                + "\"message\":\"雨下了一夜。\\n天亮时他走了。\",\"preChapterId\":-1,\"nextChapterId\":102,\"isFirst\":true}");
        serve("barrage.solviro.com/barrage/count/101", "{\"result\":true,\"datas\":[{\"pmd5\":\"" + pmd5 + "\",\"count\":3}]}");
        serve("review.solviro.com/reply/add/4/101", "{\"result\":true,\"data\":{\"content\":\"好雨\"}}");
        Intent intent = new Intent(app, ReadActivity.class).putExtra("bookId", 12).putExtra("chapterId", 101).putExtra("bookName", "雨夜来客");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertTrue(settle(() -> find(reader.getWindow().getDecorView(), "3") != null));

        tap(reader, "3");
        View bar = shadowOf(app).getLatestPopupWindow().getContentView();
        ((TextView) bar.findViewById(R.id.editText_danmaku)).setText("好雨");
        bar.findViewById(R.id.button_send_danmaku).performClick();
        assertTrue(settle(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("好雨", form("https://review.solviro.com/reply/add/4/101").get("content"));

        // the Intent the reader sends from its barrage area
        Intent sendIntent = new Intent(reader, SendBarrageActivity.class).putExtra("chapterId", 101);
        SendBarrageActivity send = Robolectric.buildActivity(SendBarrageActivity.class, sendIntent).setup().get();
        ((TextView) send.findViewById(R.id.editText)).setText("天晴了");
        int toasts = ShadowToast.shownToastCount();
        send.findViewById(R.id.button_send).performClick();
        assertTrue(settle(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("天晴了", form("https://review.solviro.com/reply/add/4/101").get("content"));
    }

    /** BarrageDetailActivity lists a paragraph's barrage and sends one on it. */
    @Test
    public void detailListsAndSendsAParagraphsBarrage() throws Exception {
        serve("barrage.solviro.com/barrage/101", "{\"result\":true,\"datas\":[{\"userName\":\"甲\",\"content\":\"下得好\",\"showTime\":\"刚刚\"}]}");
        serve("barrage.solviro.com/barrage/send", "{\"result\":true,\"barrage\":{\"content\":\"好雨\"}}");
        Intent intent = new Intent(ReaderApplication.getInstance(), BarrageDetailActivity.class).putExtra("bookId", 12).putExtra("chapterId", 101)
                .putExtra("bookName", "雨夜来客").putExtra("chapterName", "第一章 雨夜").putExtra("content", "雨下了一夜。").putExtra("pmd5", pmd5);
        BarrageDetailActivity detail = Robolectric.buildActivity(BarrageDetailActivity.class, intent).setup().get();
        assertTrue(settle(() -> screen(detail).contains("下得好")));

        ((TextView) detail.findViewById(R.id.editText_comment)).setText("好雨");
        detail.findViewById(R.id.button_send).performClick();
        assertTrue(settle(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<?, ?> form = form("https://barrage.solviro.com/barrage/send");
        assertEquals(pmd5, form.get("pmd5"));
        assertEquals("好雨", form.get("content"));
    }
}
