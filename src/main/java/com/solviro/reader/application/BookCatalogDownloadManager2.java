/*
 * Fetches one book's chapter list from "/book/{id}/chapter" and hands the parsed ChapterProto to a
 * callback. Replies reach handleMessage through a Handler created in the constructor. A book not
 * yet in BookDao gets its list parsed fresh and the raw reply cached under the request path, while
 * a known book has its stored chapter list updated. A failed reply or a null parse result calls
 * fail.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

/**
 * 下载图书目录
 */
public class BookCatalogDownloadManager2 implements Handler.Callback {

	private static final String TAG = "BookCatalogDownloadManager2";

	/**
	 * Static, so it is shared by every instance: starting a download anywhere cancels the one in
	 * progress.
	 */
	private static StringSyncThread chapterListThread;

	private Handler handler;
	private int bookId;
	private BookCatalogDownloadManagerCallback callback;

	private Book book;

	public BookCatalogDownloadManager2(int bookId, BookCatalogDownloadManagerCallback callback) {
		this.bookId = bookId;
		this.callback = callback;
		// Handler(Callback) binds to the constructing thread's Looper, so the object must be built
		// on a thread that has one.
		this.handler = new Handler(this);
	}

	/**
	 * 取消章节列表下载线程
	 */
	public static void cancelThread() {
		if (chapterListThread != null) {
			chapterListThread.cancel(true);
		}
	}

	/**
	 * 下载章节目录
	 */
	public void download() {

		cancelThread();
		chapterListThread = new StringSyncThread(handler, getUrl(), false);
		chapterListThread.execute(new EnumMethodType[0]);
	}

	private String getUrl() {
		return "/book/" + bookId + "/chapter";
	}

	@Override
	public boolean handleMessage(Message msg) {
		String content = (String) msg.obj;
		JSONObject obj = JsonUtil.getJSONObject(content);
		ChapterProto result = null;
		if (JsonUtil.getBoolean(obj, "result")) {
			JSONObject list = JsonUtil.getJSONObject(obj, "list");
			String content2 = JsonUtil.getString(list, "content");

			book = BookDao.getBook(bookId);
			if (book == null) {
				result = BookContentService.parseContent(content2);
				// Caches the whole response string, keyed by the same relative path used for the
				// request.
				StringHelper.saveCacheString(content, getUrl());
			} else {
				result = BookContentService.updateChapterList(content2, bookId);
			}
			if (callback != null) {
				if (result == null) {
					callback.fail();
				} else {
					callback.success(result);
				}
			}
		} else if (callback != null) {
			callback.fail();
		}
		// Returning false lets the Handler go on with its normal message dispatch.
		return false;
	}

	public interface BookCatalogDownloadManagerCallback {
		void success(ChapterProto result);

		void fail();
	}
}
