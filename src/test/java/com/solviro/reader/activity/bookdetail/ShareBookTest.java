package com.solviro.reader.activity.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShareBookTest extends AppCase {

    /** The book page's share bar hands the book to each SDK, and each SDK's answer reaches the
     *  app: Weibo's failed sign-in, QQ's cancel, WeChat's cancelled share. */
    @Test
    public void shareBarReachesEachSdk() throws Exception {
        serve("apk1.solviro.com/2/book/12", "{\"result\":true,\"book\":{\"bookId\":12,\"name\":\"南山有信\",\"author\":\"乙\","
                + "\"introduce\":\"一封迟到的信\",\"iconUrlSmall\":\"https://img.solviro.com/c/12.jpg\"}}");
        Intent intent = new Intent(ReaderApplication.getInstance(), BookDetailActivity.class).putExtra("bookId", 12);
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        assertTrue(screen(detail), settle(() -> screen(detail).contains("南山有信")));
        detail.findViewById(R.id.detail_share_btn).performClick();
        View bar = shadowOf(ReaderApplication.getInstance()).getLatestPopupWindow().getContentView();

        bar.findViewById(R.id.btn_share_sina).performClick();
        assertEquals("微博授权失败", ShadowToast.getTextOfLatestToast());

        LogUtil.setDebug(true);
        bar.findViewById(R.id.btn_share_qq_friend).performClick();
        bar.findViewById(R.id.btn_share_qq_zone).performClick();
        LogUtil.setDebug(false);
        assertEquals(2, ShadowLog.getLogsForTag("分享到QQ").stream().filter(log -> "onCancel".equals(log.msg)).count());

        bar.findViewById(R.id.btn_share_weixin_zone).performClick();
        assertTrue(settle(() -> shadowOf(detail).peekNextStartedActivity() != null));
        opened(detail, WXEntryActivity.class);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
    }
}
