package com.solviro.reader.activity.localBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.solviro.reader.AppCase;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.model.service.ChapterService;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local reader's loader: a .txt book read in the encoding its first bytes tell, split into
 *  chapters at its "第…章" lines, and served by chapter index. */
public class TxtSplitTest extends AppCase {

    private static final String TEXT = "雨夜来客\r\n作者：甲\r\n第一章 出门\r\n天色将晚，\r\n雨落长街。\r\n第二章 回家\r\n归途。";

    private Uri write(String name, int[] bom, String charset, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b : bom) {
            bytes.write(b);
        }
        bytes.write(text.getBytes(charset));
        File file = new File(data.getRoot(), name);
        Files.write(file.toPath(), bytes.toByteArray());
        return Uri.fromFile(file);
    }

    private static List<String> names(LocalBook book) {
        List<String> names = new ArrayList<>();
        for (LocalChapter c : book.getChapterList()) {
            names.add(c.getId() + " " + c.getName());
        }
        return names;
    }

    /** GBK without a mark, UTF-8, UTF-16LE and UTF-16BE after their byte-order marks: each reads
     *  from its first character; text before the first heading is the chapter "开始", each
     *  heading line names the chapter after it, whose lines are joined; the book is named after
     *  the file without its extension. */
    @Test
    public void chaptersSplitAtHeadingsInEveryEncoding() throws Exception {
        Object[][] files = {
                {"甲.txt", new int[0], "GBK"},
                {"乙.v2.txt", new int[]{0xEF, 0xBB, 0xBF}, "UTF-8"},
                {"丙.txt", new int[]{0xFF, 0xFE}, "UTF-16LE"},
                {"丁.txt", new int[]{0xFE, 0xFF}, "UTF-16BE"},
        };
        for (Object[] f : files) {
            LocalBook book = ChapterService.getLocalBook(write((String) f[0], (int[]) f[1], (String) f[2], TEXT));
            String name = (String) f[0];
            assertEquals(name, name.substring(0, name.lastIndexOf('.')), book.getName());
            assertEquals(name, Arrays.asList("0 开始", "1 第一章 出门", "2 第二章 回家"), names(book));
            assertEquals(name, Arrays.asList("雨夜来客作者：甲", "天色将晚，雨落长街。", "归途。"), book.getChapterDataList());
        }
        LocalBook plain = ChapterService.getLocalBook(write("戊.txt", new int[0], "GBK", "第一章 起\r\n正文"));
        assertEquals(Arrays.asList("0 开始", "1 第一章 起"), names(plain));
        assertEquals(Arrays.asList("", "正文"), plain.getChapterDataList());
        assertEquals(Arrays.asList("0 开始"), names(ChapterService.getLocalBook(write("己.txt", new int[0], "GBK", "没有章节\r\n的书"))));
    }

    /** Chapters are asked for by index, 0 to count - 1 (state 1, with the last index); any other
     *  index, or a file that can't be read, is state 3. */
    @Test
    public void chaptersServedByIndex() throws Exception {
        Uri uri = write("庚.txt", new int[0], "GBK", TEXT);
        ChapterResultLocal second = ChapterService.getChapterContentLocal(uri, 2);
        assertEquals(Arrays.asList(1, "第二章 回家", "归途。", 2),
                Arrays.asList(second.getState(), second.getName(), second.getData(), second.getLastChapterId()));
        assertEquals("雨夜来客作者：甲", ChapterService.getChapterContentLocal(uri, 0).getData());
        assertEquals(3, ChapterService.getChapterContentLocal(uri, 3).getState());
        assertEquals(3, ChapterService.getChapterContentLocal(uri, -1).getState());
        assertEquals(3, ChapterService.getChapterContentLocal(Uri.fromFile(new File(data.getRoot(), "无.txt")), 0).getState());
        assertNull(ChapterService.getLocalBook(null));
    }
}
