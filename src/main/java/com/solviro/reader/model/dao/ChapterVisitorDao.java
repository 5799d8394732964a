/*
 * Records which chapters of a book have been visited, with a create time, and looks a visit up by
 * its book and chapter pair. Writes go directly to Database.execSql, while the lookup closes its
 * cursor in finally and returns null on no match or on a caught exception.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.ChapterVisitor;

public class ChapterVisitorDao {

	public static void add(ChapterVisitor chapterVisitor) {
		Database.execSql(
				"INSERT INTO ChapterVisitor (bookId, chapterId, createTime) VALUES (?,?,?)",
				new Object[] { chapterVisitor.getBookId(),
						chapterVisitor.getChapterId(),
						chapterVisitor.getCreateTime() });
	}

	public static void delBook(int bookId) {
		Database.execSql("DELETE FROM ChapterVisitor WHERE bookId=?",
				new Object[] { bookId });
	}

	public static void delAll() {
		Database.execSql("DELETE FROM ChapterVisitor");
	}

	public static ChapterVisitor get(int bookId, int chapterId) {
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql(
							"SELECT bookId, chapterId, createTime FROM ChapterVisitor WHERE bookId = ? AND chapterId = ?",
							new String[] { bookId + "", chapterId + "" });
			// bookId comes from the argument and chapterId from column 1; both match the query
			// keys, so the result mirrors the lookup pair plus its stored time.
			if (cursor != null && cursor.moveToFirst()) {
				ChapterVisitor visitor = new ChapterVisitor();
				visitor.setBookId(bookId);
				visitor.setChapterId(cursor.getInt(1));

				visitor.setCreateTime(cursor.getLong(2));
				return visitor;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
