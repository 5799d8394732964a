/*
 * Builds the app's SQLite schema. getInstance lazily creates one helper on ReaderApplication's
 * context, and SQLiteOpenHelper calls onCreate when it opens a database file that has no tables
 * yet. Every statement is CREATE TABLE IF NOT EXISTS, and onUpgrade does nothing. A column added
 * to these statements therefore reaches only installs whose database is created afresh.
 */
package com.solviro.reader.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solviro.reader.application.ReaderApplication;

/**
 * The one SQLiteOpenHelper behind Database. Tables carry the columns the DAOs in model/dao read
 * and write; rows are kept unique by the DAOs' read-then-insert/update, so only the message
 * tables have a key.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "reader.db";
	/**
	 * If this number is raised, SQLiteOpenHelper calls onUpgrade, which leaves every table as it
	 * is.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * The instance lives for the whole process. It holds the application context, not an
	 * activity's context.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Built on the application context the first time it is asked for.
	 */
	public static synchronized DatabaseHelper getInstance() {
		// getInstance is synchronized, so two threads asking at the same time still share one
		// helper.
		if (instance == null) {
			instance = new DatabaseHelper(ReaderApplication.getContext());
		}
		return instance;
	}

	/**
	 * onCreate runs once per new database file. IF NOT EXISTS lets a statement run against a table
	 * that already exists without an error.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 书架
		db.execSQL("CREATE TABLE IF NOT EXISTS Book (bookId INTEGER, bookName TEXT, authorId INTEGER, authorName TEXT, iconUrlSmall TEXT, updateTime INTEGER, lastChapterId INTEGER, lastChapterName TEXT, introduce TEXT, followStatus INTEGER, notifyNum INTEGER, bookStatus INTEGER, finished INTEGER, positionInShelf INTEGER)");
		// 阅读历史
		db.execSQL("CREATE TABLE IF NOT EXISTS BookHistory (bookId INTEGER, bookName TEXT, authorId INTEGER, authorName TEXT, iconUrlSmall TEXT, updateTime INTEGER, lastChapterId INTEGER, lastChapterName TEXT, introduce TEXT, followStatus INTEGER, notifyNum INTEGER, bookStatus INTEGER, finished INTEGER, readTime INTEGER, bookType INTEGER)");
		// 漫画书架
		db.execSQL("CREATE TABLE IF NOT EXISTS Comic (bookId INTEGER, bookName TEXT, authorId INTEGER, authorName TEXT, iconUrlSmall TEXT, updateTime INTEGER, lastChapterId INTEGER, lastChapterName TEXT, introduce TEXT, followStatus INTEGER, notifyNum INTEGER, bookStatus INTEGER, finished INTEGER, positionInShelf INTEGER, iconUrlHori TEXT, lastReadChapterId INTEGER)");
		// Holds the shelf order as one position per bookId.
		db.execSQL("CREATE TABLE IF NOT EXISTS BookShelf (bookId INTEGER, position INTEGER)");
		// 目录，ChapterProto的字节
		db.execSQL("CREATE TABLE IF NOT EXISTS BookContent (bookId INTEGER, content BLOB)");
		// 书签
		db.execSQL("CREATE TABLE IF NOT EXISTS Bookmark (bookId INTEGER, chapterId INTEGER, position INTEGER, createTime INTEGER)");
		// ComicMark has the same columns as Bookmark but keeps comic reading positions apart.
		db.execSQL("CREATE TABLE IF NOT EXISTS ComicMark (bookId INTEGER, chapterId INTEGER, position INTEGER, createTime INTEGER)");
		// HookedBookmark has Bookmark's columns plus progress, matching the fields of the
		// HookedBookmark class.
		db.execSQL("CREATE TABLE IF NOT EXISTS HookedBookmark (bookId INTEGER, chapterId INTEGER, position INTEGER, progress INTEGER, createTime INTEGER)");
		// Each row records one chapter visit and its time, matching ChapterVisitor's three fields.
		db.execSQL("CREATE TABLE IF NOT EXISTS ChapterVisitor (bookId INTEGER, chapterId INTEGER, createTime INTEGER)");
		// 本地书
		db.execSQL("CREATE TABLE IF NOT EXISTS LocalBook (bookUrl TEXT, bookName TEXT, size INTEGER, date INTEGER, positionInShelf INTEGER)");
		// Local-book marks are keyed by bookUrl instead of bookId, the same text column that
		// LocalBook uses.
		db.execSQL("CREATE TABLE IF NOT EXISTS LocalMark (bookUrl TEXT, chapterId INTEGER, position INTEGER, createTime INTEGER)");
		// 搜索历史
		db.execSQL("CREATE TABLE IF NOT EXISTS SearchHistory (searchName TEXT, searchTime INTEGER)");
		// 消息
		db.execSQL("CREATE TABLE IF NOT EXISTS ServerMsg (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, time INTEGER, content TEXT)");
		// The id of each row is assigned by AUTOINCREMENT. The other columns match LocalMsg's
		// fields.
		db.execSQL("CREATE TABLE IF NOT EXISTS LocalMsg (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, objectId INTEGER, time INTEGER, str TEXT)");
	}

	/**
	 * Only version 1 exists, so there is nothing to upgrade from.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
