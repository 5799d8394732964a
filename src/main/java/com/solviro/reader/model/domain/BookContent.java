package com.solviro.reader.model.domain;

/**
 * A book's catalogue as stored in table BookContent: the ChapterProto bytes.
 */
public class BookContent {
    private int bookId;
    private byte[] content;//ChapterProto.toByteArray()

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
