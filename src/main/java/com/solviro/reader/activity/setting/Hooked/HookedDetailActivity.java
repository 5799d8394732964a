/*
 * Shows one chapter of a chat-style story one line at a time, with a toolbar, a chapter-list cover
 * overlay, a one-time guide overlay and a share popup. onCreate reads the book, chapter and resume
 * position from the Intent and starts background StringSyncThread requests; each request carries a
 * WHAT_ code, and handleMessage switches on that code to handle the JSON reply on the UI thread.
 * BindHookedBookData fills diaList with every line, and currList with what is on screen: an
 * "empty" placeholder, the lines read so far, then the shared footerInfo row. Taps
 * (updateListView) and the auto-read thread both call updateHookedListData, which reveals the next
 * line and saves a bookmark. The footer buttons load the next chapter, open reviews or send a
 * like.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HookedDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
		HookedRecycleAdapter.FooterClickListener, HookedRecyclerView.onLongClickListener, HookedRecyclerView.onScrollTopListener,
		HookedRecyclerView.onSimpleClickListener,ErrorView.IErrorViewListener{

	/**
	 * Taken from the Intent. chapterId is overwritten with the server's chapterId each time a
	 * chapter is bound, so later requests use the chapter actually on screen.
	 */
	int bookId, chapterId;

	/**
	 * Created on the first long press in longClickAutoRead, then only suspended or resumed; onStop
	 * ends it and drops the reference, so the next long press builds a new one.
	 */
	private  AutoReadThread autoReadThread;

	/**
	 * Codes handed to each StringSyncThread so handleMessage can tell which request a reply
	 * belongs to.
	 */
	public final static int WHAT_DIALOG_BOOK_DETAIL = 0x20;
	public final static int WHAT_DIALOG_BOOK_CHAPTER = 0x21;
	public final static int WHAT_DIALOG_BOOK_NEXT = 0x22;
	public final static int WHAT_DIALOG_BOOK_GOOD = 0x23;

	/**
	 * Request code for the login screen opened when a logged-out user taps like.
	 */
	public final static int RESULT_HOOKED_GOOD = 0x24;

	/**
	 * On this code handleMessage reveals one more line without reading the message body.
	 */
	public final static int WHAT_AUTOREAD_DATA = 0x25;
	HookedRecyclerView hd_recyclerView;
	HookedRecycleAdapter hd_recyclerAdapter;
	ProgressBar progressBar;
	//下章、点赞
	JSONObject footerInfo = new JSONObject();
	private TextView bookTitleTv, chapterTv;
	private LinearLayout coverClick;

	private String bookName;

	private ShareBookView shareBookView;

	private ImageView topBtn, pauseBtn,cover_img;

	private View toolBar, coverView, guideView;

	private PopupWindow sharePopupWindow;
	private ErrorView errorView;



	private TextView cover_name, cover_author, cover_chapter, cover_count;
	private RelativeLayout cover_start;
	private CoverListAdapter coverAdapter;
	private ListView cover_listView;
	/**
	 * Speaker data for the adapter. The adapter holds this same list object, so any replacement of
	 * the field must also be set on the adapter.
	 */
	private List<JSONObject> roleList = new ArrayList<>();
	/**
	 * diaList holds every line of the chapter and currList only the rows on screen. Both are
	 * mutated in place by most paths and replaced only when a next chapter arrives.
	 */
	List<JSONObject> diaList = new ArrayList<>(), currList = new ArrayList<>();
	/**
	 * Non-volume entries of the chapter list, in the same order as the cover ListView rows, so a
	 * row position indexes straight into it.
	 */
	List<JSONObject> chapterList;

	private StringSyncThread bookDetailThread, bookNextChapterThread, bookGoodThread,
			bookChapterThread;


	/**
	 * Time of the last tap that was accepted; 0 means no tap yet. updateListView ignores taps that
	 * come within 300 ms of this.
	 */
	long lastUpdateMillis = 0;

	/**
	 * Position in diaList of the last line shown. It starts from the Intent's "position" extra or
	 * a saved bookmark, and a value past the end is clamped when a chapter is bound.
	 */
	public int index = 0;
	private int time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hooked_detail);

		// Missing extras read as 0; a chapterId of 0 makes initListData leave the chapterId query
		// out.
		bookId = getIntent().getIntExtra("bookId", 0);
		chapterId = getIntent().getIntExtra("chapterId", 0);
		bookName = getIntent().getStringExtra("bookName");
		index = getIntent().getIntExtra("position", 0);

		toolBar = findViewById(R.id.hooked_toolbar);
		toolBar.findViewById(R.id.hooked_toolbar_back).setOnClickListener(this);
		findViewById(R.id.hooked_toolbar_share).setOnClickListener(this);
		bookTitleTv = (TextView) findViewById(R.id.hooked_toolbar_name);
		chapterTv = (TextView) findViewById(R.id.hooked_toolbar_chapter);

		setToolBarHeight(findViewById(R.id.root), toolBar);
		bookTitleTv.setText(bookName);
		coverClick = (LinearLayout) findViewById(R.id.hooked_toolbar_cover);
		coverClick.setOnClickListener(this);
		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);
		setLoadingView(findViewById(R.id.root));
		initView();
//init data
		initListData(bookId, chapterId);
		// Runs in parallel with the chapter request; each reply is handled on its own, so they may
		// arrive in either order.
		initCoverListData(bookId);

		//推荐书操作
		shareBookView = new ShareBookView(this);
		// The cancel button inside the popup is routed through onClick, which dismisses the popup.
		shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
		sharePopupWindow = new PopupWindow(shareBookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup.
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setFocusable(true);
		sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the popup window does not stay attached after the activity is gone.
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
		}
	}

	/**
	 * Shows the loading view and requests one chapter. The path is the bookId, plus a chapterId
	 * query when one is given. For example, bookId 12 with chapterId 0 gives ".../chapter1/12",
	 * and with chapterId 34 gives ".../chapter1/12?chapterId=34". The reply is handled under
	 * WHAT_DIALOG_BOOK_DETAIL, which hides the loading view again.
	 */
	final void initListData(int bookId, int chapterId) {
		loading();
StringBuffer sb = new StringBuffer(bookId+"");
		if(chapterId!=0){
			sb.append("?chapterId=");
			sb.append(chapterId);
		}
		bookDetailThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG+ "/chapter1/"+sb.toString(),
				WHAT_DIALOG_BOOK_DETAIL);

		bookDetailThread.execute(new EnumMethodType[0]);
	}
	/**
	 * Requests the chapter next to the given one. bookId 12, chapterId 34 and isNext true give
	 * ".../chapter2/12/34?next=true". The reply goes to WHAT_DIALOG_BOOK_NEXT.
	 */
	private void getNextChapterData(int bookId, int chapterId,boolean isNext) {
		StringBuffer sb = new StringBuffer(bookId+"");

		if(chapterId!=0){
			sb.append("/");
			sb.append(chapterId);
		}
		bookNextChapterThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG + "/chapter2/"+sb.toString()+"?next="+isNext,
				WHAT_DIALOG_BOOK_NEXT);
		bookNextChapterThread.execute(new EnumMethodType[0]);
	}
	/**
	 * Sends the flag as the "good" query value; footerClick passes the opposite of hasBeenGood, so
	 * each tap toggles the like state.
	 */
	private void getLikeData(int chapterId,boolean cancel) {
		bookGoodThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG+ "/chapter/"+chapterId+"/good?good="+cancel,
				WHAT_DIALOG_BOOK_GOOD);

		String  asd = Constants.ANDROID_URL_DIALOG+ "/chapter/"+chapterId+"/good?good="+cancel;
		bookGoodThread.execute(new EnumMethodType[0]);
	}
	/**
	 * Loads the book's chapter list and cover details. It is called at start, whenever the cover
	 * opens and before a next chapter is loaded.
	 */
	private void initCoverListData(int bookId) {
		bookChapterThread = new StringSyncThread(handler, Constants.ANDROID_URL_DIALOG+ "/book/"+bookId+"/chapter", WHAT_DIALOG_BOOK_CHAPTER);
		bookChapterThread.execute(new EnumMethodType[0]);
	}
	private void initView() {
		hd_recyclerView = (HookedRecyclerView) findViewById(R.id.hooked_detail_rlist);
		hd_recyclerView.setItemAnimator(new DefaultItemAnimator());
		//得到LinearLayoutManager对象，并让recyclerview控件使用它
		LinearLayoutManager layoutmanage = new LinearLayoutManager(this);
		layoutmanage.setOrientation(LinearLayoutManager.VERTICAL);
		layoutmanage.setStackFromEnd(false);
		hd_recyclerView.setLayoutManager(layoutmanage);
		hd_recyclerView.setOnSimpleClickListener(this);
		hd_recyclerView.setonLongClickListener(this);
		hd_recyclerView.setOnScrollTopListener(this);

		// While the loading view is up, every touch is swallowed so no tap can advance a
		// half-loaded chapter. Otherwise the event is fed to the list's gesture detector, and
		// false is returned so normal scrolling still happens.
		hd_recyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (HookedDetailActivity.this.loadingView.getVisibility() == View.VISIBLE)
					return true;
				else {
					hd_recyclerView.getmDetector().onTouchEvent(event);
					return false;
				}
			}
		});
		// The adapter keeps references to currList and roleList rather than copies, which is why
		// in-place changes show up after a notify.
		hd_recyclerAdapter = new HookedRecycleAdapter(this, currList, roleList);

		hd_recyclerView.setAdapter(hd_recyclerAdapter);

		hd_recyclerAdapter.setFooterClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.hooked_detail_progressBar);

		int process = getIntent().getIntExtra("progress", 0);
		progressBar.setProgress(process);

		pauseBtn = (ImageView) findViewById(R.id.hooked_detail_pause);
		pauseBtn.setOnClickListener(this);
		topBtn = (ImageView) findViewById(R.id.hooked_detail_top);
		topBtn.setOnClickListener(this);


		coverView = findViewById(R.id.activity_hooked_detail_cover);
		cover_listView = (ListView) coverView.findViewById(R.id.hooked_cover_list);
		// Clears the lists in place instead of replacing them, so the adapter's references stay
		// valid. index is reset to 0 so the chosen chapter starts from its first line.
		cover_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowOrHideCoverView(false);
				currList.clear();
				diaList.clear();
				roleList.clear();
				index = 0;
				errorView.setVisibility(View.INVISIBLE);
				initListData(bookId, JsonUtil.getInt(chapterList.get(position), "chapterId"));

			}
		});

		cover_name = (TextView) coverView.findViewById(R.id.hooked_cover_name);
		cover_author = (TextView) coverView.findViewById(R.id.hooked_cover_author);
		cover_chapter = (TextView) coverView.findViewById(R.id.hooked_cover_chapter);
		cover_count = (TextView) coverView.findViewById(R.id.hooked_cover_count);
		cover_img = (ImageView) coverView.findViewById(R.id.hooked_cover_img);
		cover_start = (RelativeLayout) coverView.findViewById(R.id.hooked_cover_start);
		cover_start.setOnClickListener(this);

		guideView = findViewById(R.id.activity_hooked_detail_guide);
		guideView.findViewById(R.id.hooked_guide_close).setOnClickListener(this);
	}


	@Override
	public void onStop() {
		super.onStop();
		if(autoReadThread!=null){
			autoReadThread.setAlive(false);
			autoReadThread = null;
			pauseBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every reply body is parsed as a JSON string before the switch; the auto-read case does
		// not use it.
		JSONObject object = JsonUtil.getJSONObject((String) msg.obj);
		switch (msg.what) {
			case WHAT_DIALOG_BOOK_DETAIL:
				if (JsonUtil.getBoolean(object, "result")) {
					BindHookedBookData(object);
				} else {
					errorView.setVisibility(View.VISIBLE);
				}
				disLoading();
				break;
			case WHAT_DIALOG_BOOK_CHAPTER:
				// Rebuilt on each reply, so after a failed reply it stays empty.
				chapterList = new ArrayList<>();
				if (JsonUtil.getBoolean(object, "result")) {
					cover_name.setText(JsonUtil.getString(object, "bookName"));
					cover_author.setText("文/ " + JsonUtil.getString(object, "bookAuthor"));
					cover_count.setText("浏览 " + JsonUtil.getString(object, "visitorCount"));
					cover_chapter.setText("共" + JsonUtil.getString(object, "chapterCount") + "章");

					String iconUrl = JsonUtil.getString(object, "iconUrl");
					if (StringUtil.strNotNull(iconUrl)) {
						// A relative icon path is joined to a fixed image host; absolute URLs are
						// used as they are.
						if(!iconUrl.startsWith("http")){
							iconUrl = "https://img.reader.example"+iconUrl;
						}
						ImageLoader.getInstance().displayImage(iconUrl, cover_img, ImageLoaderOptUtils
								.getBookCoverOpt());
					}else{
						cover_img.setImageResource(R.drawable.default_cover);
					}

					JSONObject content = JsonUtil.getJSONObject(object, "list");
					JSONArray contentArr = JsonUtil.getJSONArray(content, "content");
					if (contentArr != null && contentArr.length() != 0) {
						for (int i = 0; i < contentArr.length(); i++) {
							JSONObject item = JsonUtil.getJSONObject(contentArr, i);
							try {
								// Entries flagged "volume" are left out. An entry with no "volume"
								// key throws, is logged and skipped, and the loop goes on. Each
								// kept entry rebuilds the adapter over the same chapterList, so
								// after the loop the cover shows every kept entry.
								if (!item.getBoolean("volume")) {
									chapterList.add(JsonUtil.getJSONObject(contentArr, i));
									coverAdapter = new CoverListAdapter(this, chapterList);
									cover_listView.setAdapter(coverAdapter);
									coverAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Share data for the popup, built from this reply and paired with the
					// chapterId that is current when the reply arrives.
					JSONObject shareJson = new JSONObject();
					try {
						shareJson.put("bookId", bookId);
						String iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
						if(StringUtil.strNotNull(iconUrlSmall)){
							if(!iconUrlSmall.startsWith("http")){
								iconUrlSmall = "https://img.reader.example"+iconUrlSmall;
							}
							shareJson.put("iconUrlSmall", iconUrlSmall);
						}

						shareJson.put("name", JsonUtil.getString(object, "bookName"));
						shareJson.put("introduce", JsonUtil.getString(object, "introduce"));
						shareJson.put("authorName", JsonUtil.getString(object, "bookAuthor"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					shareBookView.setListener(new ShareBookListener(this,shareJson,chapterId));

				}
				break;
			case WHAT_DIALOG_BOOK_NEXT:
				if (JsonUtil.getBoolean(object, "result")) {
					diaList = new ArrayList<>();
					roleList = new ArrayList<>();
					currList = new ArrayList<>();
					HookedBookmark hookedBookmark = BookmarkService.getHookedBookmark(JsonUtil.getInt(object, "chapterId"));
					if (hookedBookmark != null) {
						index = hookedBookmark.getPosition();
						progressBar.setProgress(hookedBookmark.getProgress());
					}
					else{
						index = 0;
						progressBar.setProgress(0);
					}
					// The adapter keeps the lists it was given, so it gets the new chapter's ones.
					hd_recyclerAdapter.itemList = currList;
					hd_recyclerAdapter.roleList = roleList;
					BindHookedBookData(object);
				} else {
					try {
						footerInfo.put("hasBeenLast", true);
						hd_recyclerAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case WHAT_AUTOREAD_DATA:
				updateHookedListData();
				break;
			case WHAT_DIALOG_BOOK_GOOD:
				if (JsonUtil.getBoolean(object, "result")) {
					// Remembers the server's like state, so the next tap sends the opposite flag.
					hasBeenGood = JsonUtil.getBoolean(object, "GoodCancel");
					try {
						footerInfo.put("GoodCancel", JsonUtil.getBoolean(object, "GoodCancel"));
						footerInfo.put("good", JsonUtil.getInt(object, "good"));
						hd_recyclerAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				}

				break;
		}
		return super.handleMessage(msg);
	}

	private void BindHookedBookData(JSONObject object) {
		chapterId = JsonUtil.getInt(object, "chapterId");
		chapterTv.setText("第" + JsonUtil.getInt(object, "chapterIndex") + "章 | 共" + JsonUtil.getInt(object, "chapterCount") + "章");
		JSONArray diaArr = JsonUtil.getJSONArray(object, "diaList");
		if (diaArr != null) {
			for (int i = 0; i < diaArr.length(); i++) {
				diaList.add(JsonUtil.getJSONObject(diaArr, i));
			}
			if (index >= diaArr.length()) {
				index = diaArr.length() - 1;
			}

			JSONObject emptyObj = new JSONObject();
			try {
				emptyObj.put("empty", true);
				currList.add(0, emptyObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i <= index; i++) {
				currList.add(JsonUtil.getJSONObject(diaArr, i));
			}

			JSONArray roleArr = JsonUtil.getJSONArray(object, "roleList");
			if (roleArr != null) {
				for (int i = 0; i < roleArr.length(); i++) {
					roleList.add(JsonUtil.getJSONObject(roleArr, i));
				}
			}
			hd_recyclerAdapter.notifyDataSetChanged();
			hd_recyclerView.scrollToPosition(currList.size() - 1);

			try {
				footerInfo.put("footer", true);
				footerInfo.put("GoodCancel", JsonUtil.getBoolean(object, "GoodCancel"));
				hasBeenGood = JsonUtil.getBoolean(object, "GoodCancel");
				footerInfo.put("replyCount", JsonUtil.getInt(object, "replyCount"));
				footerInfo.put("good", JsonUtil.getInt(object, "good"));
				// A nextChapterId of -1 marks this chapter as the last one.
				footerInfo.put("hasBeenLast", JsonUtil.getInt(object, "nextChapterId") == -1 ? true : false);
				// The footer row stays hidden until updateHookedListData reaches the end of the
				// chapter.
				footerInfo.put("visible", false);
				// footerInfo is the same object reused for every chapter and is always added last,
				// so new lines can be inserted just before it.
				currList.add(currList.size(), footerInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hooked_detail_pause:
				// Toggles auto-reading and shows the button only while it runs.
				if (autoReadThread.isSuspend()) {
					pauseBtn.setVisibility(View.VISIBLE);
					autoReadThread.setSuspend(false);
				} else {
					autoReadThread.setSuspend(true);
					pauseBtn.setVisibility(View.INVISIBLE);
				}

				break;
			case R.id.hooked_detail_top:
				// Auto-reading is paused before jumping to the top, so it does not pull the list
				// back down.
				if(autoReadThread!=null&&autoReadThread.isAlive()){
					autoReadThread.setSuspend(true);
					pauseBtn.setVisibility(View.INVISIBLE);
				}
				if (hd_recyclerAdapter != null)
					hd_recyclerView.scrollToPosition(0);
				break;
			case R.id.hooked_cover_start:
				ShowOrHideCoverView(false);
				break;
			case R.id.hooked_guide_close:
				ShowOrHideGuideView(false);
				break;
			case R.id.btn_share_cancel:
				if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
					sharePopupWindow.dismiss();
				}
				break;
			case R.id.hooked_toolbar_back:
				// index is reset before the activity finishes.
				index = 0;
				finish();
				break;
			case R.id.hooked_toolbar_cover:
				// The chapter list is refetched each time the cover opens.
				initCoverListData(bookId);
				ShowOrHideCoverView(true);
				break;
			case R.id.hooked_toolbar_share:
				showShareBookBottomBar();
				break;
		}
	}


	@Override
	public void updateListView() {
		if(lastUpdateMillis==0){
			lastUpdateMillis = new Date().getTime();
			updateHookedListData();
		}else{
			long clickMillis = new Date().getTime();
			if((clickMillis-lastUpdateMillis)>300){
				lastUpdateMillis = clickMillis;
				if(autoReadThread!=null&&autoReadThread.isAlive()){
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					autoReadThread.setSuspend(true);
					pauseBtn.setVisibility(View.INVISIBLE);
				}
				updateHookedListData();
			}
		}
	}

	/**
	 * Advances index by one. When index equals diaList.size() the chapter is finished:
	 * auto-reading pauses and the footer is shown. Beyond that nothing is added. Otherwise the
	 * line at index is revealed.
	 */
	final void updateHookedListData(){
		index++;
		if (index <= diaList.size()) {
			if (index > diaList.size() - 1) {
				if(autoReadThread!=null&&autoReadThread.isAlive()){
					autoReadThread.setSuspend(true);
					pauseBtn.setVisibility(View.INVISIBLE);
				}
				try {
					footerInfo.put("visible", true);
					hd_recyclerAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// The guide overlay appears once, at the 20th line, and the config flag keeps it
				// from appearing again.
				if (index == 20 && (boolean) ConfigService.getBooleanValue("firstHooked", true)) {
					ShowOrHideGuideView(true);
					ConfigService.saveValue("firstHooked", false);
				}
				if (toolBar.getVisibility() == View.VISIBLE)
					ShowOrHideTopBar(false);
				toolBar.setVisibility(View.GONE);
				// Progress is the index as a share of the last index. With 11 lines and index 5
				// this is 5 / 10 * 100 = 50.
				double d = (((double) index) / (diaList.size() - 1)) * 100;
				progressBar.setProgress((int) d);
				// The bookmark is saved on every revealed line, so reopening the chapter resumes
				// here.
				BookmarkService.updateHookedBookmark(bookId, chapterId, index, (int) d);
				// Lines are only inserted once a chapter has been bound, which puts the footer at
				// the end.
				if (currList.size() != 0) {
					// Inserting at size - 1 puts the line above the footer. After the insert, the
					// new line sits at size - 2, the position reported to the adapter.
					currList.add(currList.size() - 1, diaList.get(index));
					hd_recyclerView.scrollToPosition(currList.size() - 1);
					hd_recyclerAdapter.notifyItemInserted(currList.size() - 2);
				}
			}
		}
	}
	@Override
	public void longClickAutoRead() {
		if(index<diaList.size()-1){
		if (autoReadThread == null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			pauseBtn.setVisibility(View.VISIBLE);
			autoReadThread = new AutoReadThread(){
				@Override
				public void run() {
					while(isAlive){
						// A suspended thread blocks in wait() on its own object, so it only
						// resumes once that same object is notified or interrupted.
						if(isSuspend){
							synchronized (autoReadThread){
								try {
									autoReadThread.wait();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}else {
							AutoReadMethod();
						}
					}
					return;
				}
			};
			autoReadThread.start();
		} else {
			if(autoReadThread.isSuspend()){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				pauseBtn.setVisibility(View.VISIBLE);
				autoReadThread.setSuspend(false);
			}else{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				autoReadThread.setSuspend(true);
				pauseBtn.setVisibility(View.INVISIBLE);
			}
		}
		}
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}


	/**
	 * Runs on the auto-read thread. It asks the UI thread, through handler, to reveal the next
	 * line, then sleeps for a time set by that line's length: 500 ms plus 170 ms per character
	 * under 15 characters, or 130 ms per character otherwise. A 10-character line gives 500 + 1700
	 * = 2200 ms and a 20-character line gives 500 + 2600 = 3100 ms. Missing content, including the
	 * end of the chapter, gives 500 ms.
	 */
	final void AutoReadMethod() {
		JSONObject diaObj;
		String content;
		try {
			if (index < diaList.size()) {
				diaObj = index + 1 < diaList.size() ? diaList.get(index + 1) : new JSONObject();
				LogUtil.logi("====",diaObj.toString());
				content = JsonUtil.getString(diaObj, "content");
				int time = 500;
				if (StringUtil.strNotNull(content)) {
					if (content.length() < 15) {
						time += content.length() * 170;
					} else {
						time += content.length() * 130;
					}

				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateHookedListData();
					}
				}, 10);
				// Thread.sleep is static, so it pauses the calling thread, which is the auto-read
				// thread here.
				autoReadThread.sleep(time);
			}
			LogUtil.logi("====gettime",getTime()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showTopBar() {
		if (toolBar.getVisibility() == View.GONE) {
			ShowOrHideTopBar(true);
			toolBar.setVisibility(View.VISIBLE);
		}
		if(autoReadThread!=null&&!autoReadThread.isSuspend()){
			autoReadThread.setSuspend(true);
			pauseBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only animates the bar and switches fullscreen off while the bar is showing; callers set the
	 * bar's visibility.
	 */
	public void ShowOrHideTopBar(boolean show) {
		setFullScreen(!show);
		TranslateAnimation myAnimation_Translate;
		if (show) {
			myAnimation_Translate = (TranslateAnimation) AnimationUtils.loadAnimation(HookedDetailActivity.this, R.anim.read_top_in);
		} else {
			myAnimation_Translate = (TranslateAnimation) AnimationUtils.loadAnimation(HookedDetailActivity.this, R.anim.read_top_out);
		}
		toolBar.startAnimation(myAnimation_Translate);
	}

	/**
	 * 更新设置的 window 全屏 or 非全屏模式
	 *
	 * @param enable 是否使用全屏
	 */
	protected void setFullScreen(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Fullscreen is set through the window attributes. LAYOUT_NO_LIMITS lets content reach
			// past the screen decorations while in fullscreen.
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Slides the chapter overlay in or out and disables the dialog list and the share and back
	 * buttons while it is shown.
	 */
	public void ShowOrHideCoverView(boolean show) {
		TranslateAnimation myAnimation_Translate;
		if (show) {
			myAnimation_Translate = (TranslateAnimation) AnimationUtils.loadAnimation(HookedDetailActivity.this, R.anim.read_top_in);
		} else {
			myAnimation_Translate = (TranslateAnimation) AnimationUtils.loadAnimation(HookedDetailActivity.this, R.anim.read_top_out);
		}
		coverView.startAnimation(myAnimation_Translate);
		hd_recyclerView.setEnabled(!show);
		findViewById(R.id.hooked_toolbar_share).setEnabled(!show);
		findViewById(R.id.hooked_toolbar_back).setEnabled(!show);
		coverView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		hd_recyclerView.setFocusable(!show);
	}
	/**
	 * Fades the guide overlay in or out, blocking the same controls as the cover overlay.
	 */
	public void ShowOrHideGuideView(boolean show) {
		AlphaAnimation myAnimation_Translate;
		if (show) {
			myAnimation_Translate = (AlphaAnimation) AnimationUtils.loadAnimation(HookedDetailActivity.this, R.anim.activity_anim_zero_one);
		} else {
			myAnimation_Translate = (AlphaAnimation) AnimationUtils.loadAnimation(HookedDetailActivity.this, R.anim.activity_anim_one_zero);
		}
		guideView.startAnimation(myAnimation_Translate);
		hd_recyclerView.setEnabled(!show);
		findViewById(R.id.hooked_toolbar_share).setEnabled(!show);
		findViewById(R.id.hooked_toolbar_back).setEnabled(!show);
		guideView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		hd_recyclerView.setFocusable(!show);
	}

	/**
	 * Toggles the share popup at the bottom of the window.
	 */
	public void showShareBookBottomBar() {
		if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
			sharePopupWindow.dismiss();
		} else {
			sharePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Whether the current chapter is liked, according to the server's GoodCancel value.
	 */
	private boolean hasBeenGood = false;

	@Override
	public void footerClick(int id) {
		switch (id) {

			case R.id.hooked_footer_nextText:
				TextView tv = (TextView) findViewById(R.id.hooked_footer_nextText);
				// Finishes the activity only when the footer text shows the "all read" message.
				if (tv.getText().equals("全部读完啦，不再换一本试试？")) {
					finish();
				}
				break;
			case R.id.hooked_footer_nextChapter:
				// Refreshes the cover list, then asks for the chapter after the current chapterId.
				initCoverListData(bookId);
				getNextChapterData(bookId,chapterId,true);
				break;
			case R.id.hooked_footer_comment:
				// Opens the chapter reviews for the current chapter; authorId is passed as 0.
				Intent intentComment = new Intent(this, ChapterReviewActivity.class);
				intentComment.putExtra("bookId", bookId);
				intentComment.putExtra("bookName", bookName);
				intentComment.putExtra("authorId", 0);
				intentComment.putExtra("chapterId", chapterId);
				startActivity(intentComment);
				break;
			case R.id.hooked_footer_like:
				// Checks the network first, then login; a logged-out user is sent to login with
				// RESULT_HOOKED_GOOD as the request code.
				if (!ReaderApplication.getInstance().isNetworkConnected()) {
					Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (ReaderApplication.getInstance().userIsLogin()) {
					getLikeData(chapterId, hasBeenGood?false:true);
				} else {
					Toast.makeText(this, "登录后再来点赞吧！", Toast.LENGTH_SHORT).show();
					startActivityForResult(new Intent(this, UserLoginActivity.class), RESULT_HOOKED_GOOD);
				}

				break;
		}
	}

	@Override
	public void clickRefresh() {
		errorView.setVisibility(View.INVISIBLE);

		initListData(bookId,chapterId);
	}

}
