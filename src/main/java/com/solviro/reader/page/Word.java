/*
 * Holds one laid-out word as a slice of a shared text, given by start and length. It also keeps
 * the paint, measured width, leftover space and word type used to place it. init fills all of
 * these but not the position, which setX and setY supply afterwards.
 */
package com.solviro.reader.page;

import android.graphics.Paint;

import com.solviro.reader.dic.EnumWordType;

public class Word {

    /** 单词所在的文本内容 */
    private String content;
    /** 单词起始位置 */
    private int start;
    /** 单词长度 */
    private int length;
    /** 单词类型 */
    private EnumWordType type;
    /** 单词使用画笔 */
    private Paint paint;
    /** 单词宽度 */
    private int width;
    /** 剩余空间 */
    private int leftSpace;
    /** x坐标 */
    private float x;
    /** y坐标 */
    private int y;

    /**
     * Only the text and slice bounds are printed; type, paint, width and position are left out.
     */
    public String toString() {
        return "Word{" +
                "content='" + content + '\'' +
                ", start=" + start +
                ", length=" + length +
                '}';
    }

    /**
     * x and y are not reset, so a reused instance keeps its old position until setX and setY are
     * called.
     */
    public void init(String content, int start, int length, EnumWordType type, Paint paint, int width, int leftSpace) {
        this.content = content;
        this.start = start;
        this.length = length;
        this.type = type;
        this.paint = paint;
        this.width = width;
        this.leftSpace = leftSpace;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public EnumWordType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getRealContent() {
        // Gives only this word's slice, e.g. content "hello world" with start 6 and length 5 gives
        // "world"; start + length must not exceed the text length.
        return content == null ? null : content.substring(start, start + length);
    }

    public String getRestContent() {
        // Runs from start to the end of the text, e.g. "world" for the same example.
        return content == null ? null : content.substring(start);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStart() {
        return start;
    }

    public int getTextLength() {
        return length;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getLeftSpace() {
        return leftSpace;
    }

    public int getWordWidth() {
        return width;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
