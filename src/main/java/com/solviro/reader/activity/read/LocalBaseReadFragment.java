/*
 * Loads one chapter of a book stored as a local file, splits it into pages and opens the reader at
 * a saved or requested page. onActivityCreated and onSizeChange both end in reloadContent, which
 * calls setSize and then dealContent. dealContent decodes the chapter through ChapterService,
 * paginates it with the current PageWorker and picks the starting page from the local bookmark and
 * several one-shot flags. Error states go to showErrorView, which empties pageList and draws an
 * error on the visible page view. Bookmark saves run one at a time on a single-thread executor,
 * which onDestroy shuts down.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 本地文件书籍阅读的基类，继承LocalBaseReadFragmentSuper
 */
public abstract class LocalBaseReadFragment extends LocalBaseReadFragmentSuper {

	static String TAG = LocalBaseReadFragment.class.getSimpleName();
	/** 保存页面布局的列表  */
	protected List<Page> tempPageList = new ArrayList<Page>();
	/** 保存书签用的单线程池 */
	protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	/** 保存第一个chapterId */
	protected int firstChapterID = 0;
	/** 保存最后一个chapterId */
	protected int lastChapterId = -1;
	/**
	 * Stays null unless the intent carries a "bookUri" extra that StringUtil.strNotNull accepts;
	 * bookmark lookup and saving are skipped while it is null.
	 */
	protected Uri bookUri;
	private int currPosition;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public List<Page> getTempPageList() {
		return tempPageList;
	}

	/**
	 * Indexes tempPageList by readView's current index, so the list must hold an entry at that
	 * index or List.get throws.
	 */
	public Page getCurrentPage() {
		return tempPageList.get(readView.getCurrentIndex());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 获得本地文件书籍的Uri
		 */
		String bookURIStr = getActivity().getIntent().getStringExtra("bookUri");
		if (StringUtil.strNotNull(bookURIStr)) {
			bookUri = Uri.parse(bookURIStr);
		}
		System.out.println("--->bookUri=" + bookUri);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Blocks paging through isPagingAvailable until dealContent finishes or showErrorView
		// runs.
		loading = true;
		reloadContent();
	}

	/**
	 * setSize runs first because dealContent paginates using the width and height fields.
	 */
	public void reloadContent() {
		setSize();
		dealContent();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once the fragment is destroyed, messages are refused without reaching the parent
		// handler.
		if(onDestory){
			return false;
		}
		super.handleMessage(msg);
		String data = (String) msg.obj;
		JsonUtil.getJSONObject(data);
		return true;
	}

	protected static final int GO_TO_PAY = 1;
	protected static final int GO_TO_LOGIN = 2;
	protected static final int GO_TO_OFFER = 3;
	protected boolean hasNetWorkError = false;
	protected boolean isDownloadChapterFailed = false;
	protected boolean isLastChapter = false;
	protected boolean clickChapter = false;
	protected boolean isLastPage = false;
	protected boolean isChapterLoadFinished = true;
	protected EnumErrorCodeType errorCodeType;
	protected String chapterName="";
	/** 加载章节后是否直接显示第一页 */
	protected boolean showFirstPage = false;
	/** 初始显示的页索引 */
	private int index;
	/**
	 * Returns false for chapter states 2, 3 and 4 and true once the first page view is built; any
	 * other state is treated as success.
	 */
	protected boolean dealContent() {
		isChapterLoadFinished=false;
		int chapterId = currChapterId;
		/** 解析章节的类，从文件系统中获得该书籍章节内容 */
		long s1 = System.currentTimeMillis();
		ChapterResultLocal chapterResult = ChapterService.getChapterContentLocal(bookUri, chapterId);
		long s2 = System.currentTimeMillis();
		System.out.println("--->解码耗时=" + (s2-s1));
		chapterName = chapterResult.getName();
		/** 状态码对应的就是解析步骤方法的返回的结果 */
		switch (chapterResult.getState()) {

			case 2:
				showErrorView(EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR, EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.getDesc(), chapterName);
				return false;

			// State 3 shows no error view and leaves loading unchanged, so paging stays blocked.
			case 3:
				return false;

			case 4:
				showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD,
						EnumErrorCodeType.CAN_NOT_READ_SDCARD.getDesc(), chapterName);
				return false;
			default:
				break;
			
		}
		/** 保存章节结果里的lastChapterId */
		lastChapterId = chapterResult.getLastChapterId();
		long s3 = System.currentTimeMillis();
		/** 分页获得pageList */
		pageList = PageManager.newDealContent(getCurrWorker(), chapterName, -1, chapterResult.getData(), "", width, height, vSpacing,
				fontSize, null, fontColor, theme);
		long s4 = System.currentTimeMillis();
		System.out.println("--->获得pageList耗时=" + (s4-s3));
		int position = 0;
		BookmarkLocal bookmark = null;
		if(bookUri!=null){
			/**
			 * 获得本地书签
			 */
			bookmark= LocalBookmarkService.getBookmark(bookUri.toString());
			System.out.println("--->BookmarkLocal="+bookmark);
		}
		// A bookmark counts only when it belongs to the chapter being loaded; otherwise the
		// position stays 0.
		if (bookmark != null && bookmark.getChapterId() == currChapterId) {
			position = bookmark.getPosition();
			System.out.println("书签--->position=" + position);
		}
		/** 如果该位置是0，就把index设置为0，否则去寻找index */
		index = 0;
		
		// With position 0 and isLastPage set, a 12-page chapter gives index 11, and an empty
		// pageList would give -1. A nonzero position is mapped to a page index by ReadService.
		if (position == 0) {
			/** 如果要求显示最后一页就设置为最后一页，否则是第一页,index为0 */
			if (isLastPage) {
				index = pageList.size()-1;
			} 
		} else {
			index = ReadService.getIndexByPosition(pageList, position);
		}
		// Applied after the bookmark, so a drawer selection or showFirstPage always wins. Each
		// flag is reset so it affects only one load.
		if (isChapterSelectedByDrawer) {
			index = 0;
			// 复位手动点击章节
			isChapterSelectedByDrawer = false;
		}
		
		if(showFirstPage){
			index = 0;
			// 复位已经显示了第一页
			showFirstPage = false;
		}
		System.out.println("--->初始化的 index=" + index);
		long s5 = System.currentTimeMillis();
		/** 初始化起始的时候的阅读界面 */
		readView.initFirstPageView(index);
		long s6 = System.currentTimeMillis();
		System.out.println("--->initFirstPageView耗时=" + (s6-s5));
		/** 初始的时候去掉章节信息 */
		readView.hideLogoTextAll();
		readView.hideErrorViewAll();
		// Paging is allowed again only after the first page view is ready.
		loading=false;
		return true;
	}

	/**
	 * 不在加载中时才可以翻页
	 */
	public boolean isPagingAvailable() {
		return !loading;
	}

	/**
	 * 隐藏菜单或退出自动阅读，返回是否做了处理
	 */
	public boolean hideMenu() {
		boolean hided = true;
		// 如果菜单显示则隐藏
		if (readView.isShowing()) {
			readView.dismiss();
		} else if (isAutoRead) {
			isAutoRead = false;
			showToast("退出自动阅读");
		} else {
			hided = false;
		}
		return hided;
	}

	protected void showErrorView(EnumErrorCodeType code, String title) {
		showErrorView(code, title, null, null);
	}

	protected void showErrorView(EnumErrorCodeType code, String title, String chapterTitle) {
		showErrorView(code, title, null, chapterTitle);
	}

	/**
	 * Clears pageList even when the fragment is detached. isAdded guards the getString calls and
	 * view updates. For CAN_NOT_READ_SDCARD the title is replaced by a resource string and a
	 * permission button label; other types show the given title with no button text.
	 */
	private void showErrorView(EnumErrorCodeType errorType, String title, String msg, String chapterTitle) {
		if(pageList!=null){
			pageList.clear();
		}
		/** 如果activity依旧处于存活状态的时候才加载错误页面，防止奔溃 */
		if (isAdded()) {
			ReadPageView readPageView = null;
			readView.setChapterName(chapterTitle);
			this.errorCodeType = errorType;
			String errorText = title;
			String btText = null;
			switch (errorType) {
			

			case CAN_NOT_READ_SDCARD:
				errorText = getString(R.string.can_not_read_sdcard);
				btText = getString(R.string.get_read_permission);
				break;

			default:
				break;
			}
			readPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
			// 因为没有章节内容，所以显示章节标题
			readPageView.getChapterText().setVisibility(View.VISIBLE);
			readPageView.showError(msg, true, errorText, true, btText, false, null, true);
			// Tag 0 marks the error view as the page at index 0.
			readPageView.setTag(Integer.valueOf(0));
			/** 界面初始的时候去掉 什么书籍 第几页的信息 */
			readView.hideLogoTextAll();
			/** 所有错误的界面均不支持语音阅读 */
			readView.setTTSEnabled(false);
			if (StringUtil.strNotNull(chapterTitle)) {
				readPageView.getChapterText().setText(chapterTitle);
				readPageView.getChapterText().setVisibility(View.VISIBLE);
				readPageView.getChapterText().setTextColor(fontColor);
			} else {
				readPageView.getChapterText().setVisibility(View.GONE);
			}
			loading = false;
		}
	}

	/**
	 * Changes only the page view that is visible when called.
	 */
	protected void setAutoBuyImg(boolean isAutoBuy) {
		ReadPageView readPageView = (ReadPageView) readView.getReadViewPager().getCurrentView();
		if (isAutoBuy) {
			readPageView.getError_button_2_img().setBackgroundResource(R.drawable.icon_chapter_selected);
		} else {
			readPageView.getError_button_2_img().setBackgroundResource(R.drawable.icon_chapter_unselected);
		}
	}

	/** 判断页数是空的 */
	protected boolean isNoPageList() {
		if (pageList == null || pageList.size() <= 0)
			return true;
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		readView.dismiss();
	}

	/**
	 * shutdown lets queued bookmark saves finish but rejects later updateBookMark calls.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismiss(readView.getPopActionBar());
		dismiss(readView.getPopFontWindow());
		dismiss(readView.getPopMoreWindow());
		singleThreadExecutor.shutdown();
	}

	/** 中间单击的动作 */
	public void middleSingleTap() {
		if (readView == null) {
			return;
		}
		PopupWindow fontWindow = readView.getPopFontWindow();
		if (fontWindow.isShowing()) {
			fontWindow.dismiss();
			return;
		}
		/** 如果指示条显示中 */
		PopupWindow actionWindow = readView.getPopActionBar();
		PopupWindow footerWindow = readView.getPopFooter();
		PopupWindow autoWindow = readView.getPopAutoReadWindow();
		PopupWindow popTTSWindow = readView.getPopTTSWindow();
		if (actionWindow.isShowing()) {
			LogUtil.logd(TAG, "点击中间，关闭阅读菜单");
			readView.showFullScreenAndShowStatusBar(false);
			readView.getPopFontWindow().dismiss();
			actionWindow.dismiss();
			footerWindow.dismiss();
		} else {
			LogUtil.logd(TAG, "点击中间，显示阅读菜单");
			exitBottomMenuLowProfile();
			if (isAutoRead) {
				autoWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
			} else if (isTTSOpened) {
				popTTSWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				if (mSpeechSynthesizer != null) {
					mSpeechSynthesizer.pause();
					isTTSPaused = true;
				}
			}else {
				// Outside full-screen mode the action bar is pushed down by the status bar height
				// so the bar stays visible.
				if (ConfigService.getBooleanValue("config_read_fullscreen", true)) {
					actionWindow.showAtLocation(readView, Gravity.TOP, 0, 0);
				} else {
					actionWindow.showAtLocation(readView, Gravity.TOP, 0, ReaderApplication.getInstance().getStatusBarHeight());
				}
				footerWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				readView.getPopActionBarView().setBookName(bookName);
				setDayModelStatus();
				readView.showFullScreenAndShowStatusBar(true);
			}
		}
	}

	/** 菜单关闭时的调用，恢复暂停的语音阅读 */
	public void onPopDismiss() {
		// Resumes speech only if middleSingleTap paused it, then clears the flag so a second
		// dismiss does nothing.
		enterBottomMenuLowProfile();
		if (mSpeechSynthesizer != null && isTTSPaused) {
			mSpeechSynthesizer.resume();
			isTTSPaused = false;
		}
	}

	/** 设置日夜间的图标显示方式 */
	protected void setDayModelStatus(){
		int readModel=ConfigService.getIntValue("config_read_model");
		if(readView.getPopFooterView()!=null){
			// Passes whether config_read_model equals 1.
			readView.getPopFooterView().setDayModel(readModel==1);
		}		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 保存书签
	 */
	private Runnable runnableBookmark = new Runnable() {
		@Override
		public void run() {
			// Runs on the executor thread, so it reads readView and the current page off the main
			// thread.
			if (bookUri==null||getCurrentPage() == null) {
				return ;
			}
			String content = getCurrentPage().getPageString();
			BookmarkLocal bookmark = new BookmarkLocal();
			bookmark.setBookUrl(bookUri.toString());
			bookmark.setName(content);
			bookmark.setPageNum(readView.getCurrentIndex() + 1);
			bookmark.setPosition(getCurrentPosition());
			bookmark.setChapterId(currChapterId);
			// Only the chapter id and position are stored; name and pageNum are set on the local
			// object and appear only in the log line.
			LocalBookmarkService.updateBookmark(bookmark.getBookUrl(), bookmark.getChapterId(), bookmark.getPosition());
			System.out.println("保存书签："+bookmark);
		}
	};
	
	public void updateBookMark() {
		// The single thread runs saves one after another in call order, so a later save cannot be
		// overtaken by an earlier one.
		singleThreadExecutor.execute(runnableBookmark);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu key acts like a tap in the middle of the page, toggling the reading menu.
		middleSingleTap();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("-->requestCode=" + requestCode + "-->resultCode=" + resultCode);
	}

	public void onSizeChange() {
		// Posting to readView's queue defers the reload to the UI thread instead of running it
		// inside the size-change callback.
		readView.post(new Runnable() {
			@Override
			public void run() {
				LocalBaseReadFragment.this.reloadContent();
			}
		});
	}

	/** 根据索引保存了两个PageWorker，一会用一个，另一个交换后再用 */
	private int workerIndex = 0;
	/**
	 * Two workers alternate: getCurrWorker returns workers[workerIndex], getUnuseWorker returns
	 * the other, and changeCurrWorker swaps them.
	 */
	protected PageWorker[] workers = new PageWorker[] { new PageWorker(), new PageWorker() };

	protected PageWorker getUnuseWorker() {
		int unuseIndex = workerIndex == 0 ? 1 : 0;
		return workers[unuseIndex];
	}

	/** 获得当前的PageWorker */
	protected PageWorker getCurrWorker() {
		return workers[workerIndex];
	}

	/** 交替使用worker */
	protected void changeCurrWorker() {
		workerIndex = workerIndex == 0 ? 1 : 0;
	}

	private Bitmap endAdBitmap;

	/** 获得页尾广告的图片 */
	public Bitmap getEndAdBitmap() {
		// Built once and cached. While the ad is disabled it returns null, and a later call builds
		// it once the ad is enabled. The layout is inflated, its text is set from the "btn" field
		// and it is rendered to a bitmap.
		if (endAdBitmap == null && ADService.isReadPageEndADEnable()) {
			JSONObject adJson = ADService.getReadPageEndAD();
			View adView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_read_ad, null);
			((TextView) adView.findViewById(R.id.text_ad)).setText(JsonUtil.getString(adJson, "btn"));
			endAdBitmap = BitmapUtil.loadBitmapFromView(adView);
		}
		return endAdBitmap;
	}

}
