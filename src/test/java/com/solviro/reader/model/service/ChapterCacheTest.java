package com.solviro.reader.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solviro.reader.AppCase;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.util.MD5;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** The chapter cache: a chapter reply kept as body and extras, read back only while the body
 *  matches the reply's key (the first 16 hex digits of its MD5). */
public class ChapterCacheTest extends AppCase {

    private static final int BOOK = 31;
    private static final String TEXT = "　　雨下了一夜。\n　　天亮时，客人走了。 \r\n\n“再会。”";

    private static void save(int chapterId, String key) throws Exception {
        JSONObject reply = new JSONObject().put("result", true).put("chapterId", chapterId).put("message", TEXT)
                .put("title", "第" + chapterId + "章").put("nextChapterId", chapterId + 1).put("additional", "谢谢");
        if (key != null) {
            reply.put("key", key);
        }
        assertTrue(ChapterService.saveChapterWithExtras(BOOK, chapterId, reply.toString()));
    }

    /** A body that matches its key, or whose reply had no key, reads back whole (line breaks and
     *  all) with its extras; one that fails the check (here the full MD5 instead of its first 16
     *  digits) is state 4 without storage permission, 2 with it, and its files are dropped; a
     *  chapter never saved is state 3; only chapters with body and extras count as downloaded. */
    @Test
    public void cachedChapterReadsBackOnlyWhileItsKeyMatches() throws Exception {
        String md5 = MD5.MD5(TEXT);
        save(101, md5.substring(0, 16));
        save(102, null);
        save(103, md5);
        save(104, md5);
        ChapterDao.saveContent(TEXT, ChapterService.getChapterPath(ReaderApplication.getInstance().getBasePath(), BOOK, 105));

        ChapterResult ok = ChapterService.getChapterContent(BOOK, 101);
        assertEquals(1, ok.getState());
        assertEquals(TEXT, ok.getData());
        ChapterCacheExtras extras = ChapterService.getChapterExtras(BOOK, 101);
        assertEquals("第101章", extras.getTitle());
        assertEquals(102, extras.getNextChapterId());
        assertEquals("谢谢", extras.getAdditional());
        assertEquals(1, ChapterService.getChapterContent(BOOK, 102).getState());
        assertEquals(new HashSet<>(Arrays.asList(101, 102, 103, 104)),
                new HashSet<>(ChapterService.getAllDownloadedChapters(BOOK)));

        assertEquals(4, ChapterService.getChapterContent(BOOK, 103).getState());
        assertFalse(ChapterService.hasChapter(BOOK, 103));
        assertNull(ChapterService.getChapterExtras(BOOK, 103));
        shadowOf(ReaderApplication.getInstance()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        assertEquals(2, ChapterService.getChapterContent(BOOK, 104).getState());
        assertFalse(ChapterService.hasChapter(BOOK, 104));

        assertEquals(3, ChapterService.getChapterContent(BOOK, 106).getState());
        assertEquals(new HashSet<>(Arrays.asList(101, 102)), new HashSet<>(ChapterService.getAllDownloadedChapters(BOOK)));
    }
}
