package com.solviro.reader.activity.localBook;

import java.util.List;

/**
 * A local .txt book: the MediaStore row it was found by, its shelf place (table LocalBook, keyed by
 * path) and, once ChapterService.getLocalBook has read it, its chapters and their texts.
 */
public class LocalBook {
    private int id;//MediaStore _id
    private String name;
    private String path;
    private long size;
    private long date;//DATE_MODIFIED, in seconds
    private long positionInShelf;
    private List<LocalChapter> chapterList;
    private List<String> chapterDataList;//chapterList中各章的正文

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getPositionInShelf() {
        return positionInShelf;
    }

    public void setPositionInShelf(long positionInShelf) {
        this.positionInShelf = positionInShelf;
    }

    public List<LocalChapter> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<LocalChapter> chapterList) {
        this.chapterList = chapterList;
    }

    public List<String> getChapterDataList() {
        return chapterDataList;
    }

    public void setChapterDataList(List<String> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }

    /**
     * True while no chapter has been read.
     */
    public boolean isEmpty() {
        return chapterList == null || chapterList.isEmpty();
    }
}
