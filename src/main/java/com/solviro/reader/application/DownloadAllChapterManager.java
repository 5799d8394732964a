/*
 * Downloads every chapter of one book at once: download() starts one POST per chapter id, each
 * tagged with its id. Each reply is saved with ChapterService and lands in the downloaded or
 * failed list. The listener gets a progress event per reply, and a completion event once both
 * lists together match the requested count. All callbacks run on the Looper of the thread that
 * built the manager, through the Handler.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下载某本书的所有章节
 */
public class DownloadAllChapterManager implements Handler.Callback {

	private static final String TAG = "DownloadAllChapterManager";
	
	/**
	 * The constructor replaces this with the caller's list, which may be null.
	 */
	private List<Integer> chapterIdList = new ArrayList<>();
	private Handler handler;
	private int bookId;
	private OnChapterDownloadListener onChapterDownloadListener;
	
	/**
	 * Message code that marks replies from the chapter requests.
	 */
	private static final int WHAT_DOWNLOAD_CHAPTER = 55555; 
	
	// 已经下载好的章节id
	private List<Integer> downloadedChapterIdList = new ArrayList<>();
	// 发生错误的章节列表
	private List<Integer> downloadFailedChapterIdList = new ArrayList<>();

	public DownloadAllChapterManager(int bookId, List<Integer> chapterIdList) {
		this(bookId, chapterIdList, null);
	}
	
	public DownloadAllChapterManager(int bookId, List<Integer> chapterIdList, OnChapterDownloadListener onChapterDownloadListener) {
		this.handler = new Handler(this);
		this.bookId = bookId;
		this.chapterIdList = chapterIdList;
		this.onChapterDownloadListener = onChapterDownloadListener;
	}

	public void download( ) {
		
		if( onChapterDownloadListener != null ) {
			// onDownloadStarted always fires, with a total of 0 when the list is null.
			onChapterDownloadListener.onDownloadStarted(chapterIdList == null ? 0 : chapterIdList.size());
		}
		
		// A null or empty list completes at once with empty lists and sends no request.
		if (chapterIdList == null || chapterIdList.size() <= 0) {
			if (onChapterDownloadListener != null) {
				onChapterDownloadListener.onDownloadCompleted(0, downloadedChapterIdList, downloadFailedChapterIdList);
			}
			return;
		}
		
		// Every request starts without waiting for the others, so replies can arrive in any order.
		for (int i = 0; i < chapterIdList.size(); i++) {
			int chapterId = chapterIdList.get(i);
			Map<String, Object> posts = new HashMap<>();
			posts.put("buy", true);
			// chapterId is passed with the request and read back as msg.arg1 in handleMessage.
			StringSyncThread thread = new StringSyncThread(handler, getChapterContentUrl(bookId, chapterId), WHAT_DOWNLOAD_CHAPTER, chapterId, posts);
			thread.execute(EnumMethodType.POST);
		}
	}

	private String getChapterContentUrl(int bookId, int chapterId) {
		// Unlike the relative paths used elsewhere, this URL carries the
		// Constants.ANDROID_REQUEST_URL prefix.
		return Constants.ANDROID_REQUEST_URL + "/chapter1/" + bookId
				+ "?chapterId=" + chapterId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String content = (String) msg.obj;
		JSONObject obj = JsonUtil.getJSONObject(content);
		String message = JsonUtil.getString(obj, "message");
		String title = JsonUtil.getString(obj, "title");
		int chapterId = msg.arg1;
		
		// Stays false for a server failure, a failed save or an exception, so the progress event
		// reports each as unsuccessful.
		boolean saveResult = false;
		
		switch (msg.what) {
		case WHAT_DOWNLOAD_CHAPTER:
			if( JsonUtil.getBoolean(obj, "result") ) {
				try {
					saveResult = ChapterService.saveChapterWithExtras(bookId, chapterId, content);
					if( saveResult ) {
						System.out.println("--->下载章节 " + title + "(" + chapterId + ")成功");
						downloadedChapterIdList.add(chapterId);
					} else {
						System.out.println("--->保存章节 " + title + "(" + chapterId + ")失败");
						downloadFailedChapterIdList.add(chapterId);
					}
				} catch (Exception e) {
					System.out.println("--->保存章节 " + title + "(" + chapterId + ")时发生异常");
					downloadFailedChapterIdList.add(chapterId);
					e.printStackTrace();
				}
			} else {
				// Server-side failures are counted too, so every reply moves the total toward
				// completion.
				downloadFailedChapterIdList.add(chapterId);
			}
			
			if (onChapterDownloadListener != null) {
				// current is the number of replies so far: with 10 chapters, 3 saved and 1 failed,
				// this reports 4 of 10.
				onChapterDownloadListener.onDownloadProgressChanged(downloadedChapterIdList.size() + downloadFailedChapterIdList.size(), chapterIdList.size(), chapterId, saveResult);
			}
			// 下载完所有的
			if (isDownloadComplete()) {
				if (onChapterDownloadListener != null) {
					onChapterDownloadListener.onDownloadCompleted(chapterIdList.size(), downloadedChapterIdList, downloadFailedChapterIdList);
				}
			}
			break;
		}
		return false;
	}
	
	private boolean isDownloadComplete() {
		// Completion depends only on counts, so a repeated chapter id is counted once for each of
		// its replies.
		return downloadFailedChapterIdList.size() + downloadedChapterIdList.size() == chapterIdList.size();
	}
	
	public interface OnChapterDownloadListener {
		/**
		 * 下载开始
		 * @param total 要下载的章节总数
		 */
		void onDownloadStarted(int total);
		/**
		 * 下载进度发生改变
		 * @param current 当前下载的章节数量
		 * @param total 总的要下载的数量
		 * @param chapterId 刚刚下载完的章节id
		 * @param success 本次下载是否成功
		 */
		void onDownloadProgressChanged(int current, int total, int chapterId, boolean success);
		/**
		 * 下载完成
		 * @param total 要下载的章节总数
		 */
		void onDownloadCompleted(int total, List<Integer> downloadedChapterIdList, List<Integer> downloadFailedChapterIdList);
	}

}
