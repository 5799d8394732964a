/*
 * Decides whether two adjacent characters may stay together. Each character is sorted into one of
 * seven kinds (Chinese character, Latin letter, digit, opening mark, closing mark, ignored symbol,
 * other), and a 7x7 table is read with the first character's kind as the row and the second's as
 * the column.
 */
package com.solviro.reader.page;

public class PageConfig {

    // 符号类型：开括号
    private static final String sLeft = "(<[{‘“〔［〈《「『【＜（〖｛";
    // 符号类型：结束符
    private static final String sRight = "\n \"!),:;>]}·”’∶　、。〉》」』】〕〗！＂），．：；＞？］｝…%";
    // 符号类型：忽略
    private static final String symbol = ".'";
    /** 相邻文字是否相融  汉字0 字母1 数字2 开标3 结标4 符号5 其他6 */
    private static final boolean[][] fusion = {
            {false,	false,	false,	false,	 true,	 true,	false},
            {false,	 true,	 true,	false,	 true,	 true,	false},
            {false,	 true,	 true,	false,	 true,	 true,	false},
            {true,	 true,	 true,	 true,	 true,	 true,	 true },
            {false,	false,	false,	false,	 true,	 true,	false},
            {false,	 true,	 true,	false,	 true,	 true,	false},
            {false,	false,	false,	false,	 true,	 true,	false},
    };

    public static boolean fusion(char pre, char suf){

        // Example: fusion('a', '1') reads row 1, column 2, which is true.
        return fusion[getType(pre)][getType(suf)];

    }

    /**
     * The checks run in order, so a character found in more than one set gets the kind of the
     * first match, and anything unmatched is kind 6.
     */
    private static int getType(char c) {

        if ('\u4e00' <= c && c <= '\u9fbb') return 0;	// 汉字
        if ('a' <= c && c <= 'z'
                || 'A' <= c && c <= 'Z') return 1;	// 字母
        if ('0' <= c && c <= '9') return 2;	// 数字
        if (sLeft.indexOf(c) > -1) return 3;	// 开标
        if (sRight.indexOf(c) > -1) return 4;	// 末标
        if (symbol.indexOf(c) > -1) return 5;	// 符号
        return 6;	// 其他
    }
}
