/*
 * Stores reading positions in the ComicMark table. updateBookmark keeps one row per bookId by
 * looking up an existing row with getBookmark, then inserting or updating. Each mark holds a
 * chapter id, a position within that chapter and a createTime timestamp. Lookups return null when
 * nothing matches or the query throws, and deletes act on one bookId or on the whole table.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.ComicMark;

import java.util.ArrayList;
import java.util.List;

public class ComicMarkDao {
	/**
	 * Returns the first matching row with no ORDER BY, so if several rows shared a bookId, which
	 * one is returned is not fixed. lastReadComicMark orders by createTime instead.
	 */
	public static ComicMark getBookmark(int comicId) {
		ComicMark comicMark = null;
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql(
							"SELECT chapterId,position,createTime FROM ComicMark WHERE bookId = ?",
							new String[] { "" + comicId });

			if (cursor != null && cursor.moveToFirst()) {
				comicMark = new ComicMark();
				// bookId is not selected, so it is copied from the argument.
				comicMark.setBookId(comicId);
				comicMark.setChapterId(cursor.getInt(0));
				comicMark.setPosition(cursor.getInt(1));
				comicMark.setCreateTime(cursor.getLong(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return comicMark;
	}

	/**
	 * Orders the book's marks by createTime descending and takes the first, which is the most
	 * recently written. With marks at 100 and 200, the mark at 200 is returned.
	 */
	public static ComicMark lastReadComicMark(int comicId) {
		ComicMark comicMark = null;
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql(
							"SELECT chapterId,position,createTime FROM ComicMark WHERE bookId = ? order by createTime desc",
							new String[] { "" + comicId });

			if (cursor != null && cursor.moveToFirst()) {
				comicMark = new ComicMark();
				comicMark.setBookId(comicId);
				comicMark.setChapterId(cursor.getInt(0));
				comicMark.setPosition(cursor.getInt(1));
				comicMark.setCreateTime(cursor.getLong(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return comicMark;
	}

	/**
	 * Unlike the shelf lists, this returns null rather than an empty list when the cursor is null
	 * or the query throws, so callers must check for null. An empty table gives an empty list.
	 */
	public static List<ComicMark> listBookmarkAll() {
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql("SELECT bookId,chapterId,position,createTime FROM ComicMark");
			if (cursor != null) {
				List<ComicMark> rs = new ArrayList<ComicMark>();
				while (cursor.moveToNext()) {
					ComicMark comicMark = new ComicMark();
					comicMark.setBookId(cursor.getInt(0));
					comicMark.setChapterId(cursor.getInt(1));
					comicMark.setPosition(cursor.getInt(2));
					comicMark.setCreateTime(cursor.getLong(3));
					rs.add(comicMark);
				}
				return rs;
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
	 * Inserts when getBookmark finds no row for the mark's bookId and otherwise updates that row;
	 * the check and the write are separate statements. createTime comes from the passed mark.
	 */
	public static void updateBookmark(ComicMark comicMark) {
		if (getBookmark(comicMark.getBookId()) == null) {
			Database.execSql(
					"INSERT INTO ComicMark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)",
					new Object[] { comicMark.getBookId(),
							comicMark.getChapterId(), comicMark.getPosition(),
							comicMark.getCreateTime() });
		} else {
			Database.execSql(
					"UPDATE ComicMark SET chapterId=?,position=?,createTime=? WHERE bookId=?",
					new Object[] { comicMark.getChapterId(),
							comicMark.getPosition(), comicMark.getCreateTime(),
							comicMark.getBookId() });
		}
	}

	/**
	 * Does the same insert-or-update as above but stamps createTime with the current time, so this
	 * mark becomes the newest one for lastReadComicMark.
	 */
	public static void updateBookmark(int comicId, int chapterId, int position) {
		if (getBookmark(comicId) == null) {
			Database.execSql(
					"INSERT INTO ComicMark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)",
					new Object[] { comicId, chapterId, position,
							System.currentTimeMillis() });

		} else {
			Database.execSql(
					"UPDATE ComicMark SET chapterId=?,position=?,createTime=? WHERE bookId=?",
					new Object[] { chapterId, position,
							System.currentTimeMillis(), comicId });
		}
	}

	public static void delBookmarkAll() {
		Database.execSql("DELETE FROM ComicMark");
	}

	public static void delBookmark(int comicId) {
		Database.execSql("DELETE FROM ComicMark WHERE bookId=?",
				new Object[] { comicId });
	}
}
