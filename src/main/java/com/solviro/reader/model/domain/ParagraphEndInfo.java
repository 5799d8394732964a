/*
 * Holds one paragraph's end marker: its lines, float position, comment count and expand direction.
 * hasBottomLine asks only the first line and returns false for a null or empty list, and equals
 * compares pmd5 alone.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.page.Line;

import java.io.Serializable;
import java.util.List;

public class ParagraphEndInfo implements Serializable {

    public String pmd5;//段落
    public List<Line> lines;
    public int floatX;
    public int floatY;
    public int commentCount;//段评数
    public boolean MineComment;//是否对段落加过评论
    public String content;
    public boolean floatUp;//向上还是向下展开

    public boolean hasBottomLine() {
        if (lines == null || lines.size() == 0) return false;

        return lines.get(0).hasBottomLine();
    }

    public boolean equals(ParagraphEndInfo other) {
        return this.pmd5.equals(other.pmd5);
    }
}
