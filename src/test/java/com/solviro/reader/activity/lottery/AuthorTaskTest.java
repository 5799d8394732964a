/*
 * Walks the author task screens as logged-in reader 7. It covers the task list with its ranking
 * banner, the ranking opened from the banner, and a task's detail, where a diamond vote is posted
 * and the book is added to the shelf. missionId 77 and bookId 12 in the list body tie the detail,
 * vote and follow paths together.
 */
package com.solviro.reader.activity.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivityNew;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskRankActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.BookService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AuthorTaskTest extends AppCase {

    private static final String API = "apk1.solviro.com/2";

    /** The task list with its ranking banner; the banner opens the ranking, a task its detail,
     *  where a diamond vote is sent and the book is added to the shelf. */
    @Test
    public void listRankDetailVoteAndShelf() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        // One ranked book serves as both the monthly and the support banner list.
        String rank = "{\"rankList\":[{\"bookId\":21,\"bookName\":\"钻石榜书\",\"bookTickets\":9}]}";
        // A single task of type 1 with number 5, mtb 500 and missionId 77; the list must show 500
        // as its prize pool and 5 recommend tickets per scratch card.
        serve(API + "/apk/author/mission/list", "{\"status\":true,\"data\":{\"haveNextPage\":false,\"items\":[{\"bookId\":12,\"type\":1,\"number\":5,"
                + "\"userVO\":{\"name\":\"作者甲\"},\"book\":{\"name\":\"南山有信\",\"iconUrlSmall\":\"/c.png\",\"missionId\":77,\"mtb\":500,\"extra\":{\"days\":3}}}]},"
                + "\"rank\":{\"monthly\":" + rank + ",\"support\":" + rank + "}}");
        StringBuilder ranked = new StringBuilder();
        // Builds four ranked entries: i = 1 gives bookId 31, 榜上第1 and 9 tickets, down to i = 4,
        // which gives bookId 34, 榜上第4 and 6 tickets.
        for (int i = 1; i <= 4; i++) {
            ranked.append(i > 1 ? "," : "").append("{\"bookId\":").append(30 + i).append(",\"bookName\":\"榜上第").append(i).append("\",\"bookTickets\":").append(10 - i).append('}');
        }
        serve(API + "/apk/author/mission/rank/2", "{\"status\":true,\"rankMap\":{\"pageCount\":1,\"rankList\":[" + ranked + "]}}");
        // The detail answers with type 2, which must show as diamond tickets, and algorithmType 1,
        // which must show as 随机抽奖.
        serve(API + "/author/mission/77/detail", "{\"status\":true,\"leftCard\":2,\"data\":{\"book\":{\"id\":12,\"name\":\"南山有信\"},"
                + "\"authorVO\":{\"name\":\"作者甲\"},\"type\":2,\"number\":5,\"lottery\":{\"mtb\":500,\"algorithmType\":1},\"repeat\":true,\"content\":\"连更三天\"}}");
        serve("spend.solviro.com/vote/12", "{\"result\":true}");
        serve(API + "/book/follow/12", "{\"result\":true,\"data\":{\"bookId\":12,\"name\":\"南山有信\"}}");
        final Activity tasks = Robolectric.buildActivity(AuthorTaskActivityNew.class,
                new Intent(ReaderApplication.getContext(), AuthorTaskActivityNew.class)).setup().get();
        assertTrue(screen(tasks), settle(() -> screen(tasks).contains("任务奖池：500岩币")));
        assertTrue(screen(tasks), screen(tasks).contains("5张推荐票=1张刮刮卡") && screen(tasks).contains("钻石榜书"));

        tap(tasks, "钻石榜书");
        Intent rankIntent = shadowOf(tasks).getNextStartedActivity();
        assertEquals(1, rankIntent.getIntExtra("rankType", 0));
        // The intent captured from the banner tap builds the ranking activity, so the ranking
        // screen reads exactly the extras the banner put there.
        final Activity ranking = Robolectric.buildActivity(AuthorTaskRankActivity.class, rankIntent).setup().get();
        assertTrue(screen(ranking), settle(() -> screen(ranking).contains("榜上第4")));
        assertTrue(screen(ranking).contains("榜上第1"));

        RecyclerView list = (RecyclerView) tasks.findViewById(R.id.author_task_recycler);
        // The single task is bound at adapter position 1, so position 0 holds other content.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_execute).performClick();
        final Activity detail = opened(tasks, AuthorTaskDetailActivity.class);
        assertTrue(screen(detail), settle(() -> screen(detail).contains("连更三天")));
        assertTrue(screen(detail), screen(detail).contains("5张钻石票=1张刮刮卡") && screen(detail).contains("随机抽奖"));

        detail.findViewById(R.id.task_detail_vote).performClick();
        // Opening the vote choice and picking diamond must post form type=3 to /vote/12.
        detail.findViewById(R.id.task_detail_diamond).performClick();
        assertTrue(settle(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast())));
        // The vote is the first POST recorded; its url and form are joined so they can be compared
        // with a single string.
        Map<String, Object> vote = sent("POST ").get(0);
        assertEquals("https://spend.solviro.com/vote/12 {type=3}", vote.get("url") + " " + vote.get("form"));

        detail.findViewById(R.id.task_detail_read).performClick();
        assertTrue(settle(() -> "已在书架".equals(((TextView) detail.findViewById(R.id.task_detail_read)).getText().toString())));
        // The follow answer's book must now be stored locally, where BookService finds it by id 12
        // with that name.
        assertEquals("南山有信", BookService.getBook(12).getBookName());
    }
}
