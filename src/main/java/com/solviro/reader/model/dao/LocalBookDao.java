/*
 * Keeps the local-file shelf in the LocalBook table, keyed by the file path stored in bookUrl.
 * Each read maps the five selected columns to a LocalBook by index, and each write binds the same
 * fields as parameters. Rows are ordered by positionInShelf. addBook seeds that value with the
 * current time when none is given, and updateBookPositionInShelf or updateBook can change it
 * later.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.common.db.Database;

import java.util.ArrayList;
import java.util.List;

public class LocalBookDao {

	/**
	 * Returns all local books with the largest positionInShelf first. On a query failure it
	 * returns whatever rows were mapped before the failure.
	 */
	public static List<LocalBook> listBookShelf() {
		List<LocalBook> rs = new ArrayList<LocalBook>();
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql("SELECT bookUrl,bookName,size, date, positionInShelf FROM LocalBook order by positionInShelf desc ");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					LocalBook bookInfo = new LocalBook();
					// bookUrl is read into the LocalBook path, so getBook and delBook must be
					// given the same path string.
					bookInfo.setPath(cursor.getString(0));
					bookInfo.setName(cursor.getString(1));
					bookInfo.setSize(cursor.getLong(2));
					bookInfo.setDate(cursor.getLong(3));
					bookInfo.setPositionInShelf(cursor.getLong(4));
					rs.add(bookInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rs;
	}

	/**
	 * 通过path来查询对应的LocalBook
	 * 
	 * @param path
	 */
	public static LocalBook getBook(String path) {
		LocalBook bookInfo = null;
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql(
							"SELECT bookUrl, bookName,size, date, positionInShelf FROM LocalBook where bookUrl = ?",
							new String[] { path });
			// Matches the stored path exactly. A differently written path to the same file finds
			// nothing and returns null.
			if (cursor != null && cursor.moveToFirst()) {
				bookInfo = new LocalBook();
				bookInfo.setPath(cursor.getString(0));
				bookInfo.setName(cursor.getString(1));
				bookInfo.setSize(cursor.getLong(2));
				bookInfo.setDate(cursor.getLong(3));
				bookInfo.setPositionInShelf(cursor.getLong(4));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return bookInfo;
	}

	public static void addBook(LocalBook bookInfo) {
		if (bookInfo != null) {
			// Zero means unset, so the current time becomes the position. A book added later then
			// gets a larger value and sorts to the front. Unlike ComicDao.addBook, the book's date
			// is not used as the fallback.
			long timeInShelf = bookInfo.getPositionInShelf();
			if (timeInShelf == 0) {
				timeInShelf = System.currentTimeMillis();
			}

			Database.execSql(
					"INSERT INTO LocalBook (bookUrl, bookName, size, date, positionInShelf) VALUES (?,?,?,?,?)",
					new Object[] { bookInfo.getPath(), bookInfo.getName(), bookInfo.getSize(), bookInfo.getDate(), timeInShelf });

		}
	}

	public static void delBook(String path) {
		Database.execSql("DELETE FROM LocalBook WHERE bookUrl=?",
				new Object[] { path });
	}

	public static void delBookAll() {
		Database.execSql("DELETE FROM LocalBook");
	}

	/**
	 * Rewrites name, position, size and date for the row at this path, so the path itself cannot
	 * change through this call. Unlike ComicDao.updateBook, positionInShelf is overwritten here.
	 * Passing a LocalBook with position 0 stores 0 and places it below every book with a positive
	 * position.
	 */
	public static synchronized void updateBook(LocalBook bookInfo) {
		if (bookInfo != null) {
			Database.execSql("UPDATE LocalBook SET bookName=?, positionInShelf=?, size=?, date=?  WHERE bookUrl=?", new Object[] {
					bookInfo.getName(),
					bookInfo.getPositionInShelf(),
					bookInfo.getSize(),
					bookInfo.getDate(),
					bookInfo.getPath()});
		}
	}

	public static void updateBookPositionInShelf(String path, long position) {
		Database.execSql(
				"UPDATE LocalBook SET positionInShelf=? WHERE bookUrl=?",
				new Object[] { position, path });
	}



}
