/*
 * Drives the chapter-comment and book-review screens under Robolectric, signed in as user 9. Each
 * test registers server answers with serve, opens an activity, clicks its views, and checks both
 * the text on screen and the forms recorded for each request URL. The chapter test starts in
 * ReadActivity and reaches ChapterReviewActivity through a tap on the page's chapter-end view. The
 * other three start from ReviewListActivity through openReviews, whose two reviews come from
 * serveReviews.
 */
package com.solviro.reader.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.view.ReadView;
import com.solviro.reader.widget.ReadPageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Map;

/** Native graphics, so that the reader's page gets the places the user sees. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest extends AppCase {

    /**
     * Taken in logIn before each test and used as the context of every Intent built here.
     */
    private ReaderApplication app;

    @Before
    public void logIn() throws Exception {
        app = ReaderApplication.getInstance();
        // Signs in with cookie sid=s1 as user 9; that 9 appears in the like URL for comment 501
        // below.
        logIn("sid=s1", "{\"userId\":9,\"name\":\"读者\"}");
    }

    /** The chapter's end in the reader opens its comments; a comment is liked and one written. */
    @Test
    public void chapterCommentsFromTheChapterEnd() throws Exception {
        grantStorage();
        // The reader, opened with only bookId 12, asks for chapter1/12 and gets chapter 101, the
        // id that the comment URLs below carry.
        serve("apk1.solviro.com/2/chapter1/12", "{\"result\":true,\"chapterId\":101,\"title\":\"第一章 雨夜\","
                + "\"message\":\"雨下了一夜。\",\"preChapterId\":-1,\"nextChapterId\":102,\"isFirst\":true}");
        // Chapter 101 has one comment, 501 by 甲 with 4 likes, and its text 写得真好 is what proves the
        // comment screen loaded.
        serve("review.solviro.com/reply/list/101/4", "{\"result\":true,\"totalPage\":1,\"data\":["
                + "{\"replyId\":501,\"author\":\"甲\",\"authorId\":3,\"content\":\"写得真好\",\"good\":4}]}");
        serve("review.solviro.com/review/501/9/good", "{\"status\":true}");
        // There are two post endpoints: reply/add/4/101 for a comment on chapter 101 and
        // reply/add/7/501 for an answer to comment 501. The test tells which one a send used by
        // the URL its form is recorded under.
        serve("review.solviro.com/reply/add/4/101", "{\"result\":true,\"data\":{\"replyId\":502,\"author\":\"读者\",\"authorId\":9,\"content\":\"同感\"}}");
        serve("review.solviro.com/reply/add/7/501", "{\"result\":true,\"data\":{\"replyId\":503,\"author\":\"读者\",\"authorId\":9,\"content\":\"回复@甲：我也是\"}}");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, new Intent(app, ReadActivity.class).putExtra("bookId", 12)).setup().get();
        ReadFragment fragment = (ReadFragment) reader.getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        // Waits for a laid-out current page, because chapterEnd reads that page's lines.
        assertTrue(settle(() -> fragment.getCurrentPage() != null));

        // the entry is placed where the page draws it
        ReadView readView = (ReadView) reader.findViewById(R.id.read_view);
        // The window position of this view turns the entry's x and y, which are relative to the
        // page, into window coordinates.
        View pageView = ((ReadPageView) readView.getReadViewPager().getCurrentView()).getPageView();
        // Draws the page once into an offscreen bitmap of its own size, so the chapter-end view
        // has its place before its x and y are read.
        pageView.draw(new Canvas(Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(), Bitmap.Config.ARGB_8888)));
        View entry = chapterEnd(fragment.getCurrentPage());
        int[] at = new int[2];
        pageView.getLocationInWindow(at);
        // Taps the entry's centre (page window offset + entry offset + half its size) on readView,
        // so the reader's own touch handling decides what was hit.
        tap(readView, at[0] + entry.getX() + entry.getWidth() / 2, at[1] + entry.getY() + entry.getHeight() / 2);
        ChapterReviewActivity comments = opened(reader, ChapterReviewActivity.class);
        assertTrue(settle(() -> screen(comments).contains("写得真好")));

        // Likes comment 501; its request is only awaited further down with settle.
        comments.findViewById(R.id.goodLayout).performClick();
        ((TextView) comments.findViewById(R.id.editText_comment)).setText("同感");
        comments.findViewById(R.id.button_send).performClick();
        assertTrue(settle(() -> screen(comments).contains("同感")));
        // The comment on the chapter goes to reply/add/4/101 with the typed text as content.
        assertEquals("同感", form("https://review.solviro.com/reply/add/4/101").get("content"));
        // The like for comment 501 by user 9 is expected with good=false in its query.
        assertTrue(settle(() -> form("https://review.solviro.com/review/501/9/good?good=false") != null));

        // a reply to a reply; the next new comment goes to the chapter again
        TextView input = (TextView) comments.findViewById(R.id.editText_comment);
        // The input clears after a successful send; waiting for that keeps the next append from
        // joining the old text.
        assertTrue(settle(() -> input.length() == 0));
        // Tapping the author name 甲 makes the next send an answer to comment 501.
        tap(comments, "甲");
        input.append("我也是");
        comments.findViewById(R.id.button_send).performClick();
        assertTrue(settle(() -> input.length() == 0));
        // The answer's content is the prefix 回复@甲： followed by the typed 我也是, posted to
        // reply/add/7/501.
        assertEquals("回复@甲：我也是", form("https://review.solviro.com/reply/add/7/501").get("content"));
        input.setText("再读一遍");
        comments.findViewById(R.id.button_send).performClick();
        // There are three posts in all: 4/101, then 7/501, then this one. The next assertion
        // requires the third to go back to 4/101, so the reply target lasts for one send only.
        assertTrue(settle(() -> sent("/reply/add/").size() == 3));
        assertEquals("https://review.solviro.com/reply/add/4/101", last("/reply/add/").get("url"));
        assertEquals("再读一遍", form("/reply/add/").get("content"));
    }

    /** The book's reviews open one review with its replies; the review is liked and a reply
     *  answered. */
    @Test
    public void reviewListOpensADetailWithRepliesAndLikes() throws Exception {
        serveReviews();
        // Review 31 has 5 likes and one reply, 601 by 丙, with authorId 3 for the review's writer.
        serve("review.solviro.com/review/31", "{\"result\":true,\"good\":5,\"GoodCancel\":false,\"totalPage\":1,"
                + "\"data\":{\"reviewId\":31,\"name\":\"好书\",\"content\":\"一口气读完\",\"author\":\"甲\",\"authorId\":3,\"replyCount\":1},"
                + "\"replyList\":[{\"replyId\":601,\"author\":\"丙\",\"authorId\":4,\"content\":\"同意\"}]}");
        serve("review.solviro.com/review/6/31/good", "{\"status\":true}");
        serve("review.solviro.com/reply/add/7/601", "{\"result\":true,\"data\":{\"replyId\":602,\"author\":\"读者\",\"authorId\":9,\"content\":\"回复@丙：我也是\"}}");
        ReviewListActivity list = openReviews();
        ListView reviews = (ListView) list.findViewById(R.id.list_review);
        // Row 0 is review 31, the first in the served list.
        reviews.performItemClick(reviews.getChildAt(0), 0, 0);
        ReviewDetailActivity detail = opened(list, ReviewDetailActivity.class);
        // Both the review text and its reply must show before the detail screen is driven.
        assertTrue(settle(() -> screen(detail).contains("同意") && screen(detail).contains("一口气读完")));

        detail.findViewById(R.id.goodLayout).performClick();
        // The review like goes to review/6/31/good with good=true, and the reply must still be on
        // screen afterwards.
        assertTrue(settle(() -> form("https://review.solviro.com/review/6/31/good?good=true") != null && screen(detail).contains("同意")));
        ListView replies = (ListView) detail.findViewById(R.id.replyList);
        // The clicked position 1 holds reply 601 by 丙, as the prefilled 回复@丙： in the input shows.
        replies.performItemClick(replies.getChildAt(1), 1, 1);
        TextView input = (TextView) detail.findViewById(R.id.editText_comment);
        assertEquals("回复@丙：", input.getText().toString());
        // the emoticons open and give way to the keyboard again
        View emoticons = detail.findViewById(R.id.button_emoticon);
        // The first click shows the emoticon menu, and the second hides it only after the main
        // looper has run 200 ms of delayed work.
        emoticons.performClick();
        assertTrue(detail.findViewById(R.id.emoticon_menu).isShown());
        emoticons.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(detail.findViewById(R.id.emoticon_menu).isShown());
        input.append("我也是");
        detail.findViewById(R.id.button_send).performClick();
        // 共2条 is the server's replyCount of 1 plus the reply just sent.
        assertTrue(settle(() -> screen(detail).contains("共2条")));
        assertEquals("回复@丙：我也是", form("https://review.solviro.com/reply/add/7/601").get("content"));
    }

    /** The writer's name on a review opens the writer's page, not the book author's. */
    @Test
    public void reviewWritersNameOpensTheirPage() throws Exception {
        serveReviews();
        // authorId 5 here differs from the bookUserId 3 in serveReviews, so the opened page's
        // userId shows which of the two ids the name uses.
        serve("review.solviro.com/review/31", "{\"result\":true,\"good\":5,\"GoodCancel\":false,\"totalPage\":1,"
                + "\"data\":{\"reviewId\":31,\"name\":\"好书\",\"content\":\"一口气读完\",\"author\":\"甲\",\"authorId\":5,\"replyCount\":0},"
                + "\"replyList\":[]}");
        ReviewListActivity list = openReviews();
        ListView reviews = (ListView) list.findViewById(R.id.list_review);
        reviews.performItemClick(reviews.getChildAt(0), 0, 0);
        ReviewDetailActivity detail = opened(list, ReviewDetailActivity.class);
        assertTrue(settle(() -> screen(detail).contains("一口气读完")));

        detail.findViewById(R.id.author_name).performClick();
        // Expects userId 5, the writer's authorId, not the book's 3.
        assertEquals(5, next(detail, UserHomePageActivity.class).getIntExtra("userId", 0));
    }

    /** EditReviewActivity refuses an empty review and sends a full one, which the list shows first. */
    @Test
    public void writtenReviewIsSentAndListedFirst() throws Exception {
        serveReviews();
        serve("review.solviro.com/review/add/12", "{\"result\":true,\"data\":{\"reviewId\":33,\"name\":\"新评\",\"content\":\"值得一读\",\"author\":\"读者\"}}");
        ReviewListActivity list = openReviews();
        list.findViewById(R.id.img_edit_review).performClick();
        // The intent is kept so that the editor's result can later be delivered against it.
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        EditReviewActivity edit = Robolectric.buildActivity(EditReviewActivity.class, editIntent).setup().get();
        View send = edit.findViewById(R.id.button_send);
        ((TextView) edit.findViewById(R.id.title)).setText("新评");
        ((TextView) edit.findViewById(R.id.content)).setText("   ");
        // With content made only of spaces, the click leaves send disabled and nothing is posted
        // to review/add/12.
        send.performClick();
        assertFalse(send.isEnabled());
        assertNull(form("https://review.solviro.com/review/add/12"));

        ((TextView) edit.findViewById(R.id.content)).setText("值得一读");
        send.performClick();
        // A successful post finishes the editor.
        assertTrue(settle(edit::isFinishing));
        Map<?, ?> sent = form("https://review.solviro.com/review/add/12");
        assertEquals("新评", sent.get("name"));
        assertEquals("值得一读", sent.get("content"));
        // Passes the editor's result code and intent back to the list, which was built as a
        // separate activity.
        shadowOf(list).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String shown = screen(list);
        // 3人评论 counts the two served reviews plus the new review 33, and the new text must come
        // before review 31's 一口气读完.
        assertTrue(shown, shown.contains("3人评论") && shown.indexOf("值得一读") < shown.indexOf("一口气读完"));
    }

    private void serveReviews() throws Exception {
        // Book 12's page lists review 31 (replyCount 2, the later updateTime) and review 32, with
        // bookUserId 3.
        serve("apk1.solviro.com/2/book/12", "{\"result\":true,\"book\":{\"bookId\":12,\"name\":\"雨夜来客\"},\"reviewList\":{\"bookUserId\":3,\"data\":["
                + "{\"reviewId\":31,\"name\":\"好书\",\"content\":\"一口气读完\",\"author\":\"甲\",\"replyCount\":2,\"updateTime\":1700000000000},"
                + "{\"reviewId\":32,\"name\":\"一般\",\"content\":\"节奏慢\",\"author\":\"乙\",\"updateTime\":1600000000000}]}}");
    }

    /** The review list as the book's detail page opens it. */
    private ReviewListActivity openReviews() throws Exception {
        Intent intent = new Intent(app, ReviewListActivity.class).putExtra("bookId", 12).putExtra("bookName", "雨夜来客");
        ReviewListActivity list = Robolectric.buildActivity(ReviewListActivity.class, intent).setup().get();
        // Waits for 节奏慢, the text of the second review, so both rows are on screen before a test
        // uses them.
        assertTrue(settle(() -> screen(list).contains("节奏慢")));
        return list;
    }

    /**
     * Looks through each Line of the page for a view whose id is pager_chapter_end_view and
     * returns the first one it finds. It returns null when no line has one; lines without a view
     * list are skipped.
     */
    private static View chapterEnd(Page page) {
        for (Object line : page.getList()) {
            if (((Line) line).getViewList() != null) {
                for (View view : ((Line) line).getViewList()) {
                    if (view.getId() == R.id.pager_chapter_end_view) {
                        return view;
                    }
                }
            }
        }
        return null;
    }
}
