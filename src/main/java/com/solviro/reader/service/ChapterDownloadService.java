/*
 * Downloads a list of one book's chapters on a background thread and saves each one through
 * ChapterService. It reports start, per-chapter progress and completion as broadcasts that share
 * the action "intent_filter_chapter_download" and differ by the "type" extra. onStartCommand
 * copies the intent's chapter ids and book id into fields that DownloadThread reads, and starts a
 * thread only when none is alive. The thread calls stopSelf when it ends, so the service stops
 * after one batch.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChapterDownloadService extends Service {

	private static final String TAG = "ChapterDownloadService";
	private DownloadThread downloadThread;
	private ArrayList<Integer> chapterIdList = new ArrayList<Integer>();
	/**
	 * Both result lists are cleared at the start of every run, so they describe only the latest
	 * batch.
	 */
	private ArrayList<Integer> downloadedChapterIdList = new ArrayList<Integer>();
	private ArrayList<Integer> downloadFailedChapterIdList = new ArrayList<Integer>();

	private int bookId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.logd(TAG, "--->onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logd(TAG, "--->onStartCommand");

		// A null intent carries no work, so the service stops at once.
		if (null == intent) {
			LogUtil.logd(TAG, "--->onStartCommand 空的intent，无数据，停止");
			stopSelf();
		} else {
			// This becomes null when the extra is missing, and the thread then treats the batch as
			// empty.
			this.chapterIdList = intent.getIntegerArrayListExtra("chapterIdList");
			// 0 is the default when the extra is missing, and it makes the thread skip
			// downloading.
			this.bookId = intent.getIntExtra("bookId", 0);
			LogUtil.logd(TAG, "--->onStartCommand chapterIdList=" + this.chapterIdList + ",bookId=" + this.bookId);

			// A Thread cannot be started twice, so a finished thread is replaced by a new
			// instance; while one is alive, the new ids only overwrite the fields it reads.
			if (null != downloadThread) {
				LogUtil.logd(TAG, "--->onStartCommand 存在线程实例");
				if (downloadThread.isAlive()) {
					LogUtil.logd(TAG, "--->onStartCommand 线程正在运行，不处理");
				} else {
					LogUtil.logd(TAG, "--->onStartCommand 线程运行结束，新建并开启线程");
					downloadThread = new DownloadThread();
					downloadThread.start();
				}
			} else {
				LogUtil.logd(TAG, "--->onStartCommand 不存在线程实例，新建并开启线程");
				downloadThread = new DownloadThread();
				downloadThread.start();
			}
		}

		// With START_NOT_STICKY the system does not recreate the service after killing it unless
		// start intents are still pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logd(TAG, "--->onDestroy");
	}

	private boolean isDownloadComplete() {
		return (downloadFailedChapterIdList.size() + downloadedChapterIdList.size()) == chapterIdList.size();
	}

	class DownloadThread extends Thread {

		private DownloadThread() {
		}

		@Override
		public void run() {
			ChapterDownloadService.this.downloadedChapterIdList.clear();
			ChapterDownloadService.this.downloadFailedChapterIdList.clear();
			// An empty batch still sends a completion broadcast with total 0 and empty lists, so
			// listeners hear that it ended.
			if (null == ChapterDownloadService.this.chapterIdList ||
					0 == ChapterDownloadService.this.chapterIdList.size() ||
					0 == bookId) {
				sendDownloadCompletedBroadcast(0, ChapterDownloadService.this.downloadedChapterIdList, ChapterDownloadService.this.downloadFailedChapterIdList);
				LogUtil.logd(TAG, "--->没有需要下载的章节，任务结束");
				stopSelf();
			} else {
				sendDownloadStartedBroadcast(ChapterDownloadService.this.chapterIdList.size());
				for (int i = 0; i < ChapterDownloadService.this.chapterIdList.size(); i++) {
					int chapterId = ChapterDownloadService.this.chapterIdList.get(i);
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("buy", true);
					params.put("download", true);
					// Chapters are fetched one after another with the buy and download flags set;
					// a response is saved only when its JSON "result" is true, otherwise the
					// chapter counts as failed.
					String chapterContent = HttpUtils.doPost(getChapterContentUrl(ChapterDownloadService.this.bookId, chapterId), params);
					JSONObject jsonObject = JsonUtil.getJSONObject(chapterContent);
					boolean result = false;
					String title = JsonUtil.getString(jsonObject, "title");
					if (JsonUtil.getBoolean(jsonObject, "result")) {
						try {
							result = ChapterService.saveChapterWithExtras(ChapterDownloadService.this.bookId, chapterId, chapterContent);
							if (result) {
								System.out.println("--->下载章节 " + title + "(" + chapterId + ")成功");
								ChapterDownloadService.this.downloadedChapterIdList.add(chapterId);
							} else {
								System.out.println("--->保存章节 " + title + "(" + chapterId + ")失败");
								ChapterDownloadService.this.downloadFailedChapterIdList.add(chapterId);
							}
						} catch (Exception e) {
							System.out.println("--->保存章节 " + title + "(" + chapterId + ")时发生异常");
							ChapterDownloadService.this.downloadFailedChapterIdList.add(chapterId);
							e.printStackTrace();
						}
					} else {
						ChapterDownloadService.this.downloadFailedChapterIdList.add(chapterId);
					}

					// count is successes plus failures, so it equals i + 1. With 3 chapters, the
					// second report carries count 2 and total 3, and success stays false unless
					// that chapter was saved.
					sendDownloadProgressChangedBroadcast(ChapterDownloadService.this.downloadedChapterIdList.size() + ChapterDownloadService.this.downloadFailedChapterIdList.size(),
							ChapterDownloadService.this.chapterIdList.size(),
							chapterId, result);
				}

				// total is the requested chapter count, and the two lists split those ids into
				// saved and failed.
				sendDownloadCompletedBroadcast(ChapterDownloadService.this.chapterIdList.size(),
						ChapterDownloadService.this.downloadedChapterIdList,
						ChapterDownloadService.this.downloadFailedChapterIdList);
				LogUtil.logd(TAG, "--->任务结束");
				stopSelf();
			}
		}
	}

	private String getChapterContentUrl(int bookId, int chapterId) {
		// For example, bookId 12 and chapterId 345 give ANDROID_REQUEST_URL followed by
		// "/chapter1/12?chapterId=345".
		return Constants.ANDROID_REQUEST_URL + "/chapter1/" + bookId + "?chapterId=" + chapterId;
	}

	private void sendDownloadStartedBroadcast(int total) {
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("total", total);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_STARTED);
		sendBroadcast(intent);
	}

	private void sendDownloadProgressChangedBroadcast(int count, int total, int curChapterId, boolean result) {
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("count", count);
		intent.putExtra("total", total);
		intent.putExtra("chapterId", curChapterId);
		intent.putExtra("success", result);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_PROGRESS_CHANGED);
		sendBroadcast(intent);
	}

	private void sendDownloadCompletedBroadcast(int total, ArrayList<Integer> downloadedChapterIdList, ArrayList<Integer> downloadFailedChapterIdList) {
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("total", total);
		intent.putIntegerArrayListExtra("downloadedChapterIdList", downloadedChapterIdList);
		intent.putIntegerArrayListExtra("downloadFailedChapterIdList", downloadFailedChapterIdList);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_COMPLETE);
		sendBroadcast(intent);
	}
}
