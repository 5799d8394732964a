/*
 * Runs a low-priority background thread that repeats a bookshelf check and then sleeps DELAY
 * milliseconds, and tells the shelf screen what to do through broadcasts with action
 * "local_notify". Bound clients drive it through CheckBinder: startCheck starts a thread unless
 * one is already looping, stopCheck interrupts it, and restartCheck is refused while inTask marks
 * a check in progress. The one CheckThread reference, its run flag and the inTask and DELAY fields
 * are shared between the calling thread and the worker. A check needs a network connection and a
 * logged-in user; its shelf step compares book ids from a JSON list with local ones and adds,
 * deletes or updates books.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架的内容更新检测
 */
public class ComicShelfCheckService extends Service{
	private final String TAG = "ComicShelfCheckService";
    private CheckBinder mBinder = new CheckBinder();
	public static boolean isBind = false;
    private ExecutorService singleThreadPool;//创建单一线程的线程池
	private CheckClient  checkClient;
    /**
     * Pause between checks in milliseconds: 300000 ms is 5 minutes; a response code of "500"
     * raises it for every later sleep.
     */
    private int DELAY = 300000;
	/**
	 * Static, so this single reference is shared by every instance of the service; the start,
	 * stop, cancel and restart paths all act on whatever thread it holds.
	 */
	static CheckThread checkThread;
	/**是否有执行的任务*/
	private boolean inTask = false;

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.logi(TAG, "后台任务绑定...");
		this.isBind = true;
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logi(TAG, "后台任务创建...");
		init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logi(TAG, "后台任务销毁...");
		// Stops the worker's loop so it does not go on checking after the service is gone.
		cancelTaskThread();
	}

	private void init(){
		//创建线程池
		createThreadPool();
		checkClient = new CheckClient();

		// The thread is only created here, not started; startTaskThread finds it not alive and
		// replaces it with a new, started one.
		checkThread = new CheckThread();
	}


	/**
	 * 创建线程池
	 */
	private void createThreadPool(){
		//创建单一线程的线程池
		singleThreadPool = Executors.newSingleThreadExecutor();
	}

	/**
	 * 开始线程
	 */
	private synchronized void startTaskThread(){
		LogUtil.logi(TAG, "开启任务...");
		// A thread that is still looping is kept, so a second start does not run a second loop
		// next to the first.
		if (checkThread != null && checkThread.isAlive() && checkThread.run && !checkThread.isInterrupted()){
			return;
		}
		checkThread = new CheckThread();
		checkThread.start();
	}

	/**
	 * 取消线程
	 */
	private void cancelTaskThread(){
		LogUtil.logi(TAG, "取消任务...");
		if ( checkThread != null){
			// Clears the flag and wakes a thread asleep in Thread.sleep so that it exits.
			checkThread.setRun(false);
			checkThread.interrupt();
		}
	}

	/**
     * 停止线程
     */
    private void stopTaskThread(){
		LogUtil.logi(TAG, "停止任务...");
		if ( checkThread != null){
			// Only interrupts and leaves run set. A sleeping thread exits at once through the
			// catch in run(). A thread inside doCheck keeps the interrupt pending, so its next
			// Thread.sleep throws and it exits, unless code called from the check consumes the
			// interrupt.
			checkThread.interrupt();
		}
    }

	/**
	 * 在轮训时间内重新启动检查任务线程
	 */
	private synchronized void restartTaskThread(){
		LogUtil.logi(TAG, "重启任务1...");
		// The worker calls this listener only after its loop has ended; here it only logs.
		checkThread.setOnThreadCancelListener(
				new OnThreadCancelListener() {
					@Override
					public void onCancel() {
						LogUtil.logi(TAG,"检查线程已关闭！");
					}
				}
		);
		// TIMED_WAITING means the thread is in Thread.sleep between checks; the interrupt makes
		// run() catch InterruptedException, clear run, leave the loop and then call the listener
		// set above.
		if (checkThread.getState()== Thread.State.TIMED_WAITING){
			LogUtil.logi(TAG, "restartTaskThread...interrupt");
			checkThread.interrupt();
		}else if(checkThread.getState()== Thread.State.TERMINATED){
			LogUtil.logi(TAG, "restartTaskThread...Thread.State.TERMINATED");
			checkThread = new CheckThread();
			checkThread.setRun(true);
			checkThread.start();
		}else if(checkThread == null){
			LogUtil.logi(TAG, "restartTaskThread...checkThread=null");
			checkThread = new CheckThread();
			checkThread.setRun(true);
			checkThread.start();
		}else {
			LogUtil.logi(TAG, "restartTaskThread...checkThread!=null");
			// Any other state, such as a thread running a check or one never started, only clears
			// run, so a running loop stops after its current doCheck instead of sleeping.
			checkThread.setRun(false);
		}
	}

	/**
	 * 向书架发送刷新书籍的消息 不传bookId
	 */
	private void sendBroadCastToShelf(EnumLocalTType type){
		// 0 is sent as bookId when the message concerns no single book.
		sendBroadCastToShelf(type, 0);
	}

	/**
	 * 向书架发送刷新书籍的消息
	 */
	private void sendBroadCastToShelf(EnumLocalTType type,int bookId){
		LogUtil.logi(TAG, "推送信息给书架："+type.getDesc());
		final Intent intent = new Intent();
		// The type extra carries the EnumLocalTType value and bookId the book concerned.
		intent.setAction("local_notify");
		intent.putExtra("type", type.getValue());
		intent.putExtra("bookId", bookId);
		sendBroadcast(intent);
	}


	/**
	 * 书章节目录信息
	 */
	class BookCatalogInfo{
		private int count;
		private String catalogStr;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public String getCatalogStr() {
			return catalogStr;
		}
		public void setCatalogStr(String catalogStr) {
			this.catalogStr = catalogStr;
		}
	}

	/**
	 * 后台线程
	 */
	class CheckThread extends Thread {
		private OnThreadCancelListener mOnThreadCancelListener;
		private boolean run = true;
		/**
		 * Applied by the worker to itself at the start of run().
		 */
		private int mOSPriority = android.os.Process.THREAD_PRIORITY_LOWEST;

		public void setOnThreadCancelListener(OnThreadCancelListener onThreadCancelListener) {
			this.mOnThreadCancelListener = onThreadCancelListener;
		}

		public CheckThread() {
		}

		@Override
		public void run() {
			// 设置线程的优先级
			android.os.Process.setThreadPriority(mOSPriority);
			LogUtil.logi(TAG,
					String.format("线程开始运行，线程id=%d....",
							Thread.currentThread().getId()));
			LogUtil.logi(TAG, String.format("run="+run));
			// run is cleared by setRun(false) from another thread or by an interrupted sleep; the
			// loop ends at the next test of the flag.
			while (run){
				try {
					LogUtil.logi(TAG,
							String.format("后台任务开始执行，执行线程id=%d.....................................",
									Thread.currentThread().getId()));
					doCheck();
					// Skips the sleep when the flag was cleared during the check, so a cancel
					// takes effect without waiting DELAY.
					if (!run) {
						LogUtil.logi(TAG, "线程在执行完doCheck被中断！！！！");
						break;
					}
					LogUtil.logi(TAG,
							String.format("本次任务结束..................................................................."));
					// An interrupt during this sleep lands in the catch below, which ends the loop
					// rather than starting the next check early.
					Thread.sleep(DELAY);
				} catch (InterruptedException e) {
					run = false;
					LogUtil.logi(TAG, "线程被中断！！！！");
				} finally {
					// Reset on every pass, including an interrupted sleep, so restartCheck is not
					// blocked by a check that ended early.
					inTask = false;
				}
			}
			inTask = false;
			// Set only by restartTaskThread; threads started by startTaskThread run without one.
			if ( mOnThreadCancelListener != null ){
				mOnThreadCancelListener.onCancel();
			}
			LogUtil.logi(TAG,
					String.format("线程id=%d，运行结束...",
							Thread.currentThread().getId()));
		}

		private void doCheck() {
			//没有可用网络不检查
			if ( !ReaderApplication.getInstance().isNetworkConnected() ){
				LogUtil.logi(TAG, "没有网络连接，退出本次后台任务。 ");
				return;
			}

			// From here until the end of doCheck, or the finally in run(), restartCheck refuses to
			// act.
			inTask = true;
			if (!run) {
				LogUtil.logi(TAG, "线程在执行完checkClintInfoIsUpdate被中断！！！！");
				return;
			}

			if (isLogin()) {
				//检查书架内容是否有更新
				checkBookShelf();
				if (!run) {
					LogUtil.logi(TAG, "线程在执行完checkBookShelf被中断！！！！");
				}
			}else {
				LogUtil.logi(TAG, "用户未登录，不需要检查更新书架。 ");
			}
			inTask = false;
		}

		private void checkBookShelf() {
			LogUtil.logi(TAG, "开始检查书架内容是否有更新...");
			JSONArray cartoonList ;
			String responseStr = null;
			if (StringUtil.strIsNull(responseStr)){
				LogUtil.logi(TAG, "responseStr is null");
				sendBroadCastToShelf(EnumLocalTType.RELOAD_COMIC_FROM_DB);
				return;
			}
			LogUtil.logi(TAG, responseStr);
			JSONObject responseJson =JsonUtil.getJSONObject(responseStr);
			if ( responseJson == null ){
				LogUtil.logi(TAG, "error........checkBookShelf");
				return;
			}
			JSONObject dataJson = JsonUtil.getJSONObject(
					responseJson, "data");
			// Only status 1 with a data object counts as success; every other response goes to the
			// error branch below.
			int status = JsonUtil.getInt(responseJson, "status");
			if (status == 1 && dataJson != null) {
				if (dataJson.has("cartoonList")) {
					cartoonList = JsonUtil.getJSONArray(
							dataJson, "cartoonList");
					// An empty list is read as no change: nothing is deleted and the shelf is told
					// no reload is needed.
					if ( cartoonList == null || cartoonList.length() == 0){
						LogUtil.logi(TAG, "书架内容没有变化，不需要处理。");
						sendBroadCastToShelf(EnumLocalTType.RELOAD_COMIC_NO_NEED);
						return;
					}

					//新书架的bookId列表
					List<Integer> newBookIdsList = new ArrayList<>();
					JSONObject itemJson ;
					//添加所有新的bookId
					for (int i=0;i<cartoonList.length(); i++){
						itemJson = JsonUtil.getJSONObject(cartoonList, i);
						// Unreadable items add no id, so a local book listed only by such an item
						// counts as removed and is deleted below.
						if (itemJson == null){
							continue;
						}
						newBookIdsList.add(JsonUtil.getInt(itemJson, "id"));
					}

					//开始处理本地书架
					LogUtil.logi(TAG, "开始处理旧书架中应该删除掉的书");
					List<Integer> oldBookIdsList = ComicService.listBookShelfIds();

					// Deletions run before additions; for example, local ids [1, 2, 3] and server
					// ids [2, 3, 4] delete 1 here, add 4 below and compare notify counts for 2 and
					// 3.
					for (Integer bid : oldBookIdsList) {
						if (bid != null){
							//如果原来的书多了本，现在就删除
							if ( !newBookIdsList.contains(bid) ){
								LogUtil.logi(TAG, "更新书架，从本地删除book id="+bid);
								ComicService.delBook(bid);
							}
						}
					}
					LogUtil.logi(TAG, "处理旧书架中应该删除掉的书  处理完毕");

					//处理更新的书架内容 将查询出的数据存入本地数据库
					LogUtil.logi(TAG, "开始处理更新书");
					LogUtil.logi(TAG, "本地书架="+oldBookIdsList.toString());
					LogUtil.logi(TAG, "网络书架  ="+newBookIdsList.toString());
					Comic comic;
					int bookId;
					for (int i=0; i<cartoonList.length() ; i++) {
						comic = ComicService.getComic(JsonUtil.getJSONObject(cartoonList, i));
						if (comic == null){
							continue;
						}

						bookId = comic.getComicId();
						//如果书籍在旧书架中不存在，就添加
						if (!oldBookIdsList.contains(bookId)) {
							LogUtil.logi(TAG, "处理新书 添加书bookId=" + bookId  + " 到书架");
							ComicService.addBookToShelf(comic);
						} else {
							// Only a different notify count triggers a database update; equal
							// counts leave the stored book untouched.
							Comic oldComic = ComicService.getComic(bookId);
							if ( oldComic != null && oldComic.getNotifyNum() != comic.getNotifyNum() ){
								LogUtil.logi(TAG, "更新书籍更新章节数 更新书bookId=" + bookId
										+ "，NotifyNum=" + comic.getNotifyNum());
								//如果书籍章节有更新，就刷新并提示更新
								ComicService.updateBookNotify(bookId, comic.getNotifyNum());
							}
						}
					}

					//刷新书架
					sendBroadCastToShelf(EnumLocalTType.RELOAD_COMIC_FROM_DB);
					LogUtil.logi(TAG, "处理更新书 处理完毕");
					LogUtil.logi(TAG, "newBookIdsList=" + newBookIdsList.toString());
				}

				if (!run) {
					LogUtil.logi(TAG, "线程在执行完checkShelfList被中断！！！！");
				}
			} else {
				Log.d("ComicShelfCheckService", "--->检查书架时异常");
				// Runs on any non-success status, before the code is looked at.
				ComicService.delBookAll(true);
				//发消息 让书架切换引导页面/刷新页面
				sendBroadCastToShelf(EnumLocalTType.COMIC_SHOW_EMPTY);

				String statsuCode = JsonUtil.getString(responseJson, "code");
				if (!TextUtils.isEmpty(statsuCode)) {
					// This code also logs the user out and repeats the empty-shelf broadcast.
					if (statsuCode.equals("ac-62")) {
						Log.d("ComicShelfCheckService", "--->检查书架时用户未登录");
						ReaderApplication.getInstance().logout(true);
						sendBroadCastToShelf(EnumLocalTType.COMIC_SHOW_EMPTY);
					} else if ("500".equals(statsuCode)) {
						// 20 * 60 * 1000 = 1,200,000 ms; nothing shown resets the field to 300000,
						// so later sleeps keep this length.
						DELAY = 20 * 60 * 1000;//20分钟
					}
				}
			}
		}

		public void setRun(boolean run) {
			this.run = run;
		}
	}

	/**
	 * 判断是否登录
     */
	private boolean isLogin(){
		return ReaderApplication.getInstance().userIsLogin();
	}


	interface OnThreadCancelListener{
		void onCancel();
	}

	public class CheckBinder extends Binder{
		/**
		 * 开始检查
		 */
		public void startCheck(){
			try {
				// Exceptions from starting the thread are printed and swallowed, so the caller
				// never sees them.
				ComicShelfCheckService.this.startTaskThread();
			}catch (Exception e){
				e.printStackTrace();
			}
			LogUtil.logi("TAG", "startCheck() executed...");
		}

		/**
		 * 停止检查
		 */
		public void stopCheck(){
			stopTaskThread();
		}

		/**
		 * 重启检查线程
		 */
		public void restartCheck(){
			//正在更新时，不能重启
			if ( inTask ){
				// A restart asked for during a check is dropped, not queued; the caller has to ask
				// again later.
				LogUtil.logi(TAG, "更新任务中，直接返回等更新完通知...");
				return;
			}

			restartTaskThread();
		}
	}
}
