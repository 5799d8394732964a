/*
 * Stateless helpers for moving between chapters and pages. Neighbouring chapters are found by slot
 * order among the values of a SparseIntArray of chapter ids. A 1-based character position is
 * mapped to a page index, and back, by summing each Page's text length.
 */
package com.solviro.reader.model.service;

import android.util.SparseIntArray;

import com.solviro.reader.page.Page;

import java.util.List;

public class ReadService {

    /**
     * Finds the slot holding chapterId and returns the id one slot earlier. Values [11,12,13] with
     * chapterId 12 give 11. A missing id, the first slot, or a null or empty array gives 0.
     */
    public static int getPreChapterId(SparseIntArray chapterArray, int chapterId) {
        int preId = 0;
        if (chapterArray != null && chapterArray.size() != 0) {
            int index = chapterArray.indexOfValue(chapterId);
            if (index > 0) {
                preId = chapterArray.valueAt(index - 1);
            }
        }
        return preId;
    }

    /**
     * Returns the id one slot later, or 0 when the id is absent or last, so values [11,12,13] with
     * 13 give 0.
     */
    public static int getNextChapterId(SparseIntArray chapterArray, int chapterId) {
        int nextId = 0;
        if (chapterArray != null && chapterArray.size() != 0) {
            int index = chapterArray.indexOfValue(chapterId);
            if (index != -1 && ++index < chapterArray.size()) {
                nextId = chapterArray.valueAt(index);
            }
        }
        return nextId;
    }

    // position 是从1开始的
    public static int getIndexByPosition(List<Page> pageList, int position) {
        // Adds page lengths until the running total reaches position, so lengths [100,80] with
        // position 150 give index 1. A position past the total falls back to the last page. The
        // result stays -1 for a null or empty list, or when every length is 0 and position is
        // above 0.
        int index = -1;
        if (pageList != null && pageList.size() != 0) {
            int length = 0;
            for (int i = 0; i < pageList.size(); i++) {
                length += pageList.get(i).getTextLength();
                if (length >= position) {
                    index = i;
                    break;
                }
            }

            if (index == -1 && length > 0) {
                index = pageList.size() - 1;
            }
        }
        return index;
    }

    // position 是从1开始的
    public static int getPositionByIndex(List<Page> pageList, int index) {
        // Sums the lengths of the pages before index and adds 1 to get the first character of that
        // page, so lengths [100,80] with index 1 give 101.
        int position = 0;
        if (pageList != null && pageList.size() != 0) {
            for (int i = 0; i < pageList.size(); i++) {
                if (index > i) {
                    position += pageList.get(i).getTextLength();
                }
            }

            // An empty page at index takes the start of the page before it instead, so lengths
            // [100,0] with index 1 give 100-100+1 = 1.
            if (index < pageList.size() && pageList.get(index).getTextLength() == 0) {
                position = position - pageList.get(index-1).getTextLength() + 1;
            } else {
                ++position;
            }
        }
        return position;
    }
}
