/*
 * Persists shelved comics in the Comic table through static calls on Database, mapping each row to
 * and from a Comic by column position. The read methods select the same sixteen columns in one
 * fixed order and read them back by index, so any change to a SELECT list must be matched in the
 * getter indices below it. Writes run parameterized SQL keyed by bookId. addBook also pulls the
 * saved bookmark through ComicMarkService so that a newly shelved comic keeps its reading place.
 * Read failures are printed and swallowed, so the caller gets an empty or partial list, or null,
 * instead of an exception.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;

import java.util.ArrayList;
import java.util.List;

public class ComicDao {

	/**
	 * Returns every shelved comic with the highest positionInShelf first, so a comic given a
	 * larger position value appears at the front. If the query throws partway through, the comics
	 * mapped so far are still returned.
	 */
	public static List<Comic> listBookShelf() {
		List<Comic> rs = new ArrayList<Comic>();
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId  FROM Comic order by positionInShelf desc ");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Comic comic = new Comic();
					// Indices 0 to 15 follow the SELECT list order, so adding a column in the
					// middle of the query shifts every index after it.
					comic.setComicId(cursor.getInt(0));
					comic.setComicName(cursor.getString(1));
					comic.setAuthorId(cursor.getInt(2));
					comic.setAuthorName(cursor.getString(3));
					comic.setIconUrlSmall(cursor.getString(4));
					comic.setUpdateTime(cursor.getLong(5));
					comic.setLastChapterId(cursor.getInt(6));
					comic.setLastChapterName(cursor.getString(7));
					comic.setIntroduce(cursor.getString(8));
					comic.setFollowStatus(cursor.getInt(9));
					comic.setNotifyNum(cursor.getInt(10));
					comic.setBookStatus(cursor.getInt(11));
					comic.setFinished(cursor.getInt(12));
					comic.setPositionInShelf(cursor.getLong(13));
					comic.setIconUrlHori(cursor.getString(14));
					comic.setLastReadChapterId(cursor.getInt(15));
					rs.add(comic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor whether the mapping finished or threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		return rs;
	}

	/**
	 * Runs the same query and mapping as listBookShelf, so both return comics in descending
	 * positionInShelf order.
	 */
	public static List<Comic> listBookShelfOrderByPosition() {
	     List<Comic> rs = new ArrayList<Comic>();
	     Cursor cursor = null;
	     try {
	           cursor = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId FROM Comic order by positionInShelf desc ");
	           if(cursor != null) {
	                while(cursor.moveToNext()) {
	                     Comic comic = new Comic();
	                     comic.setComicId(cursor.getInt(0));
	                     comic.setComicName(cursor.getString(1));
	                     comic.setAuthorId(cursor.getInt(2));
	                     comic.setAuthorName(cursor.getString(3));
	                     comic.setIconUrlSmall(cursor.getString(4));
	                     comic.setUpdateTime(cursor.getLong(5));
	                     comic.setLastChapterId(cursor.getInt(6));
	                     comic.setLastChapterName(cursor.getString(7));
	                     comic.setIntroduce(cursor.getString(8));
	                     comic.setFollowStatus(cursor.getInt(9));
	                     comic.setNotifyNum(cursor.getInt(10));
	                     comic.setBookStatus(cursor.getInt(11));
	                     comic.setFinished(cursor.getInt(12));
	                     comic.setPositionInShelf(cursor.getLong(13));
	                     comic.setIconUrlHori(cursor.getString(14));
	                     comic.setLastReadChapterId(cursor.getInt(15));
	                     rs.add(comic);
	                }
	           }
	     } catch (Exception e) {
	          e.printStackTrace();
	      } finally {
	           if(cursor != null) {
	                cursor.close();
	           }
	      }
	      
	      return rs;
	}
	
	/**
	 * Looks up one comic by bookId and returns null when no row matches or the query fails. The id
	 * is bound as text, so 42 is passed as "42".
	 */
	public static Comic getBook(int id) {
		Comic comic = null;
		Cursor cursor = null;
		try {
			cursor = Database
					.findAllBySql(
							"SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime, lastChapterId, lastChapterName, introduce, followStatus, notifyNum, "
									+ "bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId  FROM Comic WHERE bookId = ?",
							new String[] { "" + id });
			// moveToFirst is false on an empty result, which leaves comic null for an unknown id.
			if (cursor != null && cursor.moveToFirst()) {
				comic = new Comic();
				comic.setComicId(cursor.getInt(0));
				comic.setComicName(cursor.getString(1));
				comic.setAuthorId(cursor.getInt(2));
				comic.setAuthorName(cursor.getString(3));
				comic.setIconUrlSmall(cursor.getString(4));
				comic.setUpdateTime(cursor.getLong(5));
				comic.setLastChapterId(cursor.getInt(6));
				comic.setLastChapterName(cursor.getString(7));
				comic.setIntroduce(cursor.getString(8));
				comic.setFollowStatus(cursor.getInt(9));
				comic.setNotifyNum(cursor.getInt(10));
				comic.setBookStatus(cursor.getInt(11));
				comic.setFinished(cursor.getInt(12));
				comic.setPositionInShelf(cursor.getLong(13));
				comic.setIconUrlHori(cursor.getString(14));
				comic.setLastReadChapterId(cursor.getInt(15));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return comic;
	}

	/**
	 * Inserts a new Comic row. A null comic is ignored.
	 */
	public static void addBook(Comic comic) {
		if (comic != null) {
			// A positionInShelf of 0 means no position was set, so the comic's updateTime is
			// stored instead. For example, position 0 with updateTime 5000 is shelved at 5000 and
			// sorts among the others by that value.
			long timeInShelf = comic.getPositionInShelf();
			if (timeInShelf == 0) {
				timeInShelf = comic.getUpdateTime();
			}

			// When a bookmark exists for this comic, its chapter replaces lastReadChapterId on the
			// passed object before the insert, so the caller's Comic is changed too.
			ComicMark bookMark = ComicMarkService.getBookmark(comic.getComicId());
			if (bookMark != null) {
				comic.setLastReadChapterId(bookMark.getChapterId());
			}

			// The parameter array must follow the column list order. The positionInShelf slot
			// takes timeInShelf, not comic.getPositionInShelf().
			Database.execSql(
							"INSERT INTO Comic (bookId, bookName, authorId, authorName, iconUrlSmall, updateTime, lastChapterId, "
									+ "lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf, iconUrlHori, lastReadChapterId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { comic.getComicId(),
									comic.getComicName(), comic.getAuthorId(),
									comic.getAuthorName(), comic.getIconUrlSmall(),
									comic.getUpdateTime(), comic.getLastChapterId(),
									comic.getLastChapterName(),
									comic.getIntroduce(),
									comic.getFollowStatus(), comic.getNotifyNum(),
									comic.getBookStatus(), comic.getFinished(),
									timeInShelf, comic.getIconUrlHori(),
									comic.getLastReadChapterId() });
		}
	}

	/**
	 * Removes the comic with this bookId. Any ComicMark row for it is left in place.
	 */
	public static void delBook(int id) {
		Database.execSql("DELETE FROM Comic WHERE bookId=?", new Object[] { id });
	}

	public static void delBookAll() {
		Database.execSql("DELETE FROM Comic");
	}

	/**
	 * Overwrites the descriptive and update fields of an existing row. followStatus, notifyNum,
	 * positionInShelf and lastReadChapterId are not in the SET list and keep their stored values.
	 * Because the method is synchronized, two updateBook calls do not run at once, but the other
	 * writers here are not synchronized. A bookId with no row changes nothing.
	 */
	public static synchronized void updateBook(Comic comic) {
		if (comic != null) {
			Database.execSql("UPDATE Comic SET "
					+ "bookName=?,authorId=?,authorName=?,iconUrlSmall=?,updateTime=?,lastChapterId=?, "
					+ "lastChapterName=?, introduce=?, bookStatus=?, "
					+ "finished=?,iconUrlHori=? WHERE bookId=?", new Object[] {
					comic.getComicName(), comic.getAuthorId(), comic.getAuthorName(),
					comic.getIconUrlSmall(), comic.getUpdateTime(),
					comic.getLastChapterId(), comic.getLastChapterName(),
					comic.getIntroduce(), comic.getBookStatus(), comic.getFinished(),
					comic.getIconUrlHori(), comic.getComicId() });
		}
	}

	/**
	 * Stores the enum's numeric value, which listBookShelf and getBook later read back as an int.
	 */
	public static void updateBookFollowStatus(int id, EnumFollowStatus followStatus) {
		Database.execSql("UPDATE Comic SET followStatus=? WHERE bookId=?",
				new Object[] { followStatus.getValue(), id });
	}

	/**
	 * Writes a new sort key. Since the shelf lists sort in descending order, a value above all
	 * others moves the comic to the front.
	 */
	public static void updateBookPositionInShelf(int id, long position) {
		Database.execSql("UPDATE Comic SET positionInShelf=? WHERE bookId=?",
				new Object[] { position, id });
	}

	/**
	 * Sets only notifyNum and leaves the rest of the row untouched.
	 */
	public static void updateBookNotifyNum(int id, int num) {
		Database.execSql("UPDATE Comic SET notifyNum=? WHERE bookId=?",
				new Object[] { num, id });
	}

	public static void updateBookStatus(int id, int status) {
		Database.execSql("UPDATE Comic SET bookStatus=? WHERE bookId=?",
				new Object[] { status, id });
	}

}
