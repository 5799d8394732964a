package com.solviro.reader.model.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solviro.reader.AppCase;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The catalogue: the server's flat chapter list parsed into volumes and stored, then changed by
 *  the shelf check's appended, renamed and replaced parts. */
public class CatalogueParseTest extends AppCase {

    private static final int BOOK = 9051;

    private static String chapter(int id, String name, boolean free, int type) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"free\":" + free + ",\"volume\":false,\"price\":" + (free ? 0 : 15)
                + ",\"extName\":\"" + (free ? "" : "VIP") + "\",\"type\":" + type + ",\"hongbao\":" + id % 3 + ",\"showTime\":\"t" + id + "\"}";
    }

    private static String volume(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"free\":true,\"volume\":true,\"price\":0,\"extName\":\"\"}";
    }

    private static final String LIST = "[" + chapter(1, "楔子", true, 0) + "," + volume(10, "卷一") + ","
            + chapter(11, "感言", true, 1) + "," + chapter(12, "第一章", true, 0) + "," + volume(20, "卷二") + ","
            + chapter(21, "第二章", false, 0) + "]";

    /** Lists in "volume: chapter ids" form. */
    private static List<String> shape(ChapterProto proto) {
        List<String> out = new ArrayList<>();
        for (ChapterProto.Volume v : proto.getVolumeList()) {
            StringBuilder s = new StringBuilder(v.getVolumeId() + " " + v.getTitle() + ":");
            for (ChapterProto.Chapter c : v.getChapterList()) {
                s.append(' ').append(c.getChapterId()).append(' ').append(c.getName());
            }
            out.add(s.toString());
        }
        return out;
    }

    private static ChapterProto stored() {
        return ChapterProto.parseFrom(BookContentService.getBookContent(BOOK).getContent());
    }

    /** A volume entry opens a volume that takes the chapters after it, the last one included;
     *  chapters before the first volume have none and are dropped; every field is kept, through
     *  the stored bytes too; the first chapter skips a notice; an entry missing a required key
     *  fails the whole list, and a failed list leaves the stored catalogue as it was. */
    @Test
    public void flatListBecomesVolumesOfChapters() throws Exception {
        ChapterProto parsed = BookContentService.updateChapterList(LIST, BOOK);
        List<String> expected = Arrays.asList("10 卷一: 11 感言 12 第一章", "20 卷二: 21 第二章");
        assertEquals(expected, shape(parsed));
        assertArrayEquals(parsed.toByteArray(), BookContentService.getBookContent(BOOK).getContent());
        ChapterProto.Chapter paid = stored().getVolume(1).getChapter(0);
        assertEquals(Arrays.asList(false, 15, "VIP", 0, 0, "t21"), Arrays.asList(paid.getFree(), paid.getPrice(),
                paid.getExtName(), paid.getType(), paid.getHongBao(), paid.getShowTime()));
        assertEquals(Arrays.asList(true, 1, 2), Arrays.asList(stored().getVolume(0).getChapter(0).getFree(),
                stored().getVolume(0).getChapter(0).getType(), stored().getVolume(0).getChapter(0).getHongBao()));
        assertEquals(12, BookContentService.getBookFirstChapterId(new JSONObject().put("result", true)
                .put("list", new JSONObject().put("content", LIST)).toString()));

        String noPrice = LIST.replace("\"price\":15,", "");
        assertNull(BookContentService.parseContent(noPrice));
        assertNull(BookContentService.updateChapterList(noPrice, BOOK));
        assertNull(BookContentService.parseContent("[]"));
        assertEquals(expected, shape(stored()));
    }

    /** The shelf check's catalogue changes: appended volumes go after the stored ones, a first
     *  one with the last stored volume's id merges into it, and each chapter new to the stored
     *  catalogue adds one to the book's update count; a pushed change renames its volume and
     *  chapter and drops the chapter's cached text; a replacing list counts only chapters the old
     *  catalogue lacked. */
    @Test
    public void shelfCheckAppendsRenamesAndReplaces() throws Exception {
        BookService.addBookToShelf(new JSONObject("{\"bookId\":" + BOOK + ",\"name\":\"雨夜来客\"}"));
        BookContentService.updateChapterList(LIST, BOOK);

        BookContentService.appendToCatalog(BOOK, new JSONArray("[{\"id\":20,\"name\":\"卷二\",\"list\":[" + chapter(22, "第三章", false, 0)
                + "]},{\"id\":30,\"name\":\"卷三\",\"list\":[" + chapter(31, "第四章", false, 0) + "]}]"));
        assertEquals(Arrays.asList("10 卷一: 11 感言 12 第一章", "20 卷二: 21 第二章 22 第三章", "30 卷三: 31 第四章"), shape(stored()));
        assertEquals(2, BookService.getBook(BOOK).getNotifyNum());

        ChapterDao.saveContent("旧文", ChapterService.getChapterPath(ReaderApplication.getInstance().getBasePath(), BOOK, 22));
        BookContentService.updateCatalog(BOOK, new JSONArray("[{\"id\":22,\"name\":\"第三章 改\",\"free\":true,\"extName\":\"\",\"type\":0},"
                + "{\"id\":30,\"name\":\"卷三 新\"}]"), true);
        assertEquals(Arrays.asList("10 卷一: 11 感言 12 第一章", "20 卷二: 21 第二章 22 第三章 改", "30 卷三 新: 31 第四章"), shape(stored()));
        assertTrue(stored().getVolume(1).getChapter(1).getFree());
        assertFalse(ChapterService.hasChapter(BOOK, 22));

        BookContentService.updateCatalog(BOOK, new JSONArray("[{\"id\":40,\"name\":\"正文\",\"list\":[" + chapter(12, "第一章", true, 0)
                + "," + chapter(41, "第五章", false, 0) + "]}]"), false);
        assertEquals(Arrays.asList("40 正文: 12 第一章 41 第五章"), shape(stored()));
        assertEquals(3, BookService.getBook(BOOK).getNotifyNum());
    }

    /** A stored catalogue with no volume takes an appended one; pushed volumes keep the chapters
     *  pushed with them; a pushed chapter change is stored in its volume, which keeps its id. */
    @Test
    public void appendsAndPushesReachTheStoredCatalogue() throws Exception {
        BookService.addBookToShelf(new JSONObject("{\"bookId\":" + BOOK + ",\"name\":\"雨夜来客\"}"));
        BookContentService.updateChapterList("[" + chapter(1, "楔子", true, 0) + "]", BOOK);
        BookContentService.appendToCatalog(BOOK, new JSONArray("[{\"id\":10,\"name\":\"卷一\",\"list\":[" + chapter(11, "第一章", true, 0) + "]}]"));
        assertEquals(Arrays.asList("10 卷一: 11 第一章"), shape(stored()));

        BookContentService.addOrUpdateVolume(BOOK, new JSONObject("{\"list\":[{\"id\":20,\"name\":\"卷二\",\"list\":["
                + chapter(21, "第二章", false, 0) + "]},{\"id\":30,\"name\":\"卷三\",\"list\":[" + chapter(31, "第三章", false, 0) + "]}]}"));
        assertEquals(Arrays.asList("10 卷一: 11 第一章", "20 卷二: 21 第二章", "30 卷三: 31 第三章"), shape(stored()));

        BookContentService.addOrUpdateChapter(BOOK, true, new JSONObject(chapter(11, "第一章 改", false, 0)));
        assertEquals(Arrays.asList("10 卷一: 11 第一章 改", "20 卷二: 21 第二章", "30 卷三: 31 第三章"), shape(stored()));
        assertFalse(stored().getVolume(0).getChapter(0).getFree());
    }
}
