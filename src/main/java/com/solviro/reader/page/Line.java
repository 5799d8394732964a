/*
 * Holds one laid-out row of a reading page: its words, its vertical metrics, its row kind (text,
 * image, image list, view list and others), and its selection and paragraph-end flags. addWord
 * grows height and baseHeight to the tallest word and adds up text lengths; Page then places the
 * row by setting y from baseHeight. init clears a reused row for a new width, while reset clears
 * only the type, image and size fields. An end view attached to a paragraph's last row is what
 * Page hit-tests and reads a count from.
 */
package com.solviro.reader.page;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Line {
    /**
     * Row type codes kept in type; init and reset both return a row to TYPE_WORD.
     */
    public static final int TYPE_WORD = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUTHOR_WORD = 3;
    public static final int TYPE_CUSTOM_WORD = 4;
    // 图片列表
    public static final int TYPE_IMAGE_LIST = 5;
    // view列表
    public static final int TYPE_VIEW_LIST = 6;

    /**
     * Words of the row in layout order; only the first word's left space and real content are read
     * by the width and string methods.
     */
    private List<Word> wlist = new ArrayList<Word>();

    public boolean selectorStart;

    public boolean selectorEnd;

    public boolean isSelectorStart() {
        return selectorStart;
    }

    public void setSelectorStart(boolean selectorStart) {
        this.selectorStart = selectorStart;
    }

    public boolean isSelectorEnd() {
        return selectorEnd;
    }

    public void setSelectorEnd(boolean selectorEnd) {
        this.selectorEnd = selectorEnd;
    }

    @Override
    public String toString() {
        return "Line{" +
                "wlist=" + wlist +
                ", end=" + end +
                ", lineHeight=" + lineHeight +
                ", lineWidth=" + lineWidth +
                ", height=" + height +
                ", textLength=" + textLength +
                '}';
    }

    /**
     * 行基线的纵坐标
     */
    private int y;
    /**
     * 行首缩进
     */
    private int indent;
    /**
     * 基线以上的高度
     */
    private int baseHeight;
    /**
     * 整个行的高度（descent - ascent）
     */
    private int height;
    /**
     * 是否段落的尾行
     */
    private boolean end;
    /**
     * 每行对应的书籍内容的长度
     */
    private int textLength;
    /**
     * 每行的最大宽度
     */
    private int maxWidth;
    /**
     * 行类型，包括文本、图片
     */
    private int type;
    /**
     * ID，用于对某张图片进行标记
     */
    private int id;
    /**
     * 图片行上文字的对齐方式
     */
    private int gravity;
    /**
     * 底部是否带线条
     */
    private boolean hasBottomLine;
    /**
     * 颜色
     */
    private int color;
    /**
     * 行高
     */
    private int lineHeight;
    /**
     * 行宽
     */
    private int lineWidth;
    /**
     * 图片的内边距
     */
    private int bitmapMargin;
    /**
     * 图片列表
     */
    private List<Image> imageList;

    /**
     * Views placed on a TYPE_VIEW_LIST row; Page hit-tests them by view id.
     */
    private List<View> viewList;

    /**
     * View placed after a paragraph's last row; Page hit-tests it by id and reads its
     * tv_idea_count text.
     */
    private View endView;

    private boolean select;

    /**
     * Prepares a reused row for a new layout pass with the given width; lineHeight, lineWidth,
     * color, hasBottomLine, viewList, endView and the selection flags are not touched, so they
     * carry over unless set again.
     */
    public void init(int maxWidth) {
        wlist.clear();
        textLength = 0;
        indent = 0;
        y = 0;
        baseHeight = 0;
        height = 0;
        this.maxWidth = maxWidth;
        end = false;
        type = TYPE_WORD;
        id = 0;
        gravity = 0;
        bitmapMargin = 0;
        imageList = null;
    }

    /**
     * Clears the type, image fields, lineHeight and lineWidth but keeps the words, metrics, y and
     * indent, unlike init.
     */
    public void reset() {
        type = TYPE_WORD;
        id = 0;
        gravity = 0;
        lineHeight = 0;
        lineWidth = 0;
        bitmapMargin = 0;
        imageList = null;
    }

    public int getHeight() {
        return height;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public List<Word> getWlist() {
        return wlist;
    }

    /**
     * Gives only the first word's real content, or null for a row with no words.
     */
    public String getLineString() {
        if (wlist == null || wlist.size() == 0)
            return null;
        //分行字符串返回原素材内容，非过滤后的
        String lineStr = wlist.get(0).getRealContent();
        return lineStr;
    }

    public int getTextLength() {
        return textLength;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void addWord(Word w) {
        // Paint metrics are truncated to int before subtracting, e.g. descent 8.6 and ascent -30.2
        // give 8 - (-30) = 38 for height and 30 for baseHeight.
        int h = (int) w.getPaint().descent() - (int) w.getPaint().ascent();
        if (height < h)
            height = h;
        int bh = -(int) w.getPaint().ascent();//基线以上的高度
        if (baseHeight < bh)
            baseHeight = bh;
        wlist.add(w);
        textLength = textLength + w.getTextLength();
    }

    public void setHeight(int newHeight) {
        height = newHeight;
    }

    /*
    * 当前行中可绘制字符的宽度之和（含缩进）
    * */
    public int getLineWidthWithoutTail() {
        // Adds every word width, takes off the first word's left space and adds the indent, e.g.
        // words 40 and 60 with left space 10 and indent 20 give 40 + 60 - 10 + 20 = 110.
        int width = 0;
        for (int i = 0; i < getWlist().size(); i++) {
            Word w = getWlist().get(i);
            width += w.getWordWidth();
            if (i == 0) {
                width -= w.getLeftSpace();//去除行左侧非绘制字符宽度
            }

        }
        width += indent;
        return width;
    }

    public boolean isEmpty() {
        if (wlist.size() == 0)
            return true;
        return false;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean hasBottomLine() {
        return hasBottomLine;
    }

    public void setBottomLine(boolean hasBottomLine) {
        this.hasBottomLine = hasBottomLine;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public List<View> getViewList() {
        return viewList;
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
    }


    public int getBitmapMargin() {
        return bitmapMargin;
    }

    public void setBitmapMargin(int bitmapMargin) {
        this.bitmapMargin = bitmapMargin;
    }

    public View getEndView() {
        return endView;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setEndView(View endView) {
        this.endView = endView;
    }

    /**
     * True when an end view is attached; Page reads a count from that view on a paragraph's last
     * row.
     */
    public boolean hasIdea() {
        return endView != null;
    }

}
