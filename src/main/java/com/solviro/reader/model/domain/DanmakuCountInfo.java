package com.solviro.reader.model.domain;

/**
 * Barrage count of one paragraph (pmd5) in a chapter.
 */
public class DanmakuCountInfo {
    public int count;
    public int hostId;
    public String pmd5;
}
