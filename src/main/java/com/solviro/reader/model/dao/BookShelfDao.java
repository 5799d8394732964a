/*
 * Reads and writes BookShelf rows, each pairing a bookId with a long position, through static
 * helpers on Database. Queries map cursor columns onto BookShelf objects and close the cursor in
 * finally, printing and swallowing exceptions. Inserts, updates and deletes call execSql with no
 * catch, so anything it throws reaches the caller.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.BookShelf;

import java.util.ArrayList;
import java.util.List;

public class BookShelfDao {
	public static BookShelf getBookShelf(int bookId) {
		Cursor cursor = null;
		try {
			// The int id is passed as a string selection argument, so bookId 42 binds as "42".
			cursor = Database.findAllBySql(
					"SELECT position FROM BookShelf WHERE bookId = ?",
					new String[] { bookId + "" });
			// Only the first matching row is read; with no row the method falls through to null.
			if (cursor != null && cursor.moveToFirst()) {
				BookShelf bookShelf = new BookShelf();
				bookShelf.setBookId(bookId);
				bookShelf.setPosition(cursor.getLong(0));
				return bookShelf;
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
	
	public static List<BookShelf> getBookShelfList() {
		// Created before the query so that an empty list, not null, comes back when there are no
		// rows or the query fails.
		List<BookShelf> list = new ArrayList<BookShelf>();
		Cursor cursor = null;
		try {
			cursor = Database.findAllBySql("SELECT bookId,position FROM BookShelf");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BookShelf bookShelf = new BookShelf();
					bookShelf.setBookId(cursor.getInt(0));
					bookShelf.setPosition(cursor.getLong(1));
					list.add(bookShelf);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	public static void addToBookShelf(int bookId, long position){
		Database.execSql("INSERT INTO BookShelf (bookId, position) VALUES (?,?)", new Object[]{bookId, position});
	}
	
	public static void delBookShelf(int bookId) {
		Database.execSql("DELETE FROM BookShelf WHERE bookId=?",
				new Object[] { bookId });
	}
	
	public static void delBookShelfAll() {
		Database.execSql("DELETE FROM BookShelf");
	}
	
	public static void updateBookShelf(int bookId, long position) {
		Database.execSql(
				"UPDATE BookShelf SET position=? WHERE bookId=?",
				new Object[] { position, bookId });
	}
	
}
