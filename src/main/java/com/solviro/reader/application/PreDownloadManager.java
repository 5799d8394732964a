/*
 * Opens a book in ReadActivity at the right chapter and position. The chapter comes from the saved
 * bookmark if the chapter list still has it, otherwise from the first chapter. The chapter list
 * comes from stored book content, from a cached JSON string for books missing locally, or from a
 * network catalog download. A chapter that is not stored locally is downloaded first, while a
 * centered loading popup shows and the window ignores touches. The shared cancel flag, set by
 * onBack, stops pending callbacks from going on to open the reader.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

import java.util.List;

public class PreDownloadManager {

	private Activity activity;

	private String bookName;

	private String bookJsonStr;

	PopupWindow popWindow;

	private IPreDownloadManagerCallback callback;

	private ListView listView;

	/**
	 * Reset to false when each download starts and set to true by onBack. Both download callbacks
	 * check it, so a download the user backed out of never opens the reader.
	 */
	boolean cancel;

	/**
	 * Inflates the loading view into a wrap-content popup that stays hidden until a download
	 * starts. listView serves only as the anchor for showAtLocation.
	 */
	public PreDownloadManager(Activity activity, ListView listView,
			String bookName, String bookJsonStr) {
		this.activity = activity;
		this.listView = listView;
		this.bookName = bookName;
		this.bookJsonStr = bookJsonStr;
		View loadLayout = LayoutInflater.from(activity).inflate(
				R.layout.loading_view, null);
		popWindow = new PopupWindow(loadLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}


	/**
	 * A chapterId of 0 means "no usable bookmark". For example, a bookmark on chapter 42 at
	 * position 1300, where 42 is no longer in the updated list, resets to the first chapter at
	 * position 0.
	 */
	final void downloadChapterContent(int bookId, byte[] content){
		Bookmark bookmark = BookmarkService.getBookmark(bookId);
		List<ChapterProto.Chapter> chapter = BookContentService.getChapterListOnly(content);

		int chapterId = 0;
		int position = 0;
		if (bookmark != null) {
			chapterId = bookmark.getChapterId();
			position = bookmark.getPosition();
			if (!BookContentService.hasChapter(chapter, chapterId)) {//判断是否在更新的章节列表中存在以前的标记章节
				chapterId = 0;
			}
		}
		if (chapterId == 0) {
			chapterId = BookContentService.getFirstChapterId(chapter);
			position = 0;
		}
		// A chapter stored locally opens at once. Otherwise DownloadChapterCallback carries the
		// chosen chapter and position until the download finishes.
		if (ChapterService.hasChapter(bookId, chapterId)) {
			read(bookId, chapterId, position, bookJsonStr);
		} else {
			popWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
			disableClick();
			cancel = false;
			ChapterDownloadManager manager = new ChapterDownloadManager(bookId,
					chapterId, new DownloadChapterCallback(bookId, chapterId,
							position, bookJsonStr));
			manager.download();
		}
	}

	/**
	 * Sources are tried in order: stored BookContent, then the string cache (only for books
	 * BookService does not have), then a network catalog download. For bookId 7 the cache key is
	 * "/book/7/chapter", and the chapter list is parsed from the "content" field of its "list"
	 * object.
	 */
	public void dowloadChapterList(int bookId) {
		BookContent content = BookContentService.getBookContent(bookId);
		if(content != null){
			downloadChapterContent(bookId, content.getContent());
			return;
		}
		final Book book = BookService.getBook(bookId);
		if (book == null) {
			String bookCache = StringHelper.loadCacheString("/book/"+bookId+"/chapter");
			if(StringUtil.strNotNull(bookCache)){
				JSONObject obj = JsonUtil.getJSONObject(JsonUtil.getJSONObject(bookCache),"list");
				ChapterProto chapterList = BookContentService.parseContent(JsonUtil.getString(obj, "content"));
				if(chapterList != null){
					downloadChapterContent(bookId, chapterList.toByteArray());
					return;
				}
			}
		}

		popWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
		disableClick();
		cancel = false;
		BookCatalogDownloadManager manager = new BookCatalogDownloadManager(
				bookId, new BookCatalogDownloadManager.IBookCatalogDownloadManagerCallback() {

					@Override
					public void success(ChapterProto proto) {
						// Continues only if the user has not pressed Back. downloadChapterContent
						// may then start a chapter download of its own.
						if (!cancel) {
							downloadChapterContent(bookId, proto.toByteArray());
						}
					}

					@Override
					public void fail() {
						// Uses the application context, so the toast does not depend on the
						// activity still being shown.
						Toast.makeText(ReaderApplication.getContext(),
								R.string.network_fail, Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void finished() {
						// Restores touch and hides the popup on every outcome reported through
						// finished.
						enableClick();
						if (popWindow.isShowing()) {
							popWindow.dismiss();
						}
					}

				}, book);

		manager.download();
	}


	/**
	 * Keeps the book, chapter and position chosen before the download, so the reader opens exactly
	 * there once the chapter arrives.
	 */
	class DownloadChapterCallback implements
			ChapterDownloadManager.IChapterDownloadManagerCallback {
		
		private int bookId;

		private int chapterId;

		private int position;

		private String bookJsonStr;

		public DownloadChapterCallback(int bookId, int chapterId, int position,
				String bookJsonStr) {
			this.bookId = bookId;
			this.chapterId = chapterId;
			this.position = position;
			this.bookJsonStr = bookJsonStr;
		}

		@Override
		public void finished() {
			// When cancelled it does nothing, because onBack has already dismissed the popup and
			// restored touch.
			if (!cancel) {
				popWindow.dismiss();
				enableClick();
				read(bookId, chapterId, position, bookJsonStr);
			}
		}

	}


	/**
	 * Notifies the optional callback before launching ReadActivity with the book's ID, name, JSON
	 * and the starting chapter and position.
	 */
	public void read(int bookId, int chapterId, int position,
			String bookJsonStr) {
		if (callback != null) {
			callback.goRead();
		}

		Intent intent = new Intent(activity, ReadActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("position", position);
		intent.putExtra("bookName", bookName);
		intent.putExtra("bookJsonStr", bookJsonStr);
		activity.startActivity(intent);
	}

	/**
	 * FLAG_NOT_TOUCHABLE makes the window ignore touches while loading. Every call must be paired
	 * with enableClick, or the activity stays unresponsive.
	 */
	public void disableClick() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * Returns true only when a loading popup was showing and this call consumed the Back press.
	 * DownloadChapterThread.cancelAll runs on a separate thread. Setting cancel stops any callback
	 * still pending from opening the reader.
	 */
	public boolean onBack() {
		boolean flag = false;
		if (popWindow.isShowing()) {
			popWindow.dismiss();
			enableClick();
			new Thread(new Runnable(){
				@Override
				public void run() {
					DownloadChapterThread.cancelAll();
				}
			}).start();
			cancel = true;
			flag = true;
		}
		return flag;
	}

	public void onDestroy() {
		// Dismisses a popup that is still showing when the host activity is destroyed.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	public IPreDownloadManagerCallback getCallback() {
		return callback;
	}

	public void setCallback(IPreDownloadManagerCallback callback) {
		this.callback = callback;
	}

	public interface IPreDownloadManagerCallback {
		
		void goRead();
	}
}
