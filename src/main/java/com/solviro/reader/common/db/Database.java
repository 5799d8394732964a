/*
 * Static helpers that run SQL against the database opened through the DatabaseHelper singleton.
 * Queries use the readable database and hand back the raw Cursor; writes use the writable database
 * and catch failures instead of throwing. Each SQLite failure is printed and reported to the user
 * with a Toast posted to the main thread, so write callers on any thread see only a default
 * result.
 */
package com.solviro.reader.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;

public class Database {
	/**
	 * The returned Cursor belongs to the caller, who must close it; query errors are not caught
	 * here.
	 */
	public static Cursor findAllBySql(String sql) {
		DatabaseHelper dbHelper=DatabaseHelper.getInstance();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		return db.rawQuery(sql, null);
	}
	
	public static Cursor findAllBySql(String sql, String[] selectionArgs) {
		DatabaseHelper dbHelper=DatabaseHelper.getInstance();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}
	
	public static long insert(String table, String nullColumnHack, ContentValues values) {
		DatabaseHelper dbHelper=DatabaseHelper.getInstance();
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// Stays -1 when an exception is caught, matching SQLiteDatabase.insert's own failure
		// value.
		long result = -1;
		try {
			result = db.insert(table, nullColumnHack, values);
		} catch (SQLiteDiskIOException ioE) {
			ioE.printStackTrace();
			showIOException();
		} catch (SQLiteFullException fullE) {
			fullE.printStackTrace();
			showFullException();
		} catch (SQLiteException sqlE) {
			sqlE.printStackTrace();
			showSQLException(sqlE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void execSql(String sql) {
		DatabaseHelper dbHelper=DatabaseHelper.getInstance();
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		try {
			db.execSQL(sql);
		} catch (SQLiteDiskIOException ioE) {
			ioE.printStackTrace();
			showIOException();
		} catch (SQLiteFullException fullE) {
			fullE.printStackTrace();
			showFullException();
		} catch (SQLiteException sqlE) {
			sqlE.printStackTrace();
			showSQLException(sqlE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * bindArgs fill the ? placeholders in order, keeping values out of the SQL text.
	 */
	public static void execSql(String sql, Object[] bindArgs) {
		DatabaseHelper dbHelper=DatabaseHelper.getInstance();
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLiteDiskIOException ioE) {
			ioE.printStackTrace();
			showIOException();
		} catch (SQLiteFullException fullE) {
			fullE.printStackTrace();
			showFullException();
		} catch (SQLiteException sqlE) {
			sqlE.printStackTrace();
			showSQLException(sqlE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void showIOException() {
		showToast("数据库IO异常");
	}

	private static void showFullException() {
		showToast("数据库已满，请清理磁盘空间");
	}

	private static void showSQLException(SQLiteException sqlE) {
		System.out.println("数据库异常：" + sqlE);
		showToast("数据库异常" + sqlE);
	}

	private static void showToast(final String message) {
		// A Handler on the main looper lets these errors be reported from background threads,
		// since the Toast is then shown on the main thread.
		Handler mMainHandler = new Handler(Looper.getMainLooper());
		mMainHandler.post(new Database$1(message));
	}
}
