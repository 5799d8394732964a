/*
 * Drives the paid-chapter flow from choosing a chapter to reading it offline. Stubbed catalogue,
 * balance and chapter responses feed ChapterDownloadActivity. A click queues a start intent for
 * ChapterDownloadService, and the test runs that service itself. The reader is then opened with no
 * active network and with the chapter stub deleted. The stubs and the data folder from AppCase
 * carry over between these steps, so their order matters.
 */
package com.solviro.reader.activity.chapterDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.service.ChapterDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ChapterDownloadTest extends AppCase {

    /** A chosen paid chapter is bought and saved by ChapterDownloadService, its broadcasts mark it
     *  downloaded, and the reader then shows it with no network. */
    @Test
    public void chosenChapterDownloadsAndReadsOffline() throws Exception {
        // The volume entry is flagged true and the two chapters false. Only the second chapter has
        // 20 as its last argument, and the page is expected to show that as 20岩币 beside the 500
        // balance served next.
        serveCatalogue(1001, catalogueEntry(500, "第一卷 下山", true, 0), catalogueEntry(5001, "第一章 下山", false, 0),
                catalogueEntry(5002, "第二章 渡口", false, 20));
        serve("apk1.solviro.com/2/userinfo", "{\"result\":true,\"money\":500,\"coin\":0}");
        serve("apk1.solviro.com/2/chapter1/1001", "{\"result\":true,\"chapterId\":5002,\"title\":\"第二章 渡口\","
                + "\"preChapterId\":5001,\"nextChapterId\":-1,\"message\":\"江面很宽，老人撑着船慢慢过江。\"}");
        final Activity page = Robolectric.buildActivity(ChapterDownloadActivity.class,
                new Intent().putExtra("bookId", 1001)).setup().get();
        // settle returns whether the condition came true. Passing screen(page) as the message
        // prints what was visible if it did not.
        assertTrue(screen(page), settle(() -> screen(page).contains("20岩币") && screen(page).contains("500")));

        tap(page, "第二章 渡口");
        final TextView button = (TextView) page.findViewById(R.id.textView_chapter_download);
        assertEquals("购买并下载", button.getText().toString());
        button.performClick();
        // Robolectric records started services instead of running them. The test takes the queued
        // intent and drives ChapterDownloadService through create and one startCommand itself.
        // Without this the button would never reach its finished text.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ChapterDownloadService.class, intent).create().startCommand(0, 1);
        assertTrue(screen(page), settle(() -> "全部章节下载完成".equals(button.getText().toString())));
        assertTrue(screen(page), screen(page).contains("已下载"));
        // The most recent request must carry both the download and buy flags, and its URL must
        // carry chapterId 5002. Together these show that buying and saving were one call.
        assertEquals("{download=true, buy=true}", String.valueOf(last("").get("form")));
        assertTrue(last("").get("url").toString().endsWith("/chapter1/1001?chapterId=5002"));

        // Clearing the active network and deleting the chapter stub under data's root mean the
        // reader below cannot get the chapter from the stub. delete() returning true also checks
        // that the stub file existed.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(new File(data.getRoot(), "apk1.solviro.com/2/chapter1/1001").delete());
        final ReadActivity reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("bookId", 1001).putExtra("chapterId", 5002)).setup().get();
        // 1/1 is the page counter of a one-page chapter. It shows once the chapter text has been
        // laid out.
        assertTrue(settle(() -> screen(reader).contains("1/1")));
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("江面很宽"));
    }
}
