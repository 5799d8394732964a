/*
 * Reads, writes and deletes rows of the BookContent table, which holds one binary content blob per
 * bookId, through static Database calls. setBookContent first asks the private hasBookContent
 * whether a row exists, then issues either an INSERT or an UPDATE. Reads return null when nothing
 * is found.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.BookContent;

public class BookContentDao {

    /**
     * Returns null both when no row matches and when the query throws; the exception is only
     * printed, so callers cannot tell the two cases apart.
     */
    public static BookContent getBookContent(int bookId) {
        BookContent binary = null;
        Cursor c = null;
        try {
            c = Database.findAllBySql("SELECT bookId,content FROM BookContent WHERE bookId = ?", new String[]{bookId + ""});
            if (c != null && c.moveToFirst()) {
                binary = new BookContent();
                binary.setBookId(c.getInt(0));
                binary.setContent(c.getBlob(1));
                return binary;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor even after the early return above.
            if (c != null) c.close();
        }
        return null;
    }

    public static void delBookContent(int bookId) {
        String sql = "DELETE FROM BookContent WHERE bookId=?";
        Database.execSql(sql, new Object[]{bookId});
    }

    public static void delBookContentAll() {
        String sql = "DELETE FROM BookContent";
        Database.execSql(sql);
    }

    /**
     * Picks INSERT or UPDATE by first checking whether a row exists; a failed check is thrown. The
     * read and the write are separate statements. binary must not be null.
     */
    public static void setBookContent(BookContent binary) {
        if (!hasBookContent(binary.getBookId()))
            Database.execSql("INSERT INTO BookContent (bookId, content) VALUES (?,?)", new Object[]{binary.getBookId(), binary.getContent()});
        else
            Database.execSql("UPDATE BookContent SET content=? WHERE bookId=?", new Object[]{binary.getContent(), binary.getBookId()});
    }

    /**
     * Unlike getBookContent, a failed query is rethrown wrapped in RuntimeException, so
     * setBookContent never falls through to an INSERT after an error.
     */
    private static boolean hasBookContent(int bookId) {
        Cursor c = null;
        try {
            c = Database.findAllBySql("SELECT bookId FROM BookContent WHERE bookId = ?", new String[]{bookId + ""});
            return c != null && c.moveToFirst();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (c != null) c.close();
        }
    }

}
