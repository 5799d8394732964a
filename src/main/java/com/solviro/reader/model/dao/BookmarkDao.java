/*
 * Stores two kinds of reading bookmark: Bookmark rows keyed by book and HookedBookmark rows keyed
 * by chapter, each with a position and create time, and for hooked ones a progress value. Readers
 * build domain objects from the first cursor row, close the cursor in finally, and return null
 * when nothing matches or an exception is caught. The update methods do a read-then-write upsert:
 * they call the matching getter first and choose INSERT or UPDATE from its result, so they depend
 * on the getter and the UPDATE using the same key.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.HookedBookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDao {
	public static Bookmark getBookmark(int bookId) {
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql(
							"SELECT chapterId,position,createTime FROM Bookmark WHERE bookId = ?",
							new String[] { bookId + "" });
			// Only the first row is used, which fits the one-row-per-book shape that
			// updateBookmark keeps.
			if (cursor != null && cursor.moveToFirst()) {
				Bookmark bookmark = new Bookmark();
				bookmark.setBookId(bookId);
				bookmark.setChapterId(cursor.getInt(0));
				bookmark.setPosition(cursor.getInt(1));
				bookmark.setCreateTime(cursor.getLong(2));
				return bookmark;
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
	
	/**
	 * Looks up by chapterId alone, which is also the key updateHookedBookmark uses to decide
	 * between insert and update.
	 */
	public static HookedBookmark getHookedBookmark(int chapterId) {
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql(
							"SELECT bookId,position,progress,createTime FROM HookedBookmark WHERE chapterId = ?",
							new String[] { chapterId + "" });
			if (cursor != null && cursor.moveToFirst()) {
				HookedBookmark hookedBookmark = new HookedBookmark();
				hookedBookmark.setChapterId(chapterId);
				hookedBookmark.setBookId(cursor.getInt(0));
				hookedBookmark.setPosition(cursor.getInt(1));
				hookedBookmark.setProgress(cursor.getInt(2));
				hookedBookmark.setCreateTime(cursor.getLong(3));
				return hookedBookmark;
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

	public static HookedBookmark lastHookedBookmark(int bookId) {
		Cursor cursor = null;
		try {
			// Sorting by createTime descending makes the first row the most recently written
			// hooked bookmark for the book; for example, with rows at 1000 and 2000 the 2000 row
			// is returned.
			cursor = Database
					.findAllBySql(
							"SELECT chapterId,position,progress,createTime FROM HookedBookmark WHERE bookId = ? order by createTime desc",
							new String[] { bookId + "" });
			if (cursor != null && cursor.moveToFirst()) {
				HookedBookmark hookedBookmark = new HookedBookmark();
				hookedBookmark.setBookId(bookId);
				hookedBookmark.setChapterId(cursor.getInt(0));
				hookedBookmark.setPosition(cursor.getInt(1));
				hookedBookmark.setProgress(cursor.getInt(2));
				hookedBookmark.setCreateTime(cursor.getLong(3));
				return hookedBookmark;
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
	
	public static List<Bookmark> listBookmarkAll() {
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql("SELECT bookId,chapterId,position,createTime FROM Bookmark");
			List<Bookmark> list = new ArrayList<Bookmark>();
			// The list is returned only when a cursor was obtained; a null cursor or a caught
			// exception ends in null, so callers must handle null as well as an empty list.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Bookmark bookmark = new Bookmark();
					bookmark.setBookId(cursor.getInt(0));
					bookmark.setChapterId(cursor.getInt(1));
					bookmark.setPosition(cursor.getInt(2));
					bookmark.setCreateTime(cursor.getLong(3));
					list.add(bookmark);
				}
				return list;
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

	public static void updateBookmark(Bookmark bookmark) {
		Bookmark bmk = getBookmark(bookmark.getBookId());
		// A null result, whether no row exists or the lookup failed, leads to INSERT; otherwise
		// the existing row for this bookId is overwritten.
		if (bmk == null) {
			Database.execSql(
					"INSERT INTO Bookmark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)",
					new Object[] { bookmark.getBookId(),
							bookmark.getChapterId(), bookmark.getPosition(),
							bookmark.getCreateTime() });
		} else {
			Database.execSql(
					"UPDATE Bookmark SET chapterId=?,position=?,createTime=? WHERE bookId=?",
					new Object[] { bookmark.getChapterId(),
							bookmark.getPosition(), bookmark.getCreateTime(),
							bookmark.getBookId() });
		}
	}
	
	/**
	 * Same upsert as the Bookmark overload, but createTime is stamped with the current time
	 * instead of being taken from the caller.
	 */
	public static void updateBookmark(int bookId, int chapterId, int position) {
		Bookmark bmk = getBookmark(bookId);
		if (bmk == null) {
			Database.execSql(
					"INSERT INTO Bookmark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)",
					new Object[] { bookId,
						chapterId, position,
						System.currentTimeMillis() });
		} else {
			Database.execSql(
					"UPDATE Bookmark SET chapterId=?,position=?,createTime=? WHERE bookId=?",
					new Object[] { chapterId, position, System.currentTimeMillis(), bookId });
		}
	}

	public static void updateHookedBookmark(int bookId, int chapterId, int position,int progress) {
		// Keyed on chapterId: an existing row for the chapter is moved to the given bookId and
		// refreshed, so each chapter keeps one hooked bookmark written through this method.
		HookedBookmark hmk = getHookedBookmark(chapterId);
		if (hmk == null) {
			Database.execSql(
					"INSERT INTO HookedBookmark (bookId, chapterId, position,progress,createTime) VALUES (?,?,?,?,?)",
					new Object[] { bookId, chapterId, position, progress,
							System.currentTimeMillis() });
		} else {
			Database.execSql(
					"UPDATE HookedBookmark SET bookId=?,position=?,progress=?,createTime=? WHERE chapterId=?",
					new Object[] { bookId, position, progress,System.currentTimeMillis(), chapterId });
		}
	}

	public static void delHookedBookmarkAll() {
		Database.execSql("DELETE FROM HookedBookmark");
	}

	public static void delHookedBookmark(int chapterId) {
		Database.execSql("DELETE FROM HookedBookmark WHERE chapterId=?",
				new Object[] { chapterId });
	}

	public static void delBookmarkAll() {
		Database.execSql("DELETE FROM Bookmark");
	}

	public static void delBookmark(int bookId) {
		Database.execSql("DELETE FROM Bookmark WHERE bookId=?",
				new Object[] { bookId });
	}
}
