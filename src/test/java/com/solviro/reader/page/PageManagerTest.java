package com.solviro.reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.widget.ReadFontView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reader's pagination: a chapter cut into lines by width and join rules, lines into pages by
 *  height, with the title, author's words and comment entry the reader adds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageManagerTest extends AppCase {

    private static final int WIDTH = 600;
    private static final int SIZE = 40;

    private static String han(int n, char from) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append((char) (from + i));
        }
        return s.toString();
    }

    private static List<Page> deal(PageWorker worker, int ccn, String text, String aw, int pageHeight,
                                   ReadFontView.EnumReadVerticalSpacing spacing) {
        return PageManager.newDealContent(worker, "第一章 雨夜", ccn, text, aw, WIDTH, pageHeight, spacing, SIZE,
                null, Color.BLACK, null);
    }

    private static String text(Line line) {
        StringBuilder s = new StringBuilder();
        for (Word w : line.getWlist()) {
            s.append(w.getRealContent());
        }
        return s.toString();
    }

    private static List<Line> lines(List<Page> pages) {
        List<Line> all = new ArrayList<>();
        for (Page p : pages) {
            all.addAll(p.getList());
        }
        return all;
    }

    /** Texts of the text lines, joined into paragraphs at the lines marked as a paragraph's end. */
    private static List<String> paragraphs(List<Page> pages) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (Line l : lines(pages)) {
            if (l.getWlist().isEmpty()) {
                continue;
            }
            cur.append(text(l));
            if (l.isEnd()) {
                out.add(cur.toString());
                cur.setLength(0);
            }
        }
        return out;
    }

    /** A paragraph's first line is indented two characters; a line takes every character that
     *  fits, one exactly filling the width included; a closing mark never starts a line, and a
     *  Latin word is never split. */
    @Test
    public void linesBreakByWidthAndJoinRules() {
        String fill = han(32, '甲');
        String mark = han(13, '乙') + "!" + han(3, '丙');
        String word = han(13, '丁') + han(14, '戊') + "wordy" + han(3, '己');
        List<Page> pages = deal(new PageWorker(), -1, fill + "\n" + mark + "\n" + word, null, 100000, null);

        List<Line> all = lines(pages);
        assertEquals("第一章 雨夜", text(all.get(0)));
        assertEquals(SIZE + 6, (int) all.get(0).getWlist().get(0).getPaint().getTextSize());
        assertEquals("\n", text(all.get(1)));
        List<String> texts = new ArrayList<>();
        for (int i = 2; i < 10; i++) {
            texts.add(text(all.get(i)));
        }
        // 600 wide, 40 a character: 13 after the 80 indent, then 15 a line
        assertEquals(Arrays.asList(fill.substring(0, 13), fill.substring(13, 28), fill.substring(28),
                mark.substring(0, 12), mark.substring(12),
                word.substring(0, 13), word.substring(13, 27), word.substring(27)), texts);
        assertEquals(2 * SIZE, all.get(2).getIndent());
        assertEquals(0, all.get(3).getIndent());
        assertEquals(2 * SIZE, all.get(5).getIndent());
        assertTrue(all.get(4).isEnd() && !all.get(3).isEnd());
        assertEquals(Arrays.asList("第一章 雨夜", "\n", fill, mark, word), paragraphs(pages).subList(0, 5));
    }

    /** Every line goes on the page while it fits the page height, exactly filled included, and the
     *  next page starts with the first line that doesn't; baselines sit a base height below each
     *  line's top, spaced by the chosen spacing, a fifth of it for the author's words; nothing of
     *  the text is lost or repeated across the breaks. */
    @Test
    public void pagesBreakWhereTheNextLineNoLongerFits() {
        List<String> paras = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            paras.add(han(10 + i % 25, (char) ('一' + i * 40)));
        }
        String aw = "感谢各位读者的支持，下周加更三章，敬请期待后面的故事发展。" + han(20, '戊');
        PageWorker worker = new PageWorker();
        // find a line height, then make the page exactly eight body lines tall
        List<Page> probe = deal(worker, -1, han(1, '甲'), null, 100000, null);
        Line body = probe.get(0).getList().get(2);
        int h = body.getHeight();
        int pageHeight = 7 * (h + h / 4) + h;

        List<Page> pages = deal(worker, -1, String.join("\n", paras), aw, pageHeight,
                ReadFontView.EnumReadVerticalSpacing.SPACING1);

        assertTrue(pages.size() > 3);
        Page second = pages.get(1);
        assertEquals(8, second.getList().size());
        assertEquals(8 * (h + h / 4), second.getHeight());
        for (int p = 0; p < pages.size(); p++) {
            Page page = pages.get(p);
            int top = 0;
            for (Line l : page.getList()) {
                assertEquals(top + l.getBaseHeight(), l.getY());
                int space = l.getType() == Line.TYPE_AUTHOR_WORD ? l.getHeight() / 4 / 5 : l.getHeight() / 4;
                top += l.getHeight() + space;
                assertTrue(page.getList().size() == 1 || top - space <= pageHeight);
            }
            assertEquals(top, page.getHeight());
            if (p + 1 < pages.size()) {
                assertTrue(page.getHeight() + pages.get(p + 1).getList().get(0).getHeight() > pageHeight);
            }
        }
        List<String> got = paragraphs(pages);
        assertEquals(paras, got.subList(2, 32));
        assertEquals("作者的话：", got.get(32));
        assertEquals(aw, got.get(33));
        boolean authorLines = false;
        for (Line l : lines(pages)) {
            if (text(l).startsWith("感谢")) {
                authorLines = l.getType() == Line.TYPE_AUTHOR_WORD && l.getIndent() == 2 * (SIZE - 8);
            }
        }
        assertTrue(authorLines);
    }

    /** The comment entry ends the chapter only for a count of 0 or more, as a plain label for 0 and
     *  with the count for more; each chapter starts on a cleared worker, so reusing one leaves
     *  nothing of the chapter before, and an empty chapter gives no page. */
    @Test
    public void chapterEndAndReusedWorker() {
        PageWorker worker = new PageWorker();
        String text = han(200, '甲');
        assertEquals(Arrays.asList("点击评论 >>", "点击评论（7）>>", null), Arrays.asList(
                commentLabel(deal(worker, 0, text, null, 800, null)),
                commentLabel(deal(worker, 7, text, null, 800, null)),
                commentLabel(deal(worker, -1, text, null, 800, null))));

        int fresh = deal(new PageWorker(), -1, text, null, 800, null).size();
        List<Page> again = deal(worker, -1, text, null, 800, null);
        assertEquals(fresh, again.size());
        assertEquals(Arrays.asList("第一章 雨夜", "\n", text), paragraphs(again));
        assertTrue(deal(worker, 0, "", null, 800, null).isEmpty());
        assertFalse(deal(worker, 0, "乙", null, 800, null).isEmpty());
    }

    /** Drawn, a line that doesn't end its paragraph is spread over the full width (its first
     *  character on the indent, its last ending at the right edge, the gaps equal), while a
     *  paragraph's last line keeps its characters packed; each line is drawn on its baseline. */
    @Test
    public void drawnLinesAreJustifiedToTheWidth() {
        PageWorker worker = new PageWorker();
        String para = han(13, '乙') + "!" + han(20, '丙');
        Page page = deal(worker, -1, para, null, 100000, null).get(0);
        List<float[]> drawn = new ArrayList<>();
        worker.drawPage(page, new Canvas(Bitmap.createBitmap(WIDTH, 900, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                drawn.add(new float[]{text[index], x, y});
            }
        });
        // lines: title, blank, 12 characters, "乙!" and 13 more, the last 7
        List<float[]> first = drawn.subList(7, 19);
        assertEquals('乙', (char) first.get(0)[0]);
        assertEquals(2 * SIZE, first.get(0)[1], 0.01);
        float gap = (WIDTH - 2 * SIZE - 12 * SIZE) / 11f;
        for (int i = 1; i < 12; i++) {
            assertEquals(first.get(i - 1)[1] + SIZE + gap, first.get(i)[1], 0.01);
        }
        assertEquals(WIDTH, first.get(11)[1] + SIZE, 0.01);
        assertEquals(page.getList().get(2).getY(), first.get(0)[2], 0);
        List<float[]> last = drawn.subList(drawn.size() - 7, drawn.size());
        for (int i = 1; i < 7; i++) {
            assertEquals(last.get(i - 1)[1] + SIZE, last.get(i)[1], 0.01);
        }
        assertEquals(0, last.get(0)[1], 0.01);
    }

    private static String commentLabel(List<Page> pages) {
        String label = null;
        for (Line l : lines(pages)) {
            if (l.getType() == Line.TYPE_VIEW_LIST) {
                View v = l.getViewList().get(0);
                label = ((TextView) v.findViewById(R.id.pager_chapter_end_text)).getText().toString();
            }
        }
        return label;
    }
}
