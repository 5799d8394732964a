package com.solviro.reader.util;

/**
 * 手势方向
 */
public class GestureDirection {

    /**
     * 手势信息
     */
    public static class GestureInfo {
        // 竖直方向的偏移量，向下为正
        public float offsetY;
    }
}
