package com.solviro.reader.activity.localBook;

/**
 * A chapter of a local book; id is its index in the book.
 */
public class LocalChapter {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The index in the book, which stays right when a chapter list is shown reversed.
     */
    public int getSrcIndex() {
        return id;
    }
}
