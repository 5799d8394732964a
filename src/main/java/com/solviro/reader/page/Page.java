/*
 * Gathers laid-out rows into one page, stacking them top to bottom and keeping the running height
 * and text length. Besides building the page and reading back its text, it answers touches:
 * checkBitmapClick and checkParagraphBitmapClick hit-test images, views and paragraph end views by
 * id, and checkOnTouchLine finds the paragraph under a touch and builds a ParagraphEndInfo for a
 * floating box. Touch tests shift stored positions by Constants.offx and offy, so row and image
 * coordinates are kept relative to the content area.
 */
package com.solviro.reader.page;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private List<Line> list = new ArrayList<Line>();
    private int height = 0;
    private int textLength = 0;

    @Override
    public String toString() {
        return "Page{" +
                "list=" + list +
                ", height=" + height +
                ", textLength=" + textLength +
                '}';
    }

    public void init() {
        list.clear();
        height = 0;
        textLength = 0;
    }

    public List<Line> getList() {
        return list;
    }

    /**
     * Concatenates each row's getLineString result in row order, printing each as it goes.
     */
    public String getPageString() {
        if (list == null)
            return null;
        String ret = "";
        for (int i = 0; i < list.size(); i++) {
            ret = ret + list.get(i).getLineString();
            System.out.println("----->第" + i + "行内容=" + list.get(i).getLineString());
        }
        return ret;
    }

    /**
     * Sets the row's baseline below the current height by its baseHeight, then advances height by
     * the row height plus spacing, e.g. height 0, baseHeight 30, row height 38 and spacing 10 give
     * y 30 and height 48; the order of calls decides vertical position.
     */
    public void addLine(Line l, int lineSpace) {
        list.add(l);
        l.setY(height + l.getBaseHeight());
        height = height + l.getHeight() + lineSpace;
        textLength = textLength + l.getTextLength();
    }

    public int getTextLength() {
        return textLength;
    }

    public int getHeight() {
        return height;
    }

    public boolean isEmpty() {
        if (list.size() == 0)
            return true;
        return false;
    }

    /**
     * Looks only at image-list and view-list rows for an element with the given id and is true
     * when the point lies strictly inside its bounds shifted by offx and offy, e.g. an image at x
     * 100 with width 50 and offx 20 accepts x between 120 and 170, ends excluded.
     */
    public boolean checkBitmapClick(float x, float y, int id) {
        int size = list.size();
        Line line;
        int type;
        for (int i = 0; i < size; ++i) {
            line = list.get(i);
            type = line.getType();
            if (type == Line.TYPE_IMAGE_LIST) {
                if (line.getImageList() != null) {
                    int len = line.getImageList().size();
                    for (int index = 0; index < len; index++) {
                        Image image = line.getImageList().get(index);
                        LogUtil.logd("click", String.format("x=%f, y=%f", x, y));
                        LogUtil.logd("img", String.format("x=%f, y=%f", image.getX(), image.getY()));
                        if (image.getId() == id) {

                            float rightX = image.getX() + image.getWidth() + Constants.offx;
                            float lefrX = image.getX() + Constants.offx;
                            float topY = image.getY() + Constants.offy;
                            float bottomY = image.getY() + image.getHeight() + Constants.offy;
                            LogUtil.logd("img", String.format("rightX=%f, leftX=%f, topY=%f, bottomY=%f",
                                    rightX,
                                    lefrX,
                                    topY,
                                    bottomY));
                            if (x > lefrX
                                    && x < rightX
                                    && y > topY
                                    && y < bottomY) {
                                return true;
                            }
                        }
                    }
                }
            } else if (type == Line.TYPE_VIEW_LIST) {
                if (line.getViewList() != null) {
                    int len = line.getViewList().size();
                    for (int index = 0; index < len; index++) {
                        View image = line.getViewList().get(index);
                        if (image.getId() == id) {
                            float rightX = image.getX() + image.getWidth() + Constants.offx;
                            float lefrX = image.getX() + Constants.offx;
                            float topY = image.getY() + Constants.offy;
                            float bottomY = image.getY() + image.getHeight() + Constants.offy;

                            if (x > lefrX
                                    && x < rightX
                                    && y > topY
                                    && y < bottomY) {
                                return true;
                            }
                        }
                    }

                }
            }
        }
        return false;
    }


    /**
     * Looks only at paragraph-end rows whose end view has the given id, with the same strict,
     * offset bounds test as checkBitmapClick.
     */
    public boolean checkParagraphBitmapClick(float x, float y, int id) {
        int size = list.size();
        Line line;
        for (int i = 0; i < size; ++i) {
            line = list.get(i);
            if (line.isEnd()) {
                View view = line.getEndView();
                if (view != null && view.getId() == id) {
                    float rightX = view.getX() + view.getWidth() + Constants.offx;
                    float lefrX = view.getX() + Constants.offx;
                    float topY = view.getY() + Constants.offy;
                    float bottomY = view.getY() + view.getHeight() + Constants.offy;

                    if (x > lefrX
                            && x < rightX
                            && y > topY
                            && y < bottomY) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public ParagraphEndInfo checkOnTouchLine(Context context, float x, float y) {
        // The touch point is moved into content coordinates once here, so later comparisons with
        // row y values need no offset.
        x = x - Constants.offx;
        y = y - Constants.offy;
        String findContent = "";
        for (int i = 0; i < list.size(); i++) {
            Line line = list.get(i);
            int lineY = line.getY();
            int baseHeight = line.getBaseHeight();
            // A row is hit when y lies from its top (y minus baseHeight) to two thirds of its
            // height below the baseline, e.g. y 100, baseHeight 30 and height 38 accept 70 to 125;
            // the first hit row wins.
            if ((y >= lineY - baseHeight) && (y <= lineY + line.getHeight() * 2 / 3)) {
                if (line.getWlist().size() > 0) {
                    findContent = line.getWlist().get(0).getContent();
                }
                break;
            }
        }
        List<Line> lines = new ArrayList<>();
        // Rows are grouped by equal first-word content; with no hit row, findContent stays empty
        // and only rows whose first word has empty content match.
        for (int i = 0; i < list.size(); i++) {
            Line line = list.get( i );
            if ( (line != null) && (line.getWlist().size() > 0) && line.getWlist().get(0).getContent().equals(findContent) ) {
                lines.add(line);
            }
        }

        ParagraphEndInfo result = null;
        if (lines.size() > 0) {
            int commentCount = 0;
            for (int i = 0; i < lines.size(); i++) {
                Line line = lines.get(i);
                if (line.isEnd()) {
                    // On the paragraph's end row, a touch right of the first word's width plus end
                    // view width plus indent, and below the row top, returns null instead of an
                    // info object.
                    int textRight = line.getWlist().get( 0 ).getWordWidth();
                    if (line.hasIdea()) {
                        textRight += line.getEndView().getWidth();
                    }

                    // x 已减去 offx
                    if (x > textRight + line.getIndent() && y > line.getY() - line.getBaseHeight()) {
                        return null;
                    }

                    View view = line.getEndView();
                    if (view != null) {
                        TextView textView = view.findViewById( R.id.tv_idea_count );
                        // The comment count comes from the end view's tv_idea_count text, which
                        // must parse as an integer.
                        commentCount = Integer.parseInt( textView.getText().toString() );
                    }
                }
            }
            int fixOffXPx = 0;
            //段落多行居中上下序号框无法居中 当前段落只有一行时才居中
            if (lines.size() == 1) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                Line line = lines.get(0);
                int indent1 = line.getIndent();
                // Offset to center the box over a one-row paragraph: half the screen minus offx,
                // indent and half the text width, e.g. width 1080, offx 40, indent 0 and text 600
                // give 540 - 40 - 0 - 300 = 200, and floatX is its negation.
                int wordsWidth = line.getLineWidthWithoutTail() - indent1;

                int screenWidth = displayMetrics.widthPixels;
                fixOffXPx = screenWidth / 2 - Constants.offx - indent1 - wordsWidth / 2;
            }

            boolean floatUp = true;//悬浮框朝上
            // The 45 dp limit is compared with the first row's y minus offy; when it flips, the
            // box goes below the last row at 1.2 times offy.
            int dip10 = DensityUtil.dip2px(45);
            float dropY = lines.get(0).getY() - Constants.offy;
            if (dropY < dip10) {//悬浮框内容显示不全朝下
                floatUp = false;
                dropY = lines.get(lines.size() - 1).getY() + Constants.offy * 1.2f;
            }
            boolean readFullScreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
            // Outside full-screen reading, the status bar height is added to dropY so the box
            // position takes the visible status bar into account.
            if (!readFullScreen) {
                dropY += ReaderApplication.getInstance().getStatusBarHeight();
            }

            result = new ParagraphEndInfo();
            result.commentCount = commentCount;
            result.content = findContent;
            result.floatY = (int) dropY;
            result.floatX = -fixOffXPx;
            // pmd5 is the MD5 of the paragraph content, and lines holds every matched row.
            result.pmd5 = MD5.MD5(findContent);
            result.lines = lines;
            result.floatUp = floatUp;
        }

        return result;
    }

}
